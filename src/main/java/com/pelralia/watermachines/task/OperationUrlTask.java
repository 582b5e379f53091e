/*
 * Requests an operation URL with a GET and stores it in the SystemDomain singleton for other code
 * to read. No Handler is involved. A thrown request, an empty body, a false "success" flag or
 * malformed JSON all leave the stored value unchanged, and only the JSON error is logged.
 */
package com.pelralia.watermachines.task;

import android.net.Uri;
import android.text.TextUtils;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationUrlTask extends BaseHttpTask{

	@Override
	public void run() {
		requestOperationUrl();
	}

	private void requestOperationUrl() {
	     // Uri.Builder encodes each query parameter, so the access key and type are escaped
	     // correctly in the final URL.
	     Uri.Builder builder = Uri.parse(ApiConfig.BASE_URL + "api/operation").buildUpon();
	     builder.appendQueryParameter("accessKey", ApiConfig.ACCESS_KEY);
	     builder.appendQueryParameter("type", "2");    //系统域名
	     
	     String url = builder.build().toString();
	     String responseStr = null;
	     try {
	        responseStr = httpGet(url);
	     } catch(Exception e) {
	    	 return;
	     }
	     
        boolean empty = StringUtil.isEmptyJson(responseStr);
	     try {
      		if (!empty) {
      	           JSONObject json = new JSONObject(responseStr);
      	           boolean success = json.optBoolean("success");
      	           if (success) {
      	        	  SystemDomain systemDomain = SystemDomain.getInstance();
      	        	  String operationUrl = json.optString("url");
      	        	  // This keeps the stored value non-null: a missing "url" key already yields
      	        	  // "" from optString, and the check also catches any other empty result.
      	        	  if (TextUtils.isEmpty(operationUrl)) {
      	        		  operationUrl = "";
      	        	  }
      	        	 
      	        	 systemDomain.setOperationUrl(operationUrl);
      	          }
              }
	     } catch (JSONException e) {
	         e.printStackTrace();
	      }
	}

}
