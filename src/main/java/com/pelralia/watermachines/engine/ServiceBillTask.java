/*
 * Submits the invoicing choice for a repair order as a form POST and reports the result to a
 * Handler. When billing is false, only accessKey, id and isBilling=false are sent; when it is
 * true, the full invoice details follow. Replies map to 4096 for a request exception, 4369 for
 * success and 4642 otherwise. The server's errorMsg is attached as obj only when the reply parsed
 * and reported failure.
 */
package com.pelralia.watermachines.engine;

import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修开发票
 */
public class ServiceBillTask extends AbstractHttpTask {

    /**
     * Sent under the "id" key.
     */
    private final String orderId;
    private Handler handler;
    private String bankNum;//银行卡账号
    private String billAddress;//发票地址
    private String billPhone;//电话
    private String bank;//开户银行
    private int billType;//发票类型
    private String title;//个人或公司名称
    /**
     * Sent under the "invoice" key as decimal text, for example 1 becomes "1".
     */
    private int invoice;
    private String taxReceiptNum;//纳税人识别号
    private String licence;//营业执照号
    /**
     * Chooses which form is built: false sends only the opt-out flag, while true sends every
     * invoice field below.
     */
    private boolean billing;

    public ServiceBillTask(Handler handler, String orderId ,int billType, String title, boolean billing, int invoice, String taxReceiptNum, String bankNum, String licence, String bank, String billAddress, String billPhone) {
        this.handler = handler;
        this.orderId = orderId;
        this.billType = billType;
        this.title = title;
        this.billing = billing;
        this.invoice = invoice;
        this.taxReceiptNum = taxReceiptNum;
        this.bankNum = bankNum;
        this.licence = licence;
        this.bank = bank;
        this.billAddress = billAddress;
        this.billPhone = billPhone;
    }

    @Override
    public void run() {
        List<NameValuePair> valueList = new ArrayList<NameValuePair>();
        valueList.add(new BasicNameValuePair("accessKey", Config.ACCESS_KEY));
        valueList.add(new BasicNameValuePair("id", orderId));
        // isBilling is sent as "false" or "true" through string concatenation. In the true branch
        // the fields go in the order billtype, title, isBilling, invoice, taxreceiptNum, bank,
        // bankNum, licence, billaddress, billphone. The wire keys differ in case from the field
        // names, for example billAddress goes as "billaddress".
        if (!billing){
            valueList.add(new BasicNameValuePair("isBilling", billing+""));
        }else {
            valueList.add(new BasicNameValuePair("billtype", billType + ""));
            valueList.add(new BasicNameValuePair("title", title));
            valueList.add(new BasicNameValuePair("isBilling", billing+""));
            valueList.add(new BasicNameValuePair("invoice", invoice+""));
            valueList.add(new BasicNameValuePair("taxreceiptNum", taxReceiptNum));
            valueList.add(new BasicNameValuePair("bank", bank));
            valueList.add(new BasicNameValuePair("bankNum", bankNum));
            valueList.add(new BasicNameValuePair("licence", licence));
            valueList.add(new BasicNameValuePair("billaddress", billAddress));
            valueList.add(new BasicNameValuePair("billphone", billPhone));
        }

        UrlEncodedFormEntity data = null;
        try {
            data = new UrlEncodedFormEntity(valueList, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // The target comes whole from Config.SERVICE_BILL_URL.
        String url = Config.SERVICE_BILL_URL;
        String responseStr = "";
        try {
            responseStr = doPost(url, data);
        } catch (Exception e) {
            // Any request exception sends 4096 with no obj and ends the task.
            handler.sendEmptyMessage(4096);
            return;
        }
        if (!StringUtil.isEmpty(responseStr)) {
            JSONObject json = null;
            try {
                json = new JSONObject(responseStr);
                boolean isSuccess = json.optBoolean("success");
                if (isSuccess){
                    handler.sendEmptyMessage(4369);
                }else {
                    // optString never returns null, so obj here is always a string: the server's
                    // errorMsg, or "" when it is missing.
                    handler.sendMessage(handler.obtainMessage(4642, TextUtils.isEmpty(json.optString("errorMsg"))?"":json.optString("errorMsg")));
                }
            } catch (JSONException e) {
                // A malformed body is logged and uses the same code as a refusal, with no obj.
                e.printStackTrace();
                // The receiver gets 4642 with a null obj on this path, unlike a parsed refusal.
                handler.sendEmptyMessage(4642);
            }
        } else {
            // An empty body is also reported as 4642 with a null obj.
            handler.sendEmptyMessage(4642);
        }
    }
}
