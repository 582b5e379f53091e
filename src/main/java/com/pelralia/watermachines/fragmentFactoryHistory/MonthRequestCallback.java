/*
 * Handles the month-history response. On success it hides the progress bar and checks the JSON
 * "success" flag. When the flag is true, it parses the whole body with Gson into the fragment's
 * workIdBean, attaches an unfiltered MonthAdapter and reports the count. Otherwise it toasts the
 * server's errorMsg. A body that is not JSON, or a transport failure, ends in a generic
 * network-error toast.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MonthRequestCallback extends RequestCallBack<String>{

    final MonthFragment fragment;

    MonthRequestCallback(MonthFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {

        fragment.progressBar.setVisibility(View.INVISIBLE);
        String result = info.result;

        Log.d("history", "网络请求成功1----" + result);

        try {
            JSONObject root = new JSONObject(result);
            // optBoolean gives false when the key is missing, so such a body takes the error
            // branch.
            if (root.optBoolean("success") == true){
                Log.d("history", "网络请求成功" + result);
                Gson gson = new Gson();
                fragment.workIdBean = gson.fromJson(result, AllWorkIdBean.class);
                fragment.listView.setAdapter(new MonthAdapter(fragment));
                // Null after onDetach; e.g. 7 records send "显示的记录 7".
                if (fragment.countListener != null) {
                    fragment.countListener.showRecordCount("显示的记录 " + fragment.workIdBean.list.size());
                }
            }else{
                // Toasts only while the fragment is still attached; optString gives an empty
                // message when errorMsg is absent.
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), root.optString("errorMsg"), Toast.LENGTH_SHORT).show();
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
