/*
 * Loads the completed work orders with one GET request when its view is created, and filters them
 * by keyword for the host using AcceptFragment.matches. The host activity must implement
 * CountCallback; the reference is set in onAttach and cleared in onDetach. The request callback
 * and the adapter are each constructed with this fragment.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.bean.AllWorkIdBean.Lists;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成的工单：列表和评分
 */
public class CompleteFragment extends BaseFragment {

    ProgressBar progressBar;
    AllWorkIdBean workIdBean;
    ListView listView;
    Context context;
    CountCallback callback;

    private void loadData() {
        // This is the same request as in AcceptFragment except for state=4. context must already
        // be set, and onCreateView sets it before calling this method.
        String url = ApiConfig.workOrderListUrl + "?accessKey=" + ApiConfig.accessKey + "&username=" + Uri.encode(PrefsUtil.getString2(context, "username", ""))
                + "&password=" + Uri.encode(PrefsUtil.getString2(context, "password", ""))
                + "&state=4";
        // The timeout is 10 seconds in milliseconds. A cache expiry of 0 keeps a repeated GET from
        // being answered out of the xUtils cache.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new CompleteListCallback(this));
    }

    // 按关键字筛选工单并高亮显示
    @Override
    public void filterList(String data) {
        // Does nothing until workIdBean holds a list. An empty keyword keeps every order that has
        // any non-empty searchable field.
        if (workIdBean != null && workIdBean.list != null) {
            List<Lists> filteredLists = new ArrayList<Lists>();
            for (int i = 0; i < workIdBean.list.size(); i++) {
                Lists order = workIdBean.list.get(i);
                if (AcceptFragment.matches(order, data)) {
                    filteredLists.add(order);
                }
            }
            // Needs an attached activity, because getActivity() is used directly. The no-data text
            // shows only when no order matched.
            TextView tv_noData = (TextView) getActivity().findViewById(R.id.tv_completed);
            tv_noData.setVisibility(filteredLists.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setAdapter(new CompleteAdapter(this, filteredLists, data, true));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement CountCallback, this cast throws
        // ClassCastException at attach time.
        callback = (CountCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadData, which reads the stored credentials through context.
        context = getActivity();
        View view = View.inflate(context, R.layout.completed_orders, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_complete);
        listView = (ListView) view.findViewById(R.id.lv_complete);
        loadData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
