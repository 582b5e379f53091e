/*
 * Shows the about screen: onCreate inflates the layout, looks up the back button and the text
 * view, fills the text with the app version, and then attaches the back listener. initViews must
 * run before showVersion and bindListeners, because both use the views it finds.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.utils.AppUtils;

public class AboutCompanyActivity extends Activity {

    private ImageView backButton;
    private TextView companyText;
    
    private String versionName;
    
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.about_back_button);
        companyText = (TextView) findViewById(R.id.about_company_text);
    }
    
    /**
     * The edition string is a format pattern that receives the version name. The enterprise string
     * is appended after it unchanged.
     */
    private void showVersion() {
        versionName = AppUtils.getVersionName(this);
        companyText.setText(String.format(getResources().getString(R.string.department_edition), versionName) +
                getResources().getString(R.string.department_enterprise));
    }
    
    private void bindListeners() {
        backButton.setOnClickListener(new AboutCompanyBackListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_company);
        initViews();
        showVersion();
        bindListeners();
    }
}
