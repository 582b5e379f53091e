package com.pelralia.watermachines.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 签订合同: shows the contract page the server gave for an order (extra "url"). InHandOrdersFragment
 * starts it for result 5 and reads the boolean extra "signSuccess" of the result: once the customer
 * has signed, the page goes on to an address carrying signSuccess=true, and this screen returns
 * RESULT_OK with signSuccess true. Leaving it before that returns RESULT_CANCELED.
 */
public class ContractActivity extends WorkOrderBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url != null && url.contains("signSuccess=true")) {
                    setResult(RESULT_OK, new Intent().putExtra("signSuccess", true));
                    finish();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
