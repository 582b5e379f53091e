/*
 * Shows a dialog with one field for an Alipay account and sends that account to the server when
 * confirmed. A TextWatcher copies the field into alipayAccount after every edit. Confirm calls
 * submitBinding, which either toasts a reminder for an empty account or POSTs the user id and
 * token from shared preferences along with the account. The reply is parsed with Gson into
 * BindAlipay, and its msg, if present, is toasted. The dialog closes right after confirm, so the
 * reply arrives as a toast on the activity.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.BindAlipay;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BindingAlipayDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private EditText alipayInput;
    private TextView confirmView;
    private TextView closeView;
    /**
     * Starts empty and changes only through the text watcher, so it keeps its last value across
     * showDialog calls.
     */
    private String alipayAccount = "";

    public BindingAlipayDialog(Activity activity) {
        this.activity = activity;
    }

    private void submitBinding() {
        // An empty account stops here with a toast and no request; onClick still closes the dialog
        // afterwards.
        if (alipayAccount == null || alipayAccount.length() == 0) {
            Toast.makeText(activity, activity.getResources().getString(R.string.binding_alipay_id_reminder), Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter(Config.KEY_USER_ID, SharedPreUtils.getString(activity, Config.KEY_USER_ID));
            params.addQueryStringParameter(Config.KEY_TOKEN, SharedPreUtils.getString(activity, Config.KEY_TOKEN));
            params.addQueryStringParameter(Config.KEY_ALIPAY_ACCOUNT, alipayAccount);
            HttpUtils http = new HttpUtils();
            // An expiry of 0 means no cached response is reused for this request.
            http.configCurrentHttpCacheExpiry(0);
            // The request runs asynchronously; both callbacks toast on the activity, even when the
            // dialog has already closed.
            http.send(HttpRequest.HttpMethod.POST, Config.BONUSES_URL, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // Shows the exception message, or the failure text when that message is null.
                    Toast.makeText(activity, e.getMessage() != null ? e.getMessage() : s, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    BindAlipay baResult = null;
                    // A body that is not valid JSON leaves baResult null, so nothing is shown.
                    try {
                        baResult = gson.fromJson(responseInfo.result, BindAlipay.class);
                    } catch (JsonSyntaxException ex) {
                    }
                    if (baResult != null && baResult.msg != null) {
                        Toast.makeText(activity, baResult.msg.toString(), Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }

    public void showDialog() {
        try {
            if (!isActivityAlive()) {
                return;
            }
            // Each call inflates and shows a new dialog; a dialog already held in the field is
            // replaced, not dismissed.
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_binding_alipay, null);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Display display = activity.getWindowManager().getDefaultDisplay();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is sized to 90% of the display width, e.g. 720 px becomes 648, with the
            // int cast dropping any fraction.
            lp.width = (int) (display.getWidth() * 0.9);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialog.show();

            alipayInput = (EditText) view.findViewById(R.id.et_alipay);
            confirmView = (TextView) view.findViewById(R.id.confirm);
            closeView = (TextView) view.findViewById(R.id.close);
            alipayInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the full text after each change is needed, so the other two watcher
                    // methods stay empty.
                    alipayAccount = s.toString();
                }
            });
            confirmView.setOnClickListener(this);
            closeView.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    public void dismissDialog(Dialog dialog) {
        if (!isActivityAlive()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean isActivityAlive() {
        return this.activity != null && !this.activity.isFinishing();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                submitBinding();
                // Dismissal follows submitBinding at once, whether or not a request was sent.
                dismissDialog(dialog);
                break;
            case R.id.close:
                dismissDialog(dialog);
                break;
            default:
                break;
        }
    }
}
