/*
 * Maps the WebView's 0 to 100 page progress onto the activity's progress bar and closes the
 * loading dialog once the page reports complete.
 */
package com.pelralia.watermachines.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OperationManualChromeClient extends WebChromeClient {

    final OperationManualActivity activity;

    OperationManualChromeClient(OperationManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Activity progress runs from 0 to 10000, so a page at 45 percent becomes 4500.
        activity.setProgress(100 * newProgress);

        if (newProgress == 100) {
            // Checking for null and isShowing lets this run whether the dialog was never created
            // or is already closed.
            if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                activity.loadingHud.dismiss();
            }
        }
    }

}
