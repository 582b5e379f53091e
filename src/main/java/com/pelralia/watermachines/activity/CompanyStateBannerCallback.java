/*
 * Fills the company-state banner from the banner request. On a reply with success true, Gson maps
 * it to ImgBean, its list becomes bannerImages, each image's full address is appended to
 * bannerTexts, and the banner receives those addresses and a click listener. A reply without
 * success, or a body that is not a JSON object, only shows a toast.
 */
package com.pelralia.watermachines.activity;

import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.ImgBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner请求回调
 */
class CompanyStateBannerCallback extends RequestCallBack<String> {
    final CompanyStateActivity activity;
    CompanyStateBannerCallback(CompanyStateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        try {
            JSONObject object = new JSONObject(arg0.result);
            boolean success = object.optBoolean("success");
            if (success) {
                Gson gson = new Gson();
                ImgBean imgBean = gson.fromJson(arg0.result, ImgBean.class);
                activity.bannerImages = imgBean.list;
                //循环得到所有图片的地址
                for (int i = 0; activity.bannerImages != null && i < activity.bannerImages.size(); i++) {
                    // Each address is ApiConfig.imageUrl followed by imageName, so an image named
                    // a.jpg yields imageUrl plus a.jpg. The addresses are appended in the same
                    // order as bannerImages.
                    activity.bannerTexts.add(ApiConfig.imageUrl + activity.bannerImages.get(i).imageName);
                }
                // A null or empty list leaves the banner's images unchanged; the click listener
                // below is still set.
                if (activity.bannerImages != null && activity.bannerImages.size() != 0) {
                    activity.banner.setViewUrls(activity.bannerTexts);
                }

                // The listener receives this callback rather than the activity, and reaches
                // bannerImages through callback.activity.
                activity.banner.setOnBannerItemClickListener(new BannerItemClickListener(this));

            } else {
                Toast.makeText(activity, MyApplication.getInstance().getResources().getString(R.string.errorMsg), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, MyApplication.getInstance().getResources().getString(R.string.httpresponse_error), Toast.LENGTH_SHORT).show();
        }
    }
}
