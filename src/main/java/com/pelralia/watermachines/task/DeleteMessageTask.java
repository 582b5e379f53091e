/*
 * Posts a message id to the message delete endpoint and reports the outcome to the Handler passed
 * in. A thrown request and an unparseable reply both send what 4096, and success sends 4369. A
 * false "success" flag sends 4642 with the id that was sent. An empty reply, as judged by
 * StringUtil.isEmptyJson, ends run without any message.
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

public class DeleteMessageTask extends BaseHttpTask {
    
   private Handler handler;
   
   private String messageId;
   
   public DeleteMessageTask(Handler handler, String messageId) {
      this.handler = handler;
      this.messageId = messageId;
   }

   @Override
   public void run() {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
   	  params.add(new BasicNameValuePair("accessKey", ApiConfig.ACCESS_KEY));
   	  // The form key is "id", not "messageId", so the server sees only this key for the record to
   	  // delete.
   	  params.add(new BasicNameValuePair("id", messageId));

   	  UrlEncodedFormEntity bodyEntity = null;
   	  try {
   		  bodyEntity = new UrlEncodedFormEntity(params, "UTF-8");
   	  } catch (UnsupportedEncodingException e1) {
   	  }

   	  String url = ApiConfig.BASE_URL + "api/message/delete";

   	  String responseStr = null;
   	  try {
   		  responseStr = httpPost(url, bodyEntity);
   	  } catch (Exception e) {
   		  handler.sendEmptyMessage(4096);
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
        	  handler.sendEmptyMessage(4369);
         } else {
        	  // This failure message carries the messageId instead of a server errorMsg, which
        	  // lets the handler tell which message was not deleted.
        	  handler.sendMessage(handler.obtainMessage(4642, messageId));
         }
      } catch (JSONException e) {
         e.printStackTrace();
         handler.sendEmptyMessage(4096);
      }
   }
}
