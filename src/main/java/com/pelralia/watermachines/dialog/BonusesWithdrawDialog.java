/*
 * Shows a withdrawal dialog with the current balance, a tap-to-open list of fixed amounts, and
 * confirm and close buttons. showDialog receives the balance and the amount choices, wraps the
 * choices in a WithdrawAdapter for the list view, and prints the balance with two decimals.
 * Tapping choose_money toggles the list. Picking a row stores that amount, puts it in the
 * choose_money text and hides the list again. Confirm starts a POST of the chosen amount and
 * closes the dialog at once; the server's msg is toasted when the reply arrives.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.WithdrawAdapter;
import com.pelralia.watermachines.bean.BindAlipay;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BonusesWithdrawDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity activity;
    private Dialog dialog;
    /**
     * Tracks whether the amount list is visible; every toggle and every pick updates it together
     * with the list's visibility.
     */
    private boolean amountListShown = false;
    private TextView chooseMoneyView;
    private TextView presentMoneyView;
    private TextView confirmView;
    private TextView closeView;
    private WithdrawAdapter withdrawAdapter;
    /**
     * Indexed by list position in onItemClick, so it must be the same array the adapter displays.
     */
    private int[] amounts;
    private ListView amountListView;
    /**
     * Sent when nothing has been picked. A pick replaces it, and later showDialog calls do not
     * reset it.
     */
    private double selectedAmount = 100.0;

    public BonusesWithdrawDialog(Activity activity) {
        this.activity = activity;
    }

    private void submitWithdraw() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(Config.KEY_USER_ID, SharedPreUtils.getString(activity, Config.KEY_USER_ID));
        params.addQueryStringParameter(Config.KEY_TOKEN, SharedPreUtils.getString(activity, Config.KEY_TOKEN));
        // The double is sent in Java's text form, so an amount of 50 goes out as "50.0".
        params.addQueryStringParameter(Config.KEY_WITHDRAW_AMOUNT, String.valueOf(selectedAmount));
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, Config.BONUSES_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(activity, e.getMessage() != null ? e.getMessage() : s, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                BindAlipay baResult = null;
                try {
                    // A reply that Gson cannot parse leaves baResult null, and nothing is toasted.
                    baResult = gson.fromJson(responseInfo.result, BindAlipay.class);
                } catch (JsonParseException e) {
                }
                if (baResult != null && baResult.msg != null) {
                    Toast.makeText(activity, baResult.msg.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void showDialog(double presentMoney, int[] amounts) {
        try {
            if (!isActivityAlive()) {
                return;
            }
            withdrawAdapter = new WithdrawAdapter(amounts, activity);
            this.amounts = amounts;
            // Each show starts with the list marked hidden, so the first toggle opens it.
            amountListShown = false;

            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_bonuses_withdraw, null);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Display display = activity.getWindowManager().getDefaultDisplay();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 90% of the display width, rounded down by the int cast.
            lp.width = (int) (display.getWidth() * 0.9);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialog.show();
            amountListView = (ListView) view.findViewById(R.id.list_view);
            chooseMoneyView = (TextView) view.findViewById(R.id.choose_money);
            presentMoneyView = (TextView) view.findViewById(R.id.present_money);
            confirmView = (TextView) view.findViewById(R.id.confirm);
            closeView = (TextView) view.findViewById(R.id.close);
            chooseMoneyView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
            closeView.setOnClickListener(this);
            // The balance is printed with two decimals between two string resources, e.g. 12.5
            // becomes "12.50"; String.format uses the default locale, which can change the decimal
            // mark.
            presentMoneyView.setText(activity.getResources().getString(R.string.bonuses_useinfo_current_money) + String.format("%.2f", presentMoney) + activity.getResources().getString(R.string.bonuses_useinfo_unit));
            amountListView.setAdapter(withdrawAdapter);
            amountListView.setOnItemClickListener(this);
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
                submitWithdraw();
                // Only the request start happens here; the dialog closes before any reply arrives.
                dismissDialog(dialog);
                break;
            case R.id.close:
                dismissDialog(dialog);
                break;
            case R.id.choose_money:
                // Flips the list between visible and gone, keeping amountListShown in step.
                if (amountListShown) {
                    amountListView.setVisibility(View.GONE);
                } else {
                    amountListView.setVisibility(View.VISIBLE);
                }
                amountListShown = !amountListShown;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The int amount is shown as plain text and widened to double for the request, e.g. 200
        // shows as "200" and is sent as "200.0".
        chooseMoneyView.setText(amounts[position] + "");
        selectedAmount = amounts[position];
        amountListView.setVisibility(View.GONE);
        amountListShown = false;


    }
}
