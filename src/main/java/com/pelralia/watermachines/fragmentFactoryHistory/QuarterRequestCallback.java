/*
 * Processes the quarter-history response. It hides the progress bar, and on a true "success" flag
 * parses the body with Gson into the fragment's workIdBean, then reports the count and attaches a
 * QuarterWorkOrderAdapter. A false or missing flag toasts the server's errorMsg. Non-JSON bodies
 * and transport failures show a generic network-error toast.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class QuarterRequestCallback extends RequestCallBack<String> {

    final QuarterFragment fragment;

    QuarterRequestCallback(QuarterFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {

        fragment.progressBar.setVisibility(View.INVISIBLE);

        String result = info.result;
            try {
                JSONObject json = new JSONObject(result);
                if(json.optBoolean("success")){
                    Gson gson = new Gson();
                    fragment.workIdBean = gson.fromJson(result, AllWorkIdBean.class);
                    // Both the count and the adapter are applied only while a listener is
                    // attached. workIdBean is stored either way, so filterList can still run on
                    // it.
                    if (fragment.countListener != null) {
                        fragment.countListener.showRecordCount("显示的记录 " + fragment.workIdBean.list.size());
                        fragment.listView.setAdapter(new QuarterWorkOrderAdapter(fragment));
                    }
                }else{
                    // Skips the toast once the fragment has left its activity.
                    if (fragment.getActivity() != null) {
                        Toast.makeText(fragment.getActivity(), json.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(fragment.context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    @Override
    public void onFailure(HttpException e, String s) {
        System.out.println("cuowu");
        fragment.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(fragment.context, "网络异常", Toast.LENGTH_SHORT).show();
    }
}
