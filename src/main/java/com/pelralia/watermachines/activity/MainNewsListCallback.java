/*
 * Loads the news list for MainActivity. onStart shows progressHud, and onSuccess parses the body.
 * A reply whose success flag is true is deserialized into NewsBean, and a non-empty list is passed
 * to activity.saveAndShowNews. The finally block and onFailure both close progressHud when it is
 * showing, and network or parse problems show toasts.
 */
package com.pelralia.watermachines.activity;

import android.util.Log;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.NewsBean;
import com.pelralia.watermachines.bean.NewsBean.News;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MainNewsListCallback extends RequestCallBack<String> {
    
    final MainActivity activity;
    
    MainNewsListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        if(activity.progressHud!=null && activity.progressHud.isShowing()){
        	activity.progressHud.dismiss();
        }
        Toast.makeText(activity, 2131099709, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // show is wrapped in try/catch, so an exception from the HUD is only logged and does not
        // stop the request from starting.
        try {
	    	activity.progressHud.show();
        } catch (Exception e) {
            e.printStackTrace();
		}
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
            boolean success = json.optBoolean("success");
            if (success) {
                String jsonData = response.result;
                Gson gson = new Gson();
                NewsBean bean = gson.fromJson(jsonData, NewsBean.class);
                List<News> newsList = bean.list;
                Log.d("MainActivity", "onSuccess ------->" + newsList.size());
                // An empty list skips saveAndShowNews, so the news already on screen is left as it
                // is.
                if(newsList.size() != 0){
                	activity.saveAndShowNews(newsList);
                }
            } else {
                // This toast passes the string resource id directly, and Toast resolves it to
                // text.
                Toast.makeText(activity, R.string.httpresponse_error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, 2131099709, Toast.LENGTH_SHORT).show();
        } finally {
        	// This runs after success, a false flag or a JSON error, so the HUD opened in onStart
        	// is closed in each of those cases.
        	if(activity.progressHud!=null && activity.progressHud.isShowing()){
        		activity.progressHud.dismiss();
        	}
        }
    }

}
