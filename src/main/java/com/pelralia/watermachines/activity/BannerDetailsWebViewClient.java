/*
 * Keeps banner detail links inside the same WebView: each requested URL is loaded here and true is
 * returned, so no other app handles it.
 */
package com.pelralia.watermachines.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerDetailsWebViewClient extends WebViewClient {
    final BannerDetailsActivity activity;
    BannerDetailsWebViewClient(BannerDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
