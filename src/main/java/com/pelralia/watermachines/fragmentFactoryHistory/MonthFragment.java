/*
 * Shows the signed-in user's history work orders for the month period. loadHistory sends the
 * request, MonthRequestCallback stores the parsed bean and attaches a MonthAdapter, and filterList
 * later narrows that list by keyword into a highlighted adapter. The host must be a
 * HistoryActivity that implements CountListener. Views and context are assigned in onCreateView,
 * and the request starts only in onActivityCreated, which runs afterwards, so the callback finds
 * them set.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.HistoryActivity;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MonthFragment extends BaseFragment {

    ProgressBar progressBar;
    ListView listView;
    /**
     * Host activity captured in onCreateView; the adapter and the callback also use it to inflate
     * rows and show toasts.
     */
    Context context;
    /**
     * Set by the callback on a successful response; null until then, which makes filterList do
     * nothing.
     */
    AllWorkIdBean workIdBean;
    CountListener countListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement CountListener. onDetach clears
        // it, so the callback skips the count once the fragment is detached.
        countListener = (CountListener)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        countListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = View.inflate(context, R.layout.fragment_history, null);
        progressBar = (ProgressBar)view.findViewById(R.id.pb_load);
        listView = (ListView)view.findViewById(R.id.lv_main);

        ((HistoryActivity)getActivity()).setClearVisible(false);


        return view;
    }

    private void loadHistory() {
        // Query carries the access key, the stored username and password (each Uri-encoded, empty
        // when absent), state 0, history=1 and time=month.
        String url = ApiConfig.WORKORDER_URL+ "?accessKey=" + ApiConfig.ACCESS_KEY + "&username=" + Uri.encode(PrefsUtil.getString2(context, "username", "")) + "&password=" + Uri.encode(PrefsUtil.getString2(context, "password", "")) + "&state=" + 0 +"&history=1&time=month" ;

        // 10000 ms timeout; a cache expiry of 0 keeps a repeated GET from being answered from the
        // library's cache.
        HttpUtils utils = new HttpUtils(10000);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, url, new MonthRequestCallback(this));
    }

    /**
     * Keeps each record where the keyword occurs in name, province, city, region, phone, time or
     * order id, skipping null or empty fields, or in the quantity as text: a quantity of 12
     * matches "1" and "12". An empty keyword matches every record, because the quantity text is
     * never empty. A null keyword throws NullPointerException from String.contains.
     */
    @Override
    public void filterList(String keyword){
        if(workIdBean != null) {
            records = new ArrayList<>();
            for (int i = 0; i < workIdBean.list.size(); i++) {
                if ((!TextUtils.isEmpty(workIdBean.list.get(i).name) && workIdBean.list.get(i).name.contains(keyword)) ||
                        (!TextUtils.isEmpty(workIdBean.list.get(i).province) && workIdBean.list.get(i).province.contains(keyword)) ||
                        (("" + workIdBean.list.get(i).count).contains(keyword)) ||
                        (!TextUtils.isEmpty(workIdBean.list.get(i).city) && workIdBean.list.get(i).city.contains(keyword)) ||
                        (!TextUtils.isEmpty(workIdBean.list.get(i).region) && workIdBean.list.get(i).region.contains(keyword)) ||
                        (!TextUtils.isEmpty(workIdBean.list.get(i).phone) && workIdBean.list.get(i).phone.contains(keyword)) ||
                        (!TextUtils.isEmpty(workIdBean.list.get(i).time) && workIdBean.list.get(i).time.contains(keyword)) ||
                        (!TextUtils.isEmpty(workIdBean.list.get(i).workorderId) && workIdBean.list.get(i).workorderId.contains(keyword))) {
                    records.add(workIdBean.list.get(i));
                }
            }
            // No match shows the activity's clear control, and any match hides it.
            if(records.size() == 0) {
                ((HistoryActivity) getActivity()).setClearVisible(true);
            }else{
                ((HistoryActivity)getActivity()).setClearVisible(false);
            }
            MonthAdapter adapter = new MonthAdapter(this, records, keyword, true);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Last filter result; the adapter built in filterList keeps a reference to this same list.
     */
    private List<AllWorkIdBean.Lists> records;

    @Override
    public void bindInput(EditText input){
            input.setText("");
    }
}
