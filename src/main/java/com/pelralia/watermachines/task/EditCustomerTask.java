/*
 * Sends an edited customer profile as a UTF-8 form to the workorder customer edituser endpoint and
 * reports the result to the Handler. The constructor stores sixteen arguments, and run copies
 * fifteen of them into form fields next to the access key before posting. A thrown request and an
 * unparseable reply send what 4096, and success sends 4369. A false "success" flag sends 4642 with
 * the server's error text. An empty reply sends nothing.
 */
package com.pelralia.watermachines.task;

import android.os.Handler;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCustomerTask extends BaseHttpTask {
    
   private Handler handler;
   
   private String customerId;
   
   private String count;
   
   private String hobby;
   
   private String degree;
   
   private String childAge;
   
   private String haveChild;
   
   private String haveOld;
   
   private String company;
   
   private String childSex;
   
   private String marry;
   
   private String studyAbroad;
   
   private String legal;
   
   private String industry;
   
   private String dimensions;
   
   private String image;
   
   /**
    * Arguments are positional strings, and the signature order differs from the field order and
    * from the form order. For example, industry is the sixth argument, ahead of childAge, and
    * company is the fourteenth. A swapped call still compiles and silently posts values under the
    * wrong keys.
    */
   public EditCustomerTask(Handler handler, String customerId, String count, String hobby, String degree, String industry,
		    String childAge, String haveChild, String haveOld, String childSex, String marry, String studyAbroad, String legal,
		    String company, String dimensions, String image) {
      this.handler = handler;
      this.customerId = customerId;
      this.count = count;
      this.hobby = hobby;
      this.degree = degree;
      this.industry = industry;
      this.childAge = childAge;
      this.haveChild = haveChild;
      this.haveOld = haveOld;
      this.childSex = childSex;
      this.marry = marry;
      this.studyAbroad = studyAbroad;
      this.legal = legal;
      this.company = company;
      this.dimensions = dimensions;
      this.image = image;
   }

   @Override
   public void run() {
      // The form is built in its own order, independent of the constructor's. Only customerId is
      // renamed, to the key "id"; every other key matches its field name.
      List<NameValuePair> params = new ArrayList<NameValuePair>();
   	  params.add(new BasicNameValuePair("accessKey", ApiConfig.ACCESS_KEY));
   	  params.add(new BasicNameValuePair("id", customerId));
   	  params.add(new BasicNameValuePair("count", count));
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

   	  UrlEncodedFormEntity bodyEntity = null;
   	  try {
   		  bodyEntity = new UrlEncodedFormEntity(params, "UTF-8");
   	  } catch (UnsupportedEncodingException e1) {
   	  }

   	  String url = ApiConfig.BASE_URL + "api/workorder/customer/edituser";

   	  String responseStr = null;
   	  try {
   		  responseStr = httpPost(url, bodyEntity);
   	  } catch (Exception e) {
   		  handler.sendEmptyMessage(4096);
   		  return;
   	  }
   	  
   	  // An empty reply, as judged by StringUtil.isEmptyJson, ends run without notifying the
   	  // handler.
   	  boolean empty = StringUtil.isEmptyJson(responseStr);
   	  
   	  if (empty) {
   		  return;
   	  }
   	  
   	  try {
         JSONObject json = new JSONObject(responseStr);
         boolean success = json.optBoolean("success");
         if (success) {
        	  handler.sendEmptyMessage(4369);
         } else {
        	  // The obj is the server's errorMsg, or "" if the key is missing.
        	  handler.sendMessage(handler.obtainMessage(4642, json.optString("errorMsg")));
         }
      } catch (JSONException e) {
         e.printStackTrace();
         // A malformed body is reported with the same what value as a thrown request.
         handler.sendEmptyMessage(4096);
      }
   }
}
