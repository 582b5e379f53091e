/*
 * Shows one news item's detail page. onCreate reads the "url" extra, appends it to the detail base
 * address, sets up a single-column WebView with JavaScript enabled, and loads the page. Each
 * onResume schedules CompanyStateDetailsHideRunnable to run three seconds later with this
 * activity.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;

public class CompanyStateDetailsActivity extends Activity {
    private WebView webView;
    ProgressBar progressBar;

    @Override
	protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_company_state_details);
        // The extra is a suffix, not a full address. It is joined to DYNAMICS_DETAIL_URL at load
        // time.
        String url = getIntent().getStringExtra("url");
        ImageView backButton = (ImageView) findViewById(R.id.company_state_back_button);
        progressBar = (ProgressBar)findViewById(R.id.company_state_details_loading);
        webView = (WebView) findViewById(R.id.company_state_details_webview);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        // Same API 21 guard as the other web pages: third-party cookies are accepted, and HTTP
        // resources on HTTPS pages are refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            WebView.enableSlowWholeDocumentDraw();
        }
        webView.loadUrl(ApiConfig.DYNAMICS_DETAIL_URL + url);
        backButton.setOnClickListener(new CompanyStateDetailsBackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A new main-thread Handler is created on each resume. Returning to the screen several
        // times queues several runnables, each running 3000 ms after its own resume.
        Handler handler = new Handler();
        handler.postDelayed(new CompanyStateDetailsHideRunnable(this),3000);
    }

}
