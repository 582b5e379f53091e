/*
 * Loads the accepted work orders with one GET request when the view is created, filters them by
 * keyword for the host, and opens a dialog with one order's details. The host activity must
 * implement ValueCallback; the reference is set in onAttach and cleared in onDetach. The request
 * callback, the adapters and both dialog button listeners are each constructed with this fragment.
 * The static matches method is also used by CompleteFragment.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
 * 已受理的工单：列表，点击处理后弹出工单信息，扫描SN码
 */
public class AcceptFragment extends BaseFragment {

    ProgressBar progressBar;
    AllWorkIdBean workIdBean;
    ListView listView;
    Context context;
    ValueCallback callback;
    AcceptAdapter adapter;
    private Dialog scanDialog;
    //选中的工单
    int selectedIndex = -1;
    String keyword, nameText, provinceText, cityText, regionText, timeText;

    private void loadData() {
        // The username and password are read from prefs and percent-encoded by Uri.encode, so
        // characters such as & or spaces cannot split the query. This needs context, which
        // onCreateView sets before calling loadData.
        String url = ApiConfig.workOrderListUrl + "?accessKey=" + ApiConfig.accessKey + "&username=" + Uri.encode(PrefsUtil.getString2(context, "username", ""))
                + "&password=" + Uri.encode(PrefsUtil.getString2(context, "password", ""))
                + "&state=2";
        // 10 * 1000 is the timeout in milliseconds, that is 10 seconds. A cache expiry of 0 keeps
        // a repeated GET to the same URL from being answered out of the xUtils cache.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new AcceptRequestCallback(this));
    }

    void clearDialogTexts() {
        // -1 marks that no order is selected. The texts become "" rather than null, so the dialog
        // labels then show only their fixed prefixes.
        selectedIndex = -1;
        keyword = "";
        nameText = "";
        provinceText = "";
        cityText = "";
        regionText = "";
        timeText = "";
    }

    // 显示工单信息的对话框
    @Override
    protected void showDialog() {
        // This override replaces the base class's loading indicator with the order dialog. Any
        // previous order dialog is closed first, so only one is ever on screen.
        dismissDialog();
        scanDialog = new Dialog(getActivity());
        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.accept_scan_dialog, null);
        scanDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.accept_dialog_name)).setText("联系人:" + nameText);
        ((TextView) view.findViewById(R.id.accept_dialog_phone)).setText("电话：" + provinceText);
        ((TextView) view.findViewById(R.id.accept_dialog_device)).setText("产品:" + cityText);
        ((TextView) view.findViewById(R.id.accept_dialog_address)).setText(regionText);
        ((TextView) view.findViewById(R.id.accept_dialog_time)).setText("预约" + timeText);
        view.findViewById(R.id.accept_dialog_cancel).setOnClickListener(new ReloadClickListener(this));
        view.findViewById(R.id.accept_dialog_scan).setOnClickListener(new ScanAfterAcceptListener(this));
        scanDialog.show();
    }

    @Override
    protected void dismissDialog() {
        // Closes only the order dialog. The base class's loading indicator is not touched by this
        // override.
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
    }

    /** The order's name, region, phone, time or number contains data (the accepted and completed lists). */
    static boolean matches(Lists order, String data) {
        // Null or empty fields are skipped. String.contains("") is true, so an empty keyword keeps
        // every order with at least one non-empty field, while a null keyword throws
        // NullPointerException at the first non-empty field. For example, the keyword "138" keeps
        // an order whose phone is "13800000000".
        return (!TextUtils.isEmpty(order.name) && order.name.contains(data))
                || (!TextUtils.isEmpty(order.province) && order.province.contains(data))
                || (!TextUtils.isEmpty(order.city) && order.city.contains(data))
                || (!TextUtils.isEmpty(order.region) && order.region.contains(data))
                || (!TextUtils.isEmpty(order.phone) && order.phone.contains(data))
                || (!TextUtils.isEmpty(order.time) && order.time.contains(data))
                || (!TextUtils.isEmpty(order.workorderId) && order.workorderId.contains(data));
    }

    // 按关键字筛选工单并高亮显示
    @Override
    public void filterList(String data) {
        // Until workIdBean holds a list, the call does nothing and the list view stays as it was.
        if (workIdBean != null && workIdBean.list != null) {
            List<Lists> filteredLists = new ArrayList<Lists>();
            for (int i = 0; i < workIdBean.list.size(); i++) {
                Lists order = workIdBean.list.get(i);
                if (matches(order, data)) {
                    filteredLists.add(order);
                }
            }
            // getActivity() must be non-null here, so this only works while the fragment is
            // attached. The no-data text is shown only when no order matched.
            TextView tv_noData = (TextView) getActivity().findViewById(R.id.tv_accepted);
            tv_noData.setVisibility(filteredLists.size() == 0 ? View.VISIBLE : View.GONE);
            // Each call sets a new adapter built from the filtered list and the keyword, not from
            // the whole list.
            listView.setAdapter(new AcceptAdapter(this, filteredLists, data, true));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement ValueCallback, this cast throws
        // ClassCastException at attach time.
        callback = (ValueCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before loadData runs, because loadData reads the stored credentials
        // through it.
        context = getActivity();
        View view = View.inflate(context, R.layout.accepted_orders, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_accept);
        listView = (ListView) view.findViewById(R.id.lv_accept);
        loadData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
