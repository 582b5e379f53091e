/*
 * Keeps announcement detail navigation inside one WebView, stretches page images to its width
 * after each load, and cancels pages whose certificate check fails.
 */
package com.pelralia.watermachines.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AnnouncementDetailsWebViewClient extends WebViewClient {
    final AnnouncementDetailsActivity activity;
    AnnouncementDetailsWebViewClient(AnnouncementDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs script in the loaded page that gives every img full width and automatic height, so
        // pictures scale to the view without distortion.
        view.loadUrl("Javascript:var imgs = document.getElementsByTagName('img');" +
                "for(var i = 0; i<imgs.length; i++){" +
                "imgs[i].style.width = '100%';" +
                "imgs[i].style.height = 'auto';" +
                "}");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // 证书校验失败时取消加载
        handler.cancel();
    }
}
