/*
 * Saves edited profile details of a work order contact. The constructor stores its arguments, and
 * run posts them with the access key as a UTF-8 form to Config.BASE_URL +
 * "api/workorder/service/edituser". The Handler then gets 8977 on success and 8960 when the
 * request throws. It gets 8994 for an empty reply, for unparseable JSON, or for a success false
 * reply, in which case errorMsg is the obj.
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
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单：联系人信息修改接口
 * 
 * 
 */
public class WorkOrderCustomerEdituserTask extends AbstractHttpTask{
    
    private Handler handler;
    private String userId;
    private String personCount;
    private String hobby;
    private String degree;
    private String company;
    private String childAge;
    private String haveChild;
    private String haveOld;
    private String childSex;
    private String marry;
    private String studyAbroad;
    private String legal;
    private String industry;
    private String dimensions;
    private String mail;
    private String image;
    
    /**
     * The parameter order differs from the field order: industry is the fifth String argument,
     * company the thirteenth, and image comes before mail. Every argument is a String, so a
     * swapped call still compiles; callers must follow this order exactly.
     */
    public WorkOrderCustomerEdituserTask(Handler handler, String userId, String personCount, String hobby, String degree,
            String industry, String childAge, String haveChild, String haveOld, String childSex,
            String marry, String studyAbroad, String legal, String company, String dimensions, String image, String mail) {
        this.handler = handler;
        this.userId = userId;
        this.personCount = personCount;
        this.hobby = hobby;
        this.degree = degree;
        this.company = company;
        this.childAge = childAge;
        this.haveChild = haveChild;
        this.haveOld = haveOld;
        this.childSex = childSex;
        this.marry = marry;
        this.studyAbroad = studyAbroad;
        this.legal = legal;
        this.industry = industry;
        this.dimensions = dimensions;
        this.image = image;
        this.mail = mail;
    }
    
    @Override
    public void run() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // No value is checked or defaulted here; each one is sent as given by the caller.
        params.add(new BasicNameValuePair("accessKey", Config.accessKey));
        // The contact's id goes out under "id" and personCount under "count". Every other form
        // name matches its field name.
        params.add(new BasicNameValuePair("id", userId));
        params.add(new BasicNameValuePair("count", personCount));
        params.add(new BasicNameValuePair("degree", degree));
        params.add(new BasicNameValuePair("company", company));
        params.add(new BasicNameValuePair("legal", legal));
        params.add(new BasicNameValuePair("industry", industry));
        params.add(new BasicNameValuePair("dimensions", dimensions));
        params.add(new BasicNameValuePair("image", image));
        params.add(new BasicNameValuePair("hobby", hobby));
        params.add(new BasicNameValuePair("childAge", childAge));
        params.add(new BasicNameValuePair("childSex", childSex));
        params.add(new BasicNameValuePair("haveChild", haveChild));
        params.add(new BasicNameValuePair("haveOld", haveOld));
        params.add(new BasicNameValuePair("marry", marry));
        params.add(new BasicNameValuePair("studyAbroad", studyAbroad));
        params.add(new BasicNameValuePair("mail", mail));

        UrlEncodedFormEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e1) {
        }

        String httpUrl = Config.BASE_URL + "api/workorder/service/edituser";
        String response = null;
        try {
            // Any exception ends the run with 8960 alone, and nothing is parsed.
            response = doPost(httpUrl, httpEntity);
        } catch (Exception e) {
            handler.sendEmptyMessage(8960);
            return;
        }
        // An empty body is treated like a rejected update, as 8994 with obj null.
        if (StringUtil.isEmpty(response)) {
            // 出错
            handler.sendEmptyMessage(8994);
        } else {
            // 解析结果
            try {
                JSONObject out = new JSONObject(response);
                // A missing or non-boolean "success" reads as false and leads to the failure
                // branch.
                boolean ret = out.optBoolean("success");
                if (ret) {
                    handler.sendEmptyMessage(8977);
                } else {
                    String errorMsg = "";
                    // errorMsg stays "" unless the server sent non-empty text, so obj of this 8994
                    // message is never null.
                    if (!TextUtils.isEmpty(out.optString("errorMsg"))) {
                        errorMsg = out.optString("errorMsg");
                    }
                    handler.sendMessage(handler.obtainMessage(8994, errorMsg));
                }
            } catch (JSONException e) {
                // Malformed JSON is folded into the same 8994 code, without text.
                e.printStackTrace();
                handler.sendEmptyMessage(8994);
            }
        }
        
    }

}
