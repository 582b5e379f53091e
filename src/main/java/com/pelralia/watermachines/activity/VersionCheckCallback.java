/*
 * Compares the server's version code with the installed one. The reply is decoded into UpdateBean
 * and its versionCode is parsed as an int. A higher value sets activity.forceUpdate and shows the
 * update dialog with versionName, while an equal or lower value clears forceUpdate. An HTTP
 * failure is only logged.
 */
package com.pelralia.watermachines.activity;

import android.util.Log;

import com.pelralia.watermachines.bean.UpdateBean;
import com.pelralia.watermachines.utils.AppUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VersionCheckCallback extends RequestCallBack<String> {
    
    final MainActivity activity;
    
    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Log.d("MainActivity","版本信息JSON:失败");
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        Gson gson=new Gson();
        UpdateBean updateBean = gson.fromJson(response.result, UpdateBean.class);
        int version = Integer.parseInt(updateBean.versionCode);
        // A server value of 12 against an installed 11 shows the dialog; 11 against 11 does not.
        if(version > AppUtils.getVersionCode(activity)){
        	activity.forceUpdate = true;
        	activity.showUpdateDialog(updateBean.versionName);
        }else{
        	activity.forceUpdate = false;
        }
    }

}
