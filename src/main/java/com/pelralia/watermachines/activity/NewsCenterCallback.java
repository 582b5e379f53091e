/*
 * Loads the news list for NewsCenterActivity. onStart shows loadingHud, and onSuccess parses the
 * body. For a true success flag, the Gson-decoded list is stored in activity.news and passed to
 * showNews. The finally block and onFailure both close the HUD when it is showing.
 */
package com.pelralia.watermachines.activity;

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

class NewsCenterCallback extends RequestCallBack<String>{
    
    final NewsCenterActivity activity;
    
    NewsCenterCallback(NewsCenterActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if(activity.loadingHud!=null && activity.loadingHud.isShowing()){
    		activity.loadingHud.dismiss();
    	}
		Toast.makeText(activity, 2131099709, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A failing show is only logged, so the request still goes ahead.
		try {
			activity.loadingHud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			JSONObject json = new JSONObject(response.result);
			boolean success = json.optBoolean("success");
			Gson gson = new Gson();
			if (success) {
				String jsonData = response.result;
				NewsBean bean = gson.fromJson(jsonData, NewsBean.class);
				List<News> newsList = bean.list;
				// The list is stored and passed to showNews even when it is empty, with no size
				// check here.
				activity.news = bean.list;
                activity.showNews(newsList);
			}else{
				Toast.makeText(activity, 
						MyApplication.getInstance().getResources().getString(R.string.httpresponse_error),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, 2131099709, Toast.LENGTH_SHORT).show();
		} finally{
			// This covers success, a false flag and a JSON error alike.
			if(activity.loadingHud!=null && activity.loadingHud.isShowing()){
				activity.loadingHud.dismiss();
            }
		}
	}

}
