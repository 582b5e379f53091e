/*
 * Shows one announcement page in a WebView, taking the page address from the "url" intent extra.
 * setupWebView shows a spinner, configures the WebView, attaches chrome and page clients that
 * receive this activity, and loads the address. onStop dismisses the spinner if it is still on
 * screen, so the spinner does not outlive the visible activity.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelralia.watermachines.R;
import com.kaopiz.kprogresshud.KProgressHUD;

public class AnnouncementDetailsActivity extends Activity {
    private ImageView backButton;
    private WebView webView;
    private String url;
    KProgressHUD progressHud;
    
    private void initViews() {
        webView = (WebView) findViewById(R.id.web_view);
        backButton = (ImageView) findViewById(R.id.public_back_btn);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        backButton.setOnClickListener(new AnnouncementDetailsBackClickListener(this));
    }
    
    private void setupWebView() {
        // The spinner appears before the page starts loading. setCancellable(true) lets the user
        // dismiss it with back, and setDimAmount(0.5f) dims the screen behind it by half.
        progressHud = KProgressHUD.create(AnnouncementDetailsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载中")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        // Several settings in this method are set twice, and the later call wins: the cache mode
        // ends as LOAD_NO_CACHE and the app cache ends enabled.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets page scripts open new windows through window.open without a user tap.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With network images unblocked and automatic loading on, images load together with the
        // page.
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(new AnnouncementDetailsChromeClient(this));
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // These three calls exist only from API 21 (Lollipop), hence the guard. Mixed-content mode
        // stops an HTTPS page from loading HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            WebView.enableSlowWholeDocumentDraw();
        }
        webView.setWebViewClient(new AnnouncementDetailsWebViewClient(this));
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage gives page scripts localStorage and sessionStorage, which stay off unless
        // they are enabled.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Loading comes last so that every setting and both clients are in place for the first
        // request.
        webView.loadUrl(url);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
        setupWebView();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }
}
