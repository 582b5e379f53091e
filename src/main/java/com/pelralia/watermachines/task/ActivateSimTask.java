/*
 * Posts a work order id and a SIM value as a UTF-8 form to the workorder activeSim endpoint and
 * reports the result to the caller's Handler. The constructor only stores its arguments, and run
 * does all the work in one pass: build the form, post it, then turn the JSON reply into a message.
 * A thrown request sends what 8192, a true "success" flag sends 8465, and a false flag sends 8738
 * carrying the server's error text.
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

public class ActivateSimTask extends BaseHttpTask {
    
   private Handler handler;
   
   private String workorderId;
   
   private String sim;
   
   /**
    * No argument is checked here, so any null or empty value reaches the form unchanged.
    */
   public ActivateSimTask(Handler handler, String workorderId, String sim) {
      this.handler = handler;
      this.workorderId = workorderId;
      this.sim = sim;
   }

   @Override
   public void run() {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
   	  params.add(new BasicNameValuePair("accessKey", ApiConfig.ACCESS_KEY));
   	  params.add(new BasicNameValuePair("workorderId", workorderId));
   	  params.add(new BasicNameValuePair("sim", sim));

   	  UrlEncodedFormEntity bodyEntity = null;
   	  try {
   		  bodyEntity = new UrlEncodedFormEntity(params, "UTF-8");
   	  } catch (UnsupportedEncodingException e1) {
   	  }

   	  String url = ApiConfig.BASE_URL + "api/workorder/activeSim";

   	  String responseStr = null;
   	  try {
   		  responseStr = httpPost(url, bodyEntity);
   	  } catch (Exception e) {
   		  handler.sendEmptyMessage(8192);
   		  return;
   	  }
   	  
   	  // When StringUtil.isEmptyJson reports the body empty, run returns without sending any
   	  // message, so the handler can wait and receive nothing for this call.
   	  boolean empty = StringUtil.isEmptyJson(responseStr);
   	  
   	  if (empty) {
   		  return;
   	  }
   	  
   	  try {
         JSONObject json = new JSONObject(responseStr);
         // optBoolean yields false when "success" is missing, so a reply without the key takes the
         // error branch.
         boolean success = json.optBoolean("success");
         if (success) {
        	  handler.sendEmptyMessage(8465);
         } else {
        	  // The message obj is the server's errorMsg, or "" when the key is absent, because
        	  // that is the optString default.
        	  handler.sendMessage(handler.obtainMessage(8738, json.optString("errorMsg")));
         }
      } catch (JSONException e) {
         // An unparseable body is logged and reported as a failed request.
         e.printStackTrace();
         handler.sendEmptyMessage(8192);
      }
   }
}
