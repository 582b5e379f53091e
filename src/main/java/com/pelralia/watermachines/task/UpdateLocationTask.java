/*
 * Reports a longitude and latitude for the saved username as a UTF-8 form post to the customer
 * position endpoint, then notifies the Handler. A thrown request sends what 12561, a true
 * "success" flag sends 12562, and a false flag sends 12563 with the server's error text. An empty
 * reply and malformed JSON both end without any message.
 */
package com.pelralia.watermachines.task;

import android.content.Context;
import android.os.Handler;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLocationTask extends BaseHttpTask {
    
   private Context context;
   
   private Handler handler;
   
   private String longitude;
   
   private String latitude;
   
   /**
    * The context is kept only so run can read the saved username from preferences.
    */
   public UpdateLocationTask(Context context, Handler handler, String longitude, String latitude) {
      this.context = context;
      this.handler = handler;
      this.longitude = longitude;
      this.latitude = latitude;
   }

   @Override
   public void run() {
      // 上报地理位置信息
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("accessKey", ApiConfig.ACCESS_KEY));
 		// The username is read at run time with a default of "", so without a saved username the
 		// position is still posted, with an empty username.
 		params.add(new BasicNameValuePair("username", PrefsUtil.getString2(context, "username", "")));
 		params.add(new BasicNameValuePair("longitude", longitude));
 		params.add(new BasicNameValuePair("latitude", latitude));
 		UrlEncodedFormEntity bodyEntity = null;
 		try {
 			bodyEntity = new UrlEncodedFormEntity(params, "UTF-8");
 		} catch (UnsupportedEncodingException e1) {
 		}
 		String url = ApiConfig.BASE_URL + "api/customer/position";
 		String responseStr = null;
 		try {
 			responseStr = httpPost(url, bodyEntity);
 		} catch (Exception e) {
 			// A thrown request sends 12561 and ends run before the response is examined.
 			handler.sendEmptyMessage(12561);
 			return;
 		}
 		boolean empty = StringUtil.isEmptyJson(responseStr);
 		if (empty) {
 			return;
 		}
 		try {
         JSONObject json = new JSONObject(responseStr);
         boolean success = json.optBoolean("success");
         if (success) {
        	  handler.sendEmptyMessage(12562);
         } else {
        	  handler.sendMessage(handler.obtainMessage(12563, json.optString("errorMsg")));
         }
      } catch (JSONException e) {
         // Unlike the request-failure branch, a malformed body is only logged here, and the
         // handler gets no message.
         e.printStackTrace();
      }
   }
}
