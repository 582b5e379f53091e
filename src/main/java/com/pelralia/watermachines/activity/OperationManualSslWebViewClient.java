/*
 * Refuses pages whose TLS certificate check fails: each SSL error cancels the request instead of
 * proceeding, so such a page is not shown in the manual's WebView.
 */
package com.pelralia.watermachines.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OperationManualSslWebViewClient extends WebViewClient {

    final OperationManualActivity activity;

    OperationManualSslWebViewClient(OperationManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        handler.cancel();// 证书校验失败时取消加载
    }

}
