/*
 * Keeps link navigation inside the manual's WebView by loading the URL there and returning true,
 * while inheriting the rule that cancels pages with certificate errors.
 */
package com.pelralia.watermachines.activity;

import android.webkit.WebView;

class OperationManualWebViewClient extends OperationManualSslWebViewClient {

    final OperationManualActivity activity2;

    OperationManualWebViewClient(OperationManualActivity activity) {
        super(activity);
        this.activity2 = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
