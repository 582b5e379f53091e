/*
 * Handles the reply to the work-id request, and both the failure and success paths hide the
 * progress bar. When the success flag is set, it parses the body into fragment.workIdBean, fills
 * the list with a WorkOrderAdapter and starts one DownloadImageTask thread for each order that has
 * an image. Otherwise it shows the server's errorMsg.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.task.DownloadImageTask;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WorkIdCallBack extends RequestCallBack<String> {

    final DoingFragment fragment;

    WorkIdCallBack(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(fragment.context,"网络异常",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        String result = responseInfo.result;
        try {
            JSONObject object = new JSONObject(result);
            // optBoolean gives false when "success" is missing, so such replies take the error
            // branch.
            boolean success = object.optBoolean("success");
            if(success) {
                Gson gson = new Gson();
                fragment.workIdBean = gson.fromJson(result, AllWorkIdBean.class);
                // With no host the bean is still stored, but the count report, the adapter and the
                // downloads are skipped.
                if(fragment.host != null) {
                    fragment.host.onResult("显示的处理中:"+fragment.workIdBean.list.size());
                    fragment.filterTask = new WorkOrderAdapter(fragment);
                    fragment.listView.setAdapter(fragment.filterTask);
                    // download the image of every work order that has one
                    for (int i=0; i<fragment.workIdBean.list.size(); i++) {
                        if(!TextUtils.isEmpty(fragment.workIdBean.list.get(i).image)) {
                            DownloadImageTask downloadImageTask = new DownloadImageTask(fragment.getActivity(),
                                    fragment.workIdBean.list.get(i).image,fragment.handler);
                            new Thread(downloadImageTask).start();
                        }
                    }
                }
            } else {
                // The toast needs an attached activity, and a blank errorMsg shows nothing.
                if (!TextUtils.isEmpty(object.optString("errorMsg")) && fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), object.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
