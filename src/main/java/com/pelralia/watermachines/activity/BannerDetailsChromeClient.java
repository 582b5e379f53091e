/*
 * Uses the same progress handling as the announcement details page: progress is multiplied by 100
 * for setProgress, so 100 becomes 10000, and the HUD is dismissed at 100 only if it exists and is
 * showing.
 */
package com.pelralia.watermachines.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient
 */
class BannerDetailsChromeClient extends WebChromeClient {
    final BannerDetailsActivity activity;
    BannerDetailsChromeClient(BannerDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
        if (newProgress == 100 && activity.progressHud != null && activity.progressHud.isShowing()) {
            activity.progressHud.dismiss();
        }
    }
}
