/*
 * First step of password recovery, where the user types a phone number and taps next. onCreate
 * stores itself in the static instance, finds the views, and hands click handling to two listener
 * classes that each receive this activity. phoneInput is package-visible, so classes in this
 * package can read it.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;

public class ForgetPasswordActivity extends Activity {
    
    /**
     * Set in onCreate to the latest instance and never cleared by this class.
     */
    public static ForgetPasswordActivity instance; 
    private ImageView backButton;
    private Button nextButton;
    private TextView titleText;
    EditText phoneInput;
    
    private void bindListeners() {
        backButton.setOnClickListener(new ForgetPasswordBackClickListener(this));
        nextButton.setOnClickListener(new ForgetPasswordSendClickListener(this));
    }
    
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.forget_user_back_btn);
        titleText = (TextView) findViewById(R.id.register_title_text);
        nextButton = (Button) findViewById(R.id.forget_user_next_btn);
        phoneInput = (EditText) findViewById(R.id.forget_user_input);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        instance = this;
        initViews();
        bindListeners();
    }
}
