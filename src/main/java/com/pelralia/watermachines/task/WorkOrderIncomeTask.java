/*
 * Fetches work order income for the saved username with a GET and forwards the raw JSON text to
 * the Handler. timeType picks both the "time" query value and the message codes. A thrown request
 * or malformed JSON sends what 4369 whatever the type. On success, types 1, 2 and 3 send 4370,
 * 4372 and 4374 with the response string. On failure they send the next code up with the error
 * text.
 */
package com.pelralia.watermachines.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderIncomeTask extends BaseHttpTask {
    
   private Handler handler;
   
   private Context context;
   
   /**
    * Types 1 to 6 each map to a time period in the query, but run only starts a request for 1, 2
    * or 3.
    */
   private int timeType;
   
   public WorkOrderIncomeTask(Context context, Handler handler, int timeType) {
      this.handler = handler;
      this.timeType = timeType;
      this.context = context;
   }
   
   private void requestIncome() {
      Uri.Builder builder = Uri.parse(ApiConfig.BASE_URL + "api/customer/workorder/income").buildUpon();
      builder.appendQueryParameter("accessKey", ApiConfig.ACCESS_KEY);
      builder.appendQueryParameter("username", PrefsUtil.getString2(context, "username", ""));
      // The mapping is 1 and 4 to day, 2 and 5 to month, and 3 and 6 to year. Any other value
      // leaves "time" out of the query.
      switch(timeType) {
         case 1:
            builder.appendQueryParameter("time", "day");
         break;
         case 2:
            builder.appendQueryParameter("time", "month");
         break;
         case 3:
            builder.appendQueryParameter("time", "year");
         break;
         case 4:
            builder.appendQueryParameter("time", "day");
         break;
         case 5:
            builder.appendQueryParameter("time", "month");
         break;
         case 6:
            builder.appendQueryParameter("time", "year");
         break;
      }
      
      String url = builder.build().toString();
      String responseStr = null;
      try {
         responseStr = httpGet(url);
      } catch(Exception e) {
         // This failure message carries no type, so a handler with several periods in flight
         // cannot tell which one failed.
         handler.sendEmptyMessage(4369);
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
        	  // For example, timeType 2 sends time=month, and a reply with success true goes out
        	  // as what 4372 with obj set to the whole response text.
        	  switch(timeType) {
        	     case 1:
        	        handler.sendMessage(handler.obtainMessage(4370, responseStr));
        	     break;
        	     case 2:
        	        handler.sendMessage(handler.obtainMessage(4372, responseStr));
        	     break;
        	     case 3:
        	        handler.sendMessage(handler.obtainMessage(4374, responseStr));
        	     break;
        	  }
         } else {
        	  // Each failure code is its success code plus one (4371, 4373, 4375), and each
        	  // carries the errorMsg, or "" when it is absent.
        	  switch(timeType) {
        	     case 1:
        	        handler.sendMessage(handler.obtainMessage(4371, json.optString("errorMsg")));
        	     break;
        	     case 2:
        	        handler.sendMessage(handler.obtainMessage(4373, json.optString("errorMsg")));
        	     break;
        	     case 3:
        	        handler.sendMessage(handler.obtainMessage(4375, json.optString("errorMsg")));
        	     break;
        	  }
         }
      } catch (JSONException e) {
         e.printStackTrace();
         handler.sendEmptyMessage(4369);
      }
   }

   @Override
   public void run() {
      // Any timeType outside 1 to 3 makes run return at once, without a request or a message.
      switch(timeType) {
         case 1:
         case 2:
         case 3:
            requestIncome();
         break;
      }
   }
}
