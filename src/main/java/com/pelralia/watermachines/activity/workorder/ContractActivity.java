package com.pelralia.watermachines.activity.workorder;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 签订合同: shows the contract page the server gave for an order (extra "url"). InHandOrdersFragment
 * starts it for result 5 and reads the boolean extra "signSuccess" of the result.
 */
public class ContractActivity extends WorkOrderBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
