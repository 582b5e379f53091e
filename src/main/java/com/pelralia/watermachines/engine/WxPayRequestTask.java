/*
 * Fetches the parameters a WeChat app payment needs. run converts the amount to cents and posts
 * the order fields plus type "1" as a UTF-8 form to Config.BASE_URL + "pay/wxpay". On success it
 * hands the whole raw reply string to the Handler as message 5461, leaving parsing to the
 * receiver. Every failure posts 5734, whether it is an exception, an empty reply, unparseable
 * JSON, or success false (with errorMsg as obj).
 */
package com.pelralia.watermachines.engine;

import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付APP需要的请求参数
 * 
 * 
 */
public class WxPayRequestTask extends AbstractHttpTask{
    
    private Handler handler;
    private String body;
    private String nonceStr;
    private String amount;
    private String clientIp;
    private String outTradeNo;
    
    /**
     * Both are set in run: feeCents keeps any fraction of a cent, while totalFee, the value sent,
     * is truncated.
     */
    private Double feeCents;
    private String totalFee = "0";
    
    public WxPayRequestTask(Handler handler, String body, String nonceStr,
            String amount, String clientIp, String outTradeNo) {
        this.handler = handler;
        this.body = body;
        this.nonceStr = nonceStr;
        this.amount = amount;
        this.clientIp = clientIp;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void run() {

        // Changes the field itself, so the nonce is appended again each time the same instance
        // runs.
        outTradeNo += this.nonceStr;
        // Goes through double, so amount must parse with Double.parseDouble. BigDecimal.valueOf
        // then uses the double's shortest decimal text: "19.99" gives 1999, and "12.345" gives
        // 1234.5, which is stored in feeCents.
        BigDecimal cents = BigDecimal.valueOf(Double.parseDouble(amount)).movePointRight(2);
        feeCents = cents.doubleValue();
        // Truncates toward zero, so 1234.5 becomes "1234".
        totalFee = cents.setScale(0, RoundingMode.DOWN).toPlainString();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("body", body));
        params.add(new BasicNameValuePair("nonce_str", nonceStr));
        params.add(new BasicNameValuePair("total_fee", totalFee));
        params.add(new BasicNameValuePair("spbill_create_ip", clientIp));
        params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        // The only form value fixed in code rather than taken from the constructor.
        params.add(new BasicNameValuePair("type", "1"));

        UrlEncodedFormEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e1) {
        }

        String httpUrl = Config.BASE_URL + "pay/wxpay";
        String response = null;
        try {
            response = doPost(httpUrl, httpEntity);
        } catch (Exception e) {
            handler.sendEmptyMessage(5734);
            return;
        }
        if (StringUtil.isEmpty(response)) {
            handler.sendEmptyMessage(5734);
        } else {
            try {
                JSONObject out = new JSONObject(response);
                boolean ret = out.optBoolean("success");
                if (ret) {
                    // obj is the full reply text, not one field of it.
                    handler.sendMessage(handler.obtainMessage(5461, response));
                } else {
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(out.optString("errorMsg"))) {
                        errorMsg = out.optString("errorMsg");
                    }
                    handler.sendMessage(handler.obtainMessage(5734, errorMsg));
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(5734);
                e.printStackTrace();
            }
        }

    }

}
