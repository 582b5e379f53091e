/*
 * Shows a work order's payment, starting from the "code" extra, through three chained server
 * requests. loadPayment fetches the payment id and fee. Only once that id arrives do loadPayCodes
 * draw the WeChat and Alipay links as QR bitmaps and checkPayStatus show paid or unpaid. Each
 * request runs on the io scheduler and delivers on the main thread, so its callback may touch the
 * views. "Other pay" opens OtherTypePayActivity, and a returned "auditingPay" shows the auditing
 * state.
 */
package com.pelralia.watermachines.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.workorder.OtherTypePayActivity;
import com.pelralia.watermachines.activity.workorder.WorkOrderBaseActivity;
import com.pelralia.watermachines.bean.workorder.CodeUrlBean;
import com.pelralia.watermachines.bean.workorder.CommonCodeHttpResponseResult;
import com.pelralia.watermachines.bean.workorder.PaymentBean;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 工单支付界面 (extra "code"): the order's payment and fee, the WeChat and Alipay codes for the
 * customer to scan, and whether the payment is made. "Other pay" hands a voucher photo in for
 * audit through OtherTypePayActivity.
 */
public class WXPayEntryActivity extends WorkOrderBaseActivity implements View.OnClickListener {

    /**
     * Side of the QR bitmaps in pixels, 240 by 240.
     */
    private static final int QR_SIZE = 240;

    private String code;
    /**
     * Null until loadPayment succeeds; the refresh button uses this to decide which request to
     * repeat.
     */
    private String paymentId;
    private TextView payFeeTv;
    private TextView payStateTv;
    private ImageView wxCodeIv;
    private ImageView alipayCodeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pay_activity);
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.order_code_tv)).setText(code);
        payFeeTv = (TextView) findViewById(R.id.pay_fee_tv);
        payStateTv = (TextView) findViewById(R.id.pay_state_tv);
        wxCodeIv = (ImageView) findViewById(R.id.wx_code_iv);
        alipayCodeIv = (ImageView) findViewById(R.id.alipay_code_iv);
        findViewById(R.id.pay_state_refresh_bt).setOnClickListener(this);
        findViewById(R.id.other_pay_bt).setOnClickListener(this);
        loadPayment();
    }

    private String token() {
        return SharedPreUtils.getString(this, Config.TOKEN);
    }

    /**
     * The order's payment id and fee; the pay codes and the pay state are asked for with that id.
     */
    private void loadPayment() {
        RetrofitApiSandbox.getApiService().getPaymentId(code, token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PaymentBean>() {
                    @Override
                    public void accept(PaymentBean paymentBean) {
                        // A reply counts only if success is set and data is present; otherwise
                        // showFailure handles it.
                        if (paymentBean.success && paymentBean.data != null) {
                            paymentId = paymentBean.data.id;
                            payFeeTv.setText(paymentBean.data.payFee);
                            // Both follow-up requests need paymentId, which is why they start here
                            // and not in onCreate.
                            loadPayCodes();
                            checkPayStatus();
                        } else {
                            showFailure(paymentBean);
                        }
                    }
                }, new ErrorConsumer());
    }

    private void loadPayCodes() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        RetrofitApiSandbox.getApiService().getPayCodeUrl(code, ip, paymentId, token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CodeUrlBean>() {
                    @Override
                    public void accept(CodeUrlBean codeUrlBean) {
                        if (codeUrlBean.success && codeUrlBean.data != null) {
                            // qrCode returns null for an empty link, which leaves that image view
                            // empty.
                            wxCodeIv.setImageBitmap(qrCode(codeUrlBean.data.getWx_codeUrl()));
                            alipayCodeIv.setImageBitmap(qrCode(codeUrlBean.data.getAlipay_codeUrl()));
                        } else {
                            showFailure(codeUrlBean);
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * success means the payment is made; any other answer shows the order unpaid.
     */
    private void checkPayStatus() {
        RetrofitApiSandbox.getApiService().getPayStatus(paymentId, token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonCodeHttpResponseResult>() {
                    @Override
                    public void accept(CommonCodeHttpResponseResult result) {
                        // Only success reads as paid. A failing answer shows unpaid and, unlike
                        // showFailure, does not toast its message.
                        if (result.success) {
                            payStateTv.setText(getResources().getString(R.string.had_pay));
                        } else {
                            payStateTv.setText(getResources().getString(R.string.not_pay));
                            if (Config.TOKEN_INVALID_CODE.equals(result.code)) {
                                loadToken();
                            }
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * Failure path shared by the payment and code replies: a non-empty msg is toasted, and
     * TOKEN_INVALID_CODE also starts loadToken.
     */
    private void showFailure(CommonCodeHttpResponseResult result) {
        if (!TextUtils.isEmpty(result.msg)) {
            T.showShort(this, result.msg);
        }
        if (Config.TOKEN_INVALID_CODE.equals(result.code)) {
            loadToken();
        }
    }

    private Bitmap qrCode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // zxing encodes the link into a 240 by 240 bit matrix; a WriterException yields null,
            // so the image stays empty.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major copy: the cell at x 3, y 2 lands at index 2*240+3 = 483. It is
                    // black where the bit is set and white elsewhere.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_state_refresh_bt:
                // Without a payment id the first request failed or has not returned, so the whole
                // chain runs again instead of only the status check.
                if (paymentId != null) {
                    checkPayStatus();
                } else {
                    loadPayment();
                }
                break;
            case R.id.other_pay_bt:
                Intent intent = new Intent(this, OtherTypePayActivity.class);
                intent.putExtra("code", code);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying payResultString "auditingPay" changes the state; a cancel or
        // any other string leaves it as it was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null
                && "auditingPay".equals(data.getStringExtra("payResultString"))) {
            payStateTv.setText(getResources().getString(R.string.auditing));
        }
    }

    /**
     * Error callback shared by all three requests; it hands the throwable to ExceptionHandler and
     * leaves the views unchanged.
     */
    private class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            ExceptionHandler.handleException(throwable);
        }
    }
}
