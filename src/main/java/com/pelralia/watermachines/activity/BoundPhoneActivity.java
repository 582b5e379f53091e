/*
 * Verifies an SMS code for a phone number. onCreate reads "phone" and "username" from the intent,
 * stores itself in the static instance, and shows the phone. All three clicks go through onClick:
 * resend requests a new code, submit posts the entered code for checking, and back closes the
 * screen. Both requests are xUtils POSTs whose results go to callback classes that receive this
 * activity, and the countdown handler is created with it too.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class BoundPhoneActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the most recently created activity. It is set in onCreate and nothing in this class
     * clears it.
     */
    public static BoundPhoneActivity instance;
    private TextView phoneText;
    private EditText codeInput;
    private Button submitButton;
    private ImageView backButton;
    private String phone;
    String username;
    TextView resendText;
    
    /**
     * Starts at 60 and is never changed in this class. It is package-visible, so other classes in
     * the package can read and write it.
     */
    int countdown = 60;
    Handler handler = new BoundPhoneCountdownHandler(this);
    
    private void initViews() {
        resendText = (TextView) findViewById(R.id.bind_phone_send_btn);
        phoneText = (TextView) findViewById(R.id.bind_phone_num);
        codeInput = (EditText) findViewById(R.id.bind_phone_code);
        submitButton = (Button) findViewById(R.id.bind_phone_submit_btn);
        backButton = (ImageView) findViewById(R.id.bind_phone_back);
    }
    
    private void showPhone() {
        phoneText.setText(phone);
    }
    
    private void bindListeners() {
        resendText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    
    private void submitCode() {
        final String code = codeInput.getText().toString();
        // An empty code only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(BoundPhoneActivity.this, "验证码为空", Toast.LENGTH_SHORT).show();
        } else {
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("accessKey", ApiConfig.ACCESS_KEY);
            params.addBodyParameter("username", username);
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("code", code);
            String url = ApiConfig.BASE_URL + "/validate/code";

            http.send(HttpRequest.HttpMethod.POST, url, params, new BoundPhoneVerifyCallback(this));
        }
    }

    private void sendSmsCode() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessKey", ApiConfig.ACCESS_KEY);
        // The phone number is sent in the "username" field, along with a fixed type of "2".
        params.addBodyParameter("username", phone);
        params.addBodyParameter("type", "2");

        HttpUtils http = new HttpUtils();
        // An expiry of 0 keeps xUtils from answering a repeated request from its response cache,
        // so each tap reaches the server.
        http.configDefaultHttpCacheExpiry(0);
        String url = ApiConfig.BASE_URL + "get/smscode";
        http.send(HttpRequest.HttpMethod.POST, url, params, new BoundPhoneSendCodeCallback(this));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_send_btn:
                sendSmsCode();
                break;
            case R.id.bind_phone_submit_btn:
                submitCode();
                break;
            case R.id.bind_phone_back:
                finish();
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        // Both extras are read before initViews, so showPhone has the number to display. A missing
        // extra leaves its field null.
        phone = getIntent().getStringExtra("phone");
        username = getIntent().getStringExtra("username");
        instance = this;
        initViews();
        showPhone();
        bindListeners();
    }
}
