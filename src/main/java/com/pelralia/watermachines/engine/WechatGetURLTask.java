/*
 * Requests a WeChat payment QR code URL. run converts the decimal amount string to whole cents and
 * posts the order fields as a UTF-8 form to Config.WECHAT_GET_URL. On success it passes the
 * returned "codeurl" string to the Handler as message 12561. Failures are reported as 12288
 * (transport exception or unparseable JSON) or 12834 (empty reply, or success false with the
 * server's errorMsg).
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
 * 获取微信二维码，请求URL
 * 
 * 
 */
public class WechatGetURLTask extends AbstractHttpTask{
    
    private Handler handler;
    private String body;
    private String nonceStr;
    private String amount;
    private String clientIp;
    private String outTradeNo;
    
    /**
     * Both are set in run from amount; totalFee is the value actually sent as total_fee.
     */
    private Double feeCents;
    private String totalFee = "0";
    
    public WechatGetURLTask(Handler handler, String body, String nonceStr,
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
        
        // Appends the nonce to the caller's trade number, so out_trade_no differs per nonce.
        // Because the field itself changes, running one instance twice appends it twice.
        outTradeNo += this.nonceStr;
        // Shifts the decimal point two places and truncates. " 12.345 " trims to 12.345, becomes
        // 1234.5, then 1234, and "9.9" gives 990. amount must be non-null numeric text, or this
        // line throws before any message is posted.
        BigDecimal cents = new BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.DOWN);
        feeCents = cents.doubleValue();
        totalFee = cents.toPlainString();
        
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("body", body));
        params.add(new BasicNameValuePair("nonce_str", nonceStr));
        params.add(new BasicNameValuePair("total_fee", totalFee));
        params.add(new BasicNameValuePair("spbill_create_ip", clientIp));
        params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        
        UrlEncodedFormEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e1) {
        }
        
        String httpUrl = Config.WECHAT_GET_URL;
        String response = null;
        try {
            response = doPost(httpUrl, httpEntity);
        } catch (Exception e) {
            handler.sendEmptyMessage(12288);
            return;
        }
        if (StringUtil.isEmpty(response)) {
            handler.sendEmptyMessage(12834);
        } else {
            try {
                JSONObject out = new JSONObject(response);
                boolean ret = out.optBoolean("success");
                if (ret) {
                    // obj is the "codeurl" text, or "" when the key is absent.
                    handler.sendMessage(handler.obtainMessage(12561, out.optString("codeurl")));
                } else {
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(out.optString("errorMsg"))) {
                        errorMsg = out.optString("errorMsg");
                    }
                    handler.sendMessage(handler.obtainMessage(12834, errorMsg));
                }
            } catch (JSONException e) {
                // A reply that is not JSON gets the same code as a transport failure, not 12834.
                handler.sendEmptyMessage(12288);
                e.printStackTrace();
            }
        }
        
    }

}
