/*
 * Fills MainActivity's five statistic text views from the home summary response. The body is
 * deserialized with Gson into HomeWord. The fields total, complete, serving, accepted and
 * notaccepted go to statOrders, statGoods, statSales, statVisits and statRefunds respectively.
 * HTTP failures, a null bean and any success value other than "true" leave the views untouched.
 */
package com.pelralia.watermachines.activity;

import com.pelralia.watermachines.bean.HomeWord;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HomeWordCallback extends RequestCallBack<String> {
    
    final MainActivity activity;
    
    HomeWordCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        String result = response.result;
        Gson gson = new Gson();
        HomeWord word = gson.fromJson(result, HomeWord.class);
        if (word != null && "true".equals(word.success)) {
            // Prefixing each value with an empty string converts it to text for setText.
            activity.statOrders.setText("" + word.total);
            activity.statGoods.setText("" + word.complete);
            activity.statSales.setText("" + word.serving);
            activity.statVisits.setText("" + word.accepted);
            activity.statRefunds.setText("" + word.notaccepted);
        }
    }

}
