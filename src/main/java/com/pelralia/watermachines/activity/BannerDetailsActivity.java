/*
 * Opens a banner's linked page in a WebView. onCreate finds the views and reads the address from
 * the "banner_details" extra. setupWebView then shows a spinner, enables zoom and JavaScript,
 * attaches page and chrome clients that receive this activity, and loads the address. The activity
 * is its own click listener, and onStop dismisses the spinner if it is still showing.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelralia.watermachines.R;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BannerDetailsActivity extends Activity implements View.OnClickListener{
    private WebView webView;
    private ImageView backButton;
    private String bannerDetails;
    KProgressHUD progressHud;
    
    private void initViews() {
        webView = (WebView) findViewById(R.id.banner_details_webview);
        backButton = (ImageView) findViewById(R.id.banner_details_back_button);
    }
    
    private void loadIntentData() {
        Intent intent = getIntent();
        // The extra is used as a URL exactly as given, with no prefix added.
        bannerDetails = intent.getStringExtra("banner_details");
    }
    
    private void setupWebView() {
        progressHud = KProgressHUD.create(BannerDetailsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载中")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        backButton.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new BannerDetailsWebViewClient(this));
        webView.setWebChromeClient(new BannerDetailsChromeClient(this));
        // loadUrl runs after both clients are set, so they see this first load.
        webView.loadUrl(bannerDetails);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);
        initViews();
        loadIntentData();
        setupWebView();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so no other view reaches this
        // method.
        if(view == backButton){
            finish();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }
}
