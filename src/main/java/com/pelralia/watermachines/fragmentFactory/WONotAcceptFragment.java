/*
 * Shows a list of work orders fetched from the server and lets the user accept or refuse each one,
 * filter them, or open one in a detail screen. loadWorkOrders sends a GET with the stored username
 * and password plus a state number, keeps the parsed reply in workOrderData, and installs a fresh
 * MyAdapter that reads that reply directly. filterOrders builds a filtered copy and hands it to a
 * highlighting adapter instead. Accepting or refusing posts to the server, then either reloads the
 * list or notifies the host. The host activity must implement WONotAcceptFragmentListener, which
 * receives title and state updates and is held only between onAttach and onDetach.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.activity.WordDetailActivity;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.bean.LoginBean;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.KeywordUtils;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.view.CustomDialog;
import com.pelralia.watermachines.view.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item-click listener, so tapping a row opens the detail screen while the row's
 * accept and refuse buttons have separate handlers.
 */
public class WONotAcceptFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Taken from the activity's layout rather than the fragment's own view, so it is shared with
     * whatever else the activity shows.
     */
    private TextView emptyView;
    private ListView listView;
    private Dialog alertDialog;
    private KProgressHUD progressHud;
    /**
     * Filtered subset rebuilt by filterOrders on every call; it is used only by the highlighting
     * adapter.
     */
    private List<AllWorkIdBean.Lists> workOrders;
    /**
     * Last successful server reply; the no-argument adapter reads its list on every getCount and
     * getView, so replacing this field changes what that adapter shows.
     */
    private AllWorkIdBean workOrderData;
    private MyAdapter adapter;
    /**
     * Set in onAttach and cleared in onDetach; every use checks for null because network callbacks
     * can arrive after detach.
     */
    private WONotAcceptFragmentListener listener;
    private SwipeRefreshLayout refreshLayout;
    private Dialog dialog;
    /**
     * State number of the most recent load, reused by pull-to-refresh so that a swipe reloads the
     * same category.
     */
    private int state;
    private String selectedId;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Returns without sending anything when showProgressCheck() is false. Otherwise it records the
     * state, shows the progress HUD, and fetches asynchronously; all UI updates happen in the
     * callbacks.
     */
    private void loadWorkOrders(final int state) {
        if (!showProgressCheck()) {
            return;
        }
        showProgress();
        this.state = state;
        // Credentials are read from SPUtils with an empty-string default and URI-encoded, so
        // characters such as '&' or spaces cannot split the query; for example, state 1 ends the
        // URL with "&state=1".
        String url = Config.WORK_ORDER_LIST_URL + "?accessKey=" + Config.ACCESS_KEY +
                "&username="+Uri.encode(SPUtils.getString(getActivity(), "username", "")) +
                "&password="+Uri.encode(SPUtils.getString(getActivity(), "password", "")) +
                "&state=" + this.state;
        // Uses a 10-second timeout, and a cache expiry of 0 makes each call go to the network
        // instead of reusing an earlier reply.
        final HttpUtils httpUtils = new HttpUtils(10 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    // The request can finish after the fragment has left its activity, so UI work
                    // is skipped when there is no live activity.
                    if (getActivity()!=null&&!getActivity().isFinishing()){
                        dismissProgress();
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity()==null||getActivity().isFinishing())
                    return;
                dismissProgress();
                String response = responseInfo.result;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The reply is parsed once as JSONObject just to read "success"; only when
                        // that flag is true is it mapped by Gson into AllWorkIdBean.
                        if (json.optBoolean("success")) {
                            workOrderData = new Gson().fromJson(response, AllWorkIdBean.class);
                            if (null != workOrderData) {
                                if(listener!=null){
                                    listener.resetTitle();
                                    // The title is the label plus the count; a reply with 5 orders
                                    // gives the label followed by "5".
                                    listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders)+workOrderData.list.size());
                                    // A no-argument adapter reads workOrderData, so a reload drops
                                    // any filter that was active. The adapter is only replaced
                                    // while a listener is attached.
                                    adapter = new MyAdapter();
                                    listView.setAdapter(adapter);
                                }
                                if(workOrderData.list.size()==0){
                                    emptyView.setVisibility(View.VISIBLE);
                                }else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // When the server reports failure, its errorMsg is shown only if
                            // non-empty, and the current list stays as it is.
                            if(!TextUtils.isEmpty(json.optString("errorMsg"))){
                                Toast.makeText(MyApplication.getInstance(), json.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        // Calling this again is harmless because dismissProgress only acts while
                        // the HUD is showing.
                        dismissProgress();
                        e.printStackTrace();
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Posts the credentials, the order id and the user's reason as form fields. On a success reply
     * it reloads the list with state 1; otherwise it shows a refusal-failed toast.
     */
    private void refuseWorkOrder(String workId, String inputReason) {
        showProgress();
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessKey", Config.ACCESS_KEY);
        params.addBodyParameter("username", SPUtils.getString(getActivity(), "username", ""));
        params.addBodyParameter("password", SPUtils.getString(getActivity(), "password", ""));
        params.addBodyParameter("reason", inputReason);
        params.addBodyParameter("id", workId);
        http.send(HttpRequest.HttpMethod.POST, Config.REFUSE_WORK_ORDER_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    dismissProgress();
                    Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LoginBean loginBean = null;
                try {
                    // A malformed body leaves loginBean null and falls through to the failure
                    // toast. success is compared as the string "true", not as a boolean.
                    loginBean = new Gson().fromJson(result, LoginBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                dismissProgress();
                if (loginBean != null && "true".equals(loginBean.success)) {
                    Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getResources().getString(R.string.submit_success),Toast.LENGTH_SHORT).show();
                    // Always reloads state 1, not the value held in the state field.
                    loadWorkOrders(1);
                } else {
                    Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getResources().getString(R.string.refuse_failed),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Same request shape as refuseWorkOrder but without a reason. On success it does not reload
     * here; instead it tells the host through onStateChanged(1).
     */
    private void acceptWorkOrder(String workId) {
        showProgress();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessKey", Config.ACCESS_KEY);
        params.addBodyParameter("username", SPUtils.getString(getActivity(), "username", ""));
        params.addBodyParameter("password", SPUtils.getString(getActivity(), "password", ""));
        params.addBodyParameter("id", workId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Config.ACCEPT_WORK_ORDER_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    dismissProgress();
                    Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LoginBean loginBean = null;
                try {
                    loginBean = new Gson().fromJson(result, LoginBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                dismissProgress();
                if (loginBean != null && "true".equals(loginBean.success)) {
                    Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getResources().getString(R.string.accept_order_success),Toast.LENGTH_SHORT).show();
                    if(listener!=null){
                        listener.onStateChanged(1);
                    }
                } else {
                    Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getResources().getString(R.string.accept_order_failed),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clears the host title before loading state 1, so the title stays empty until the reply sets
     * a new count.
     */
    private void refresh() {
        if(listener!=null){
            listener.resetTitle();
        }
        loadWorkOrders(1);
    }
    private void onUserHidden() {
    }

    private void setupRefreshLayout() {
        refreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.black);
        // loadWorkOrders calls showProgress again, which first dismisses this HUD, so only one HUD
        // is visible.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress();
                loadWorkOrders(state);
                // The request is asynchronous, so the swipe spinner stops right away and the
                // progress HUD marks the wait instead.
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Only ends the load-more indicator; no further page is fetched.
                refreshLayout.setLoading(false);
            }
        });
    }
    /**
     * Dismisses any existing HUD first so repeated calls never stack overlays. Because it is
     * cancellable, the user can close it while the request carries on.
     */
    protected void showProgress() {
        dismissProgress();
        if(getActivity()==null||getActivity().isFinishing()) {
            return;
        }
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(MyApplication.getInstance().getResources().getString(R.string.loading))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    private void dismissProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }


    /**
     * Keeps orders whose createTime or workorderId contains the input as a case-sensitive
     * substring; for example, "12" keeps workorderId "A123". Empty input keeps every order with at
     * least one of those fields non-empty. It does nothing before the first successful load.
     */
    public void filterOrders(String input) {
        if(workOrderData==null){return;}
        workOrders = new ArrayList<>();
        if(workOrderData.list!=null&&workOrderData!=null){
            for (int i = 0; i < workOrderData.list.size(); i++) {
                if((!TextUtils.isEmpty(workOrderData.list.get(i).createTime)&&workOrderData.list.get(i).createTime.contains(input))||
                        (!TextUtils.isEmpty(workOrderData.list.get(i).workorderId)&&workOrderData.list.get(i).workorderId.contains(input))){
                    workOrders.add(workOrderData.list.get(i));
                }
            }
            if(workOrders.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }
            if(listener!=null){
                listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders)+workOrders.size());
            }
            // The filtered list is passed with highlighting on, so matches are coloured in each
            // row.
            adapter = new MyAdapter(workOrders, input, true);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setting the hint before super runs this class's override, which triggers refresh() and
        // so a load with state 1.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 8 is the request code used when opening the detail screen. The list reloads on
        // return whatever resultCode is, since the order may have changed there.
        if (requestCode == 8) {
            if(listener!=null){
                listener.resetTitle();
            }
            loadWorkOrders(1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // WONotAcceptFragmentListener.
        listener = (WONotAcceptFragmentListener)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.workorders_list_fragment, null);
        listView = (ListView) view.findViewById(R.id.workorders_list_lv);
        // The activity's layout must contain this id, or later setVisibility calls will fail on
        // null.
        emptyView = (TextView) getActivity().findViewById(R.id.service_search_nothing_tv);
        listView.setOnItemClickListener(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.custom_refresh);
        setupRefreshLayout();
        // Starts the first load as soon as the view exists.
        loadWorkOrders(1);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        if(null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if(null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getListId returns null for an empty id, in which case no detail screen is opened.
        selectedId = adapter.getListId(position);
        if(!TextUtils.isEmpty(selectedId)){
            Intent intent = new Intent();
            intent.setClass(getActivity(),WordDetailActivity.class);
            intent.putExtra("id", selectedId);
            startActivityForResult(intent, 8);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            refresh();
        } else {
            onUserHidden();
        }
    }
    /**
     * The host receives onStateChanged(1) after an accept, setTitle with the count label, and
     * resetTitle before reloads.
     */
    public interface WONotAcceptFragmentListener {
        public void onStateChanged(int in);
        public void setTitle(String currentNumber);
        public void resetTitle();
    }

    /**
     * Runs in one of two modes: with items null it reads workOrderData.list live; with items set
     * it shows that fixed filtered list, highlighted if requested.
     */
    public class MyAdapter extends BaseAdapter {

        private String keyword;
        private boolean highlight;
        public List<AllWorkIdBean.Lists> items;

        public MyAdapter() {
        }
        public MyAdapter(List<AllWorkIdBean.Lists> items, String keyword, boolean highlight) {
            this.items = items;
            this.highlight = highlight;
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            // Returns 0 before any data has loaded, so the list stays empty instead of failing.
            if (items == null) {
                return workOrderData == null ? 0 : workOrderData.list.size();
            }
            return items.size();
        }

        /**
         * Resolves the row's server id from whichever source the adapter uses, returning null for
         * empty ids.
         */
        private String getListId(int position){
            if (items == null) {
                return !TextUtils.isEmpty(workOrderData.list.get(position).id) ? workOrderData.list.get(position).id : null;
            }
            return !TextUtils.isEmpty(items.get(position).id) ? items.get(position).id : null;
        }

        /**
         * Rows are not exposed through getItem or getItemId; callers go through getListId and
         * getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Reuses recycled rows through the ViewHolder tag so that findViewById runs only once
            // per created row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.work_order_not_accept_item, null);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.work_order_time_tv);
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.work_order_number_tv);
                viewHolder.acceptView = (TextView) convertView.findViewById(R.id.accept_workorder_tv);
                viewHolder.refuseView = (TextView) convertView.findViewById(R.id.refuse_workorder_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The item is captured by the click listeners below. They are reattached on every
            // bind, so a recycled row always acts on its current order.
            final AllWorkIdBean.Lists item = items == null ? workOrderData.list.get(position) : items.get(position);

            viewHolder.acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(item.id)){
                        acceptWorkOrder(item.id);
                    }
                }
            });

            viewHolder.refuseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reason is required: with empty input the dialog stays open and a toast
                    // asks for one; otherwise the dialog closes and the refusal is sent.
                    final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setPositiveButton(MyApplication.getInstance().getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String inputReason = builder.getInputText();
                            if(TextUtils.isEmpty(inputReason)) {
                                Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getResources().getString(R.string.must_enter_a_reason_to_refuse),Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismiss();
                                if(!TextUtils.isEmpty(item.id)){
                                    refuseWorkOrder(item.id, inputReason);
                                }
                            }
                        }
                    });
                    //设置取消按钮
                    builder.setNegativeButton(MyApplication.getInstance().getResources().getString(R.string.cancel),new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Kept in a field so that onDestroy can dismiss it if it is still showing.
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            if(highlight) {
                try{
                    // Empty fields are passed as "" to KeywordUtils.highlight; if highlighting
                    // throws, both fields fall back to plain text.
                    viewHolder.numberView.setText(com.pelralia.watermachines.utils.KeywordUtils.highlight(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color),!TextUtils.isEmpty(item.workorderId) ? item.workorderId : "", keyword));
                    viewHolder.timeView.setText(com.pelralia.watermachines.utils.KeywordUtils.highlight(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color),!TextUtils.isEmpty(item.createTime) ? item.createTime : "", keyword));
                } catch(Exception e) {
                    viewHolder.numberView.setText(item.workorderId);
                    viewHolder.timeView.setText(item.createTime);
                }
            } else {
                viewHolder.numberView.setText(item.workorderId);
                viewHolder.timeView.setText(item. createTime);
            }
            return convertView;
        }
        /**
         * Caches the row's four text views: the time, the number, and the accept and refuse
         * buttons.
         */
        public class ViewHolder {
            private TextView timeView,numberView,acceptView,refuseView;
        }
    }
}
