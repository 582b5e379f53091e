/*
 * Shows orders requested with state=1. When its view is built, it fetches the list over HTTP and
 * hands the reply to NotAcceptListCallback, which receives this fragment. Parsed data is kept in
 * workOrderData. filterList searches that data for a keyword, shows the matches through a
 * highlighting NotAcceptAdapter and toggles a "no data" label. The hosting activity must implement
 * TextCallback2; the reference is taken in onAttach and cleared in onDetach.
 */
package com.pelralia.watermachines.fragmentFactory;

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

public class Not_AcceptFragment extends BaseFragment {

    ProgressBar progressBar;
    /**
     * filterList returns without doing anything while this is null.
     */
    AllWorkIdBean workOrderData;
    ListView listView;
    Context context;
    TextCallback2 callback;
    /**
     * Holds the matches of the latest filterList call; each call builds a new list.
     */
    private List<Lists> filteredLists;


    private void loadData() {
        // Credentials come from PrefsUtil under the keys "username" and "password". Each is passed
        // through Uri.encode so characters such as "&" or spaces can't split the query; state=1 is
        // sent as the state parameter.
        String url = ApiConfig.workOrderListUrl + "?accessKey="+ ApiConfig.accessKey +"&username=" + Uri.encode(PrefsUtil.getString2(context, "username", ""))
                + "&password=" + Uri.encode(PrefsUtil.getString2(context, "password", ""))
                + "&state=1";
        // The constructor argument is 10 * 1000 = 10,000 ms, and a cache expiry of 0 keeps a
        // cached reply from being reused, so each load goes to the network.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        // send returns at once; the reply is delivered later to NotAcceptListCallback.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new NotAcceptListCallback(this));

    }

    @Override
    public void clearInput(EditText et_search, TextView tv_nodata) {
        // Only empties the search box and hides the label; it does not reinstall the unfiltered
        // list.
        et_search.setText("");
        tv_nodata.setVisibility(View.GONE);
    }

    // 按关键字筛选工单并高亮显示
    @Override
    public void filterList(String data) {
        // An order matches when any non-empty searched field contains data as a case-sensitive
        // substring. An empty keyword matches every order that has at least one non-empty searched
        // field, because contains("") is true.
        if (workOrderData != null) {
            filteredLists = new ArrayList<Lists>();
            if (workOrderData.list != null) {
                if (workOrderData != null) {
                    for (int i = 0; i < workOrderData.list.size(); i++) {
                        if (workOrderData.list.get(i).name != null) {
                            // Orders with a name are also matched on phone, but orders whose name
                            // is null skip phone. For example, data "138" finds phone
                            // "13812345678" only when the name is non-null.
                            if ((!TextUtils.isEmpty(workOrderData.list.get(i).name) && workOrderData.list.get(i).name.contains(data)) ||
                                    (!TextUtils.isEmpty(workOrderData.list.get(i).province) && workOrderData.list.get(i).province.contains(data)) ||
                                    !TextUtils.isEmpty(workOrderData.list.get(i).city) && workOrderData.list.get(i).city.contains(data)
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).region) && workOrderData.list.get(i).region.contains(data))
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).phone) && workOrderData.list.get(i).phone.contains(data))
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).time) && workOrderData.list.get(i).time.contains(data))
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).workorderId) && workOrderData.list.get(i).workorderId.contains(data))) {
                                filteredLists.add(workOrderData.list.get(i));
                            }

                        } else {
                            if ((!TextUtils.isEmpty(workOrderData.list.get(i).province) && workOrderData.list.get(i).province.contains(data))
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).city) && workOrderData.list.get(i).city.contains(data))
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).region) && workOrderData.list.get(i).region.contains(data))
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).time) && workOrderData.list.get(i).time.contains(data))
                                    || (!TextUtils.isEmpty(workOrderData.list.get(i).workorderId) && workOrderData.list.get(i).workorderId.contains(data))
                                    ) {
                                filteredLists.add(workOrderData.list.get(i));
                            }
                        }
                    }
                    // The label is looked up through the activity, so it is found anywhere in the
                    // window's view hierarchy rather than only in this fragment's view.
                    TextView tv_noData = (TextView) getActivity().findViewById(R.id.tv_notaccepted);
                    // Zero matches show the label; one or more hide it.
                    if (filteredLists.size() == 0) {
                        tv_noData.setVisibility(View.VISIBLE);
                    } else {
                        tv_noData.setVisibility(View.GONE);
                    }
                    // Each search installs a new adapter built with the keyword and the highlight
                    // flag set to true, rather than updating the previous one.
                    NotAcceptAdapter acceptAdapter = new NotAcceptAdapter(this, filteredLists, data, true);
                    listView.setAdapter(acceptAdapter);
                    acceptAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The visible hint is set to true before the superclass call runs.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement TextCallback2.
        callback = (TextCallback2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before loadData, which reads it for the stored credentials.
        context = getActivity();
        View view = View.inflate(context, R.layout.not_accepted_orders, null);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_not_accept);
        listView = (ListView) view.findViewById(R.id.lv_not_accept);
        loadData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // callback is null after detach, so any code that uses it later must check for null.
        callback = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

}
