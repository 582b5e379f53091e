/*
 * Mirrors WebView load progress on the details activity and dismisses its progress HUD once the
 * page reports completion.
 */
package com.pelralia.watermachines.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient
 */
class AnnouncementDetailsChromeClient extends WebChromeClient {
    final AnnouncementDetailsActivity activity;
    AnnouncementDetailsChromeClient(AnnouncementDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 42 becomes
        // 4200 and 100 becomes 10000.
        activity.setProgress(newProgress * 100);
        // progressHud is touched only at 100, only when non-null and isShowing() is true.
        if (newProgress == 100 && activity.progressHud != null && activity.progressHud.isShowing()) {
            activity.progressHud.dismiss();
        }
    }
}
