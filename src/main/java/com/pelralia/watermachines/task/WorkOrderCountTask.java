/*
 * Fetches work order counts for the saved username with a GET and forwards the raw JSON text to
 * the Handler. countType controls only whether messages are sent, because types 1 and 2 behave the
 * same way. A thrown request or malformed JSON sends what 8465. A true "success" flag sends 8466
 * with the full response string. A false flag sends 8467 with the server's error text.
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

public class WorkOrderCountTask extends BaseHttpTask {
    
   private Handler handler;
   
   private Context context;
   
   /**
    * Any value other than 1 or 2 still sends the request, but every branch then skips its message.
    */
   private int countType;
   
   public WorkOrderCountTask(Context context, Handler handler, int countType) {
      this.handler = handler;
      this.countType = countType;
      this.context = context;
   }

   private void requestCount() {
      Uri.Builder builder = Uri.parse(ApiConfig.BASE_URL + "api/customer/workorder/count").buildUpon();
      builder.appendQueryParameter("accessKey", ApiConfig.ACCESS_KEY);
      // The username comes from preferences with a default of "", so without a saved user the
      // query carries an empty username.
      builder.appendQueryParameter("username", PrefsUtil.getString2(context, "username", ""));
      
      String url = builder.build().toString();
      String responseStr = null;
      try {
         responseStr = httpGet(url);
      } catch(Exception e) {
    	 // Both accepted types send the same empty message, and no other countType is notified of
    	 // the failure.
    	 switch(countType) {
    	    case 1:
    	       handler.sendEmptyMessage(8465);
    	    break;
    	    case 2:
    	       handler.sendEmptyMessage(8465);
    	    break;
    	 }
 		  return;
      }
      
      boolean empty = StringUtil.isEmptyJson(responseStr);
 		// An empty body, as judged by StringUtil.isEmptyJson, returns without any message for any
 		// countType.
 		if (empty) {
 			return;
 		}
      
 		try {
         JSONObject json = new JSONObject(responseStr);
         boolean success = json.optBoolean("success");
         if (success) {
        	  switch(countType) {
        	     case 1:
        	        // The obj is the unparsed response string, so the receiving handler has to
        	        // parse the counts itself.
        	        handler.sendMessage(handler.obtainMessage(8466, responseStr));
        	     break;
        	     case 2:
        	        handler.sendMessage(handler.obtainMessage(8466, responseStr));
        	     break;
        	  }
         } else {
        	  switch(countType) {
        	     case 1:
        	        handler.sendMessage(handler.obtainMessage(8467, json.optString("errorMsg")));
        	     break;
        	     case 2:
        	        handler.sendMessage(handler.obtainMessage(8467, json.optString("errorMsg")));
        	     break;
        	  }
         }
      } catch (JSONException e) {
         // A malformed body is logged and reported like a failed request.
         e.printStackTrace();
         // This uses the same what value as a thrown request, so the handler sees a bad body and a
         // network error alike.
         if (countType == 1 || countType == 2) {
            handler.sendEmptyMessage(8465);
         }
      }
   }

   @Override
   public void run() {
      requestCount();
   }
}
