/*
 * Displays an operation manual in a WebView, loaded from the URL passed in the operation_manual
 * extra. onCreate finds the views and reads the URL. setupWebView then shows a spinner, configures
 * zoom, JavaScript, the wide viewport and caching, attaches client objects built with this
 * activity, and starts loading. The back image finishes the activity, and onStop dismisses the
 * spinner if it is still up.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelralia.watermachines.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kaopiz.kprogresshud.KProgressHUD.Style;

public class OperationManualActivity extends Activity implements
		View.OnClickListener {

	private WebView webView;
	private ImageView backButton;
	private String manualUrl;
	KProgressHUD loadingHud;

	private void findViews() {
		webView = (WebView) findViewById(R.id.wv_operation_manual);
		backButton = (ImageView) findViewById(R.id.iv_back_operation);
	}

	/**
	 * Must run before setupWebView, which loads this URL as its last step.
	 */
	private void readManualUrl() {
		manualUrl = getIntent().getStringExtra("operation_manual");
	}

	private void setupWebView() {
		// loadingHud is package-visible, so the web clients given this activity can reach it.
		loadingHud = KProgressHUD.create(this).setStyle(Style.SPIN_INDETERMINATE)
				.setLabel("正在加载中").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();

		backButton.setOnClickListener(this);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

		// 设置支持javaScrip
		webSettings.setJavaScriptEnabled(true);
		// Wide viewport plus overview mode fit the page width to the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);

		// These calls need API 21; older devices skip them and keep the defaults.
		if (Build.VERSION.SDK_INT >= 21) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView,
					true);
			// Blocks plain HTTP resources inside an HTTPS page.
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			WebView.enableSlowWholeDocumentDraw();
		}

		webView.setWebViewClient(new OperationManualWebViewClient(this));

		webView.setWebChromeClient(new OperationManualChromeClient(this));

		webView.loadUrl(manualUrl);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_operation_manual);
		findViews();

		readManualUrl();
		setupWebView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if ((loadingHud != null) && (loadingHud.isShowing())) {
			loadingHud.dismiss();
		}
	}

}
