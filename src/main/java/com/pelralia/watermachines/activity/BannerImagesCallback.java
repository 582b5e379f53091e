/*
 * Processes the banner image list response for MainActivity. When the success flag is true, the
 * body is deserialized into ImgBean and its list becomes activity.bannerImages. Each image name is
 * prefixed with ApiConfig.BASE_URL and appended to bannerTitles, and the banner view gets those
 * URLs plus a BannerClickListener that maps taps back to the same list. A false flag shows the
 * server's errorMsg if there is one, and a body that is not JSON shows a generic response-error
 * toast.
 */
package com.pelralia.watermachines.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.ImgBean;
import com.pelralia.watermachines.config.ApiConfig;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BannerImagesCallback extends RequestCallBack<String> {
    
    final MainActivity activity;
    
    BannerImagesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, activity.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            String result = response.result;
            JSONObject json = new JSONObject(result);
            boolean success = json.optBoolean("success");
            if (success) {
                ImgBean ib = new Gson().fromJson(result, ImgBean.class);
                activity.bannerImages = ib.list;
                // The null check sits in the loop condition, so a response without a list skips
                // the loop. Each entry is BASE_URL plus imageName: a base of "B/" and a name of
                // "a.jpg" give "B/a.jpg".
                for (int i=0; activity.bannerImages!=null && i<activity.bannerImages.size(); i++) {
                    // bannerTitles is appended to and not cleared here, so a second successful
                    // response adds its URLs after the ones already there.
                    activity.bannerTitles.add(ApiConfig.BASE_URL + activity.bannerImages.get(i).imageName);
                    Log.d("MainActivity", "图片地址:" + ApiConfig.BASE_URL + activity.bannerImages.get(i).imageName);
                }
                // setViewUrls is skipped for a null or empty list, which leaves the banner as it
                // was, but the click listener below is still attached.
                if(activity.bannerImages!=null &&activity.bannerImages.size()!=0) {
                    activity.banner.setViewUrls(activity.bannerTitles);
                }
                activity.banner.setOnBannerItemClickListener(new BannerClickListener(this));
            } 
            else {
                // optString returns an empty string for a missing key, and TextUtils.isEmpty
                // filters that out so no blank toast appears.
                String errorMsg = json.optString("errorMsg");
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String s = activity.getString(R.string.httpresponse_error);
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        } 
    }

}
