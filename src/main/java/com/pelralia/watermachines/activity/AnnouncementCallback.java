/*
 * Handles the HTTP response for the announcement list request. onStart shows the activity's
 * loading dialog, and onSuccess parses the JSON body. When its success flag is true, onSuccess
 * deserializes the body with Gson, stores the bean's list on the activity and attaches a new
 * adapter to the list view. onFailure and the finally block of onSuccess both dismiss the dialog,
 * so the dialog opened in onStart is closed whatever the outcome.
 */
package com.pelralia.watermachines.activity;

import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.AnounceMemtBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AnnouncementCallback extends RequestCallBack<String> {
    
    final AnnouncementActivity activity;
    
    AnnouncementCallback(AnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, activity.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        activity.loadingDialog.dismiss();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.loadingDialog.show();
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
                // optBoolean returns false when the key is missing or not a boolean, so a body
                // without a success field takes the error-toast branch.
                boolean success = json.optBoolean("success");
                if (success) {
                    String jsonData = response.result;
                    Gson gson = new Gson();
                    AnounceMemtBean bean = gson.fromJson(jsonData, AnounceMemtBean.class);
                    // The list replaces any previous one on the activity, and a new adapter is
                    // created on each successful response rather than refreshing an existing one.
                    activity.announcements = bean.list;
                    activity.listView.setAdapter(new AnnouncementAdapter(activity));
                } else {
                    Toast.makeText(activity, MyApplication.getInstance().getResources().getString(R.string.httpresponse_error), Toast.LENGTH_SHORT).show();
                }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, MyApplication.getInstance().getResources().getString(R.string.httpresponse_error), Toast.LENGTH_SHORT).show();
        } finally {
            activity.loadingDialog.dismiss();
        }
    }

}
