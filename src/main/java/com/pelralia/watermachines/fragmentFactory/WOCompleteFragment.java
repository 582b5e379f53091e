/*
 * Fetches work orders with an HTTP GET, keeps only the finished ones and lists them, lets the user
 * narrow that list by keyword, and opens a detail screen for a tapped row. Each time the page
 * becomes visible, setUserVisibleHint calls loadCompletedOrders, which resets the host's title and
 * requests state 4 with no type parameter. The response is parsed with Gson and filtered into
 * completeWorkOrders, which MyAdapter renders. searchByKeyword builds filteredList from
 * completeWorkOrders, so it only acts after a load has succeeded. The host activity must implement
 * WOCompleteFragmentListener, and returning from the detail screen with request code 6 repeats the
 * last query.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.activity.WordDetailActivity;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.KeywordUtils;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.view.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row click listener, so onItemClick reads order IDs through whichever adapter is
 * currently stored in the adapter field.
 */
public class WOCompleteFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    /**
     * Whole parsed response of the last successful load; it is only read to build
     * completeWorkOrders.
     */
    private AllWorkIdBean allWorkOrders;
    private MyAdapter adapter;
    /**
     * ID of the last tapped order, sent as the "id" extra to WordDetailActivity.
     */
    private String selectedId;
    private WOCompleteFragmentListener listener;
    private TextView emptyView;
    private KProgressHUD progressHud;
    /**
     * The last state and type passed to loadWorkOrders; pull-to-refresh and onActivityResult reuse
     * them so a reload repeats the same query.
     */
    private int orderState;
    private int orderType;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Orders from allWorkOrders whose completeType is 1 or 2 and whose state is 4 or 5; the
     * unfiltered adapter shows this list and keyword search reads from it.
     */
    private AllWorkIdBean completeWorkOrders;
    /**
     * Result of the last keyword search, handed to a highlighting adapter.
     */
    private List<AllWorkIdBean.Lists> filteredList;

    /**
     * 初始化下拉刷新用到的定制布局
     */
    private void setupSwipeRefresh(){
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.black);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoading();
                loadWorkOrders(orderState,orderType);
                // The swipe spinner is stopped right after the request starts, so the progress HUD
                // shows the wait instead; loadWorkOrders calls showLoading again, which dismisses
                // this HUD before creating its own.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more only clears its loading state, because the whole list arrives in one
                // response.
                swipeRefreshLayout.setLoading(false);
            }
        });
    }

    /**
     * Any HUD still on screen is dismissed first, so repeated calls leave at most one; a new one
     * is created only while the activity is alive and not finishing, and the user can cancel it.
     */
    protected void showLoading(){
        dismissLoading();

        if(getActivity()!=null && !getActivity().isFinishing()) {
            progressHud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(MyApplication.getInstance().getResources().getString(R.string.loading))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
    }

    private void dismissLoading(){
        if(progressHud!=null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * Title callbacks for the host activity; onAttach casts the activity to this type, so a host
     * that does not implement it throws ClassCastException.
     */
    public interface WOCompleteFragmentListener {
        void resetTitle();
        void setTitle(String title);
    }

    /**
     * 加载数据
     */

    public void loadWorkOrders(int state,int type) {
        // Nothing happens unless canRequest() returns true; in that case the stored state and type
        // are not updated either.
        if (canRequest()) {
            showLoading();
            this.orderState = state;
            this.orderType = type;

            //开始执行http请求
            String url = "";
            // Builds the query from the stored credentials, both passed through Uri.encode. Type
            // -1 sends no type parameter, type 0 sends type=1, and type 2 sends type=2; for
            // example, loadCompletedOrders passes (4, -1), so the query ends with &state=4.
            switch (this.orderType) {
                case -1:
                    url = Config.WORKORDER_URL +
                            "?accessKey=" + Config.ACCESS_KEY +
                            "&username=" + Uri.encode(SPUtils.getString(getActivity(), "username", "")) +
                            "&password=" + Uri.encode(SPUtils.getString(getActivity(), "password", "")) +
                            "&state=" + this.orderState;
                    break;
                case 0:
                    url = Config.WORKORDER_URL +
                            "?accessKey=" + Config.ACCESS_KEY +
                            "&username=" + Uri.encode(SPUtils.getString(getActivity(), "username", "")) +
                            "&password=" + Uri.encode(SPUtils.getString(getActivity(), "password", "")) +
                            "&state=" + this.orderState +
                            "&" + "type" + "=" + "1";
                    break;
                case 2:
                    url = Config.WORKORDER_URL +
                            "?accessKey=" + Config.ACCESS_KEY +
                            "&username=" + Uri.encode(SPUtils.getString(getActivity(), "username", "")) +
                            "&password=" + Uri.encode(SPUtils.getString(getActivity(), "password", "")) +
                            "&state=" + this.orderState +
                            "&" + "type" + "=" + this.orderType;
                // Case 2 runs on into default, which only breaks, so the URL built for type 2 is
                // kept.
                default:
                    break;
            }

            // HttpUtils is created with a 10000 timeout, and a cache expiry of 0 means each GET
            // fetches a fresh response instead of a cached one.
            HttpUtils utils = new HttpUtils(10000);
            utils.configCurrentHttpCacheExpiry(0);
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String str) {
                    // The callback can arrive after the fragment has lost its activity; returning
                    // early keeps it from touching views or resources.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        dismissLoading();
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    String str = info.result;
                    String errorMsg = null;
                    // An empty body is ignored without any message; the HUD has already been
                    // dismissed.
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject object = new JSONObject(str);
                            // When "success" is true the body is parsed; otherwise the server's
                            // errorMsg, if present, is shown as a toast.
                            if (object.optBoolean("success")) {
                                allWorkOrders = new Gson().fromJson(str, AllWorkIdBean.class);
                                if (allWorkOrders != null) {
                                    completeWorkOrders = new AllWorkIdBean();
                                    completeWorkOrders.list = new ArrayList<>();
                                    // Keeps an order only if both checks pass; for example,
                                    // completeType 2 with state 5 is kept, while completeType 1
                                    // with state 3 is dropped.
                                    for (int i = 0; i < allWorkOrders.list.size(); i++) {
                                        if ((allWorkOrders.list.get(i).completeType == 1 || allWorkOrders.list.get(i).completeType == 2) && (allWorkOrders.list.get(i).state == 4 || allWorkOrders.list.get(i).state == 5)) {
                                            completeWorkOrders.list.add(allWorkOrders.list.get(i));
                                        }
                                    }

                                    // The title and adapter are only updated while a listener is
                                    // attached. The title is the loading label followed by the
                                    // kept count, such as the label then 7.
                                    if (listener != null) {

                                        listener.resetTitle();
                                        listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders) + completeWorkOrders.list.size());
                                        adapter = new WOCompleteFragment.MyAdapter();
                                        listView.setAdapter(adapter);
                                    }

                                    // The shared empty view follows the kept count whether or not
                                    // the adapter was replaced.
                                    if (completeWorkOrders.list.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(object.optString("errorMsg"))) {
                                    errorMsg = object.optString("errorMsg");
                                    Toast.makeText(MyApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is reported with the same network
                            // error toast as a failed request.
                            dismissLoading();
                            e.printStackTrace();
                            Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Works in two modes chosen by whether filteredOrders is null. The no-argument constructor
     * reads completeWorkOrders directly, while the three-argument one uses the given list and can
     * highlight the keyword.
     */
    public class MyAdapter extends BaseAdapter {
        private boolean highlight;
        private String keyword;
        public List<AllWorkIdBean.Lists> filteredOrders;

        public MyAdapter() {
        }

        public MyAdapter(List<AllWorkIdBean.Lists> filteredOrders, String keyword, boolean highlight) {
            this.filteredOrders = filteredOrders;
            this.highlight = highlight;
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            // Counts the filtered list when there is one, otherwise completeWorkOrders, and gives
            // 0 before any load has filled it.
            return (filteredOrders == null) ? ((completeWorkOrders == null) ? 0 : completeWorkOrders.list.size()) : filteredOrders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and ID 0 for every row; clicks look up order IDs through getOrderId
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AllWorkIdBean.Lists list = null;
            if (filteredOrders == null) {
                list = completeWorkOrders.list.get(position);
            } else {
                list = filteredOrders.get(position);
            }

            ViewHolder holder;
            // A row is inflated once and its views are cached in a ViewHolder stored as its tag,
            // so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.work_order_complete_item, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.work_order_time_tv);
                holder.numberView = (TextView) convertView.findViewById(R.id.work_order_number_tv);
                holder.stateView = (TextView) convertView.findViewById(R.id.work_order_complete_state_tv);
                holder.reasonLayout = (LinearLayout) convertView.findViewById(R.id.no_nomal_reason_linout);
                holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.no_nomal_reason_remark_linout);
                holder.reasonView = (TextView) convertView.findViewById(R.id.no_nomal_reason_tv);
                holder.remarkView = (TextView) convertView.findViewById(R.id.no_nomal_reason_remark_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // In highlight mode, matches of the keyword in the order number and time are coloured;
            // if KeywordUtils throws, the plain text is shown instead.
            if(highlight) {
                // 高亮显示关键词
                try {
                    holder.numberView.setText(KeywordUtils.highlight(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color), (!TextUtils.isEmpty(list.workorderId)) ? list.workorderId : "", keyword));
                    holder.timeView.setText(KeywordUtils.highlight(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color), (!TextUtils.isEmpty(list.createTime)) ? list.createTime : "", keyword));
                } catch (Exception e) {
                    holder.numberView.setText((!TextUtils.isEmpty(list.workorderId)) ? list.workorderId : "");
                    holder.timeView.setText((!TextUtils.isEmpty(list.createTime)) ? list.createTime : "");
                }
            }else {
                holder.numberView.setText((!TextUtils.isEmpty(list.workorderId)) ? list.workorderId : "");
                holder.timeView.setText((!TextUtils.isEmpty(list.createTime)) ? list.createTime : "");
            }
            // Because the load keeps only completeType 1 and 2, and search copies from that
            // result, the default branch is not reached for these lists.
            switch (list.completeType) {
                case 1:
                    holder.reasonLayout.setVisibility(View.GONE);
                    holder.remarkLayout.setVisibility(View.GONE);
                    holder.stateView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.stateView.setText(MyApplication.getInstance().getResources().getString(R.string.nomal_finish));
                    break;
                case 2:
                    // Both rows are made visible again each time, because a recycled view may have
                    // been hidden by case 1.
                    holder.reasonLayout.setVisibility(View.VISIBLE);
                    holder.remarkLayout.setVisibility(View.VISIBLE);
                    holder.reasonView.setText((!TextUtils.isEmpty(list.chargebackreason)) ? list.chargebackreason : "");
                    holder.remarkView.setText((!TextUtils.isEmpty(list.chargebackremark)) ? list.chargebackremark : "");
                    holder.stateView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.text_red));
                    holder.stateView.setText(MyApplication.getInstance().getResources().getString(R.string.no_nomal_finish));
                    break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Caches one row's views so getView can fill them without looking them up again.
         */
        public class ViewHolder {
            private TextView timeView;
            private LinearLayout reasonLayout;
            private LinearLayout remarkLayout;
            private TextView numberView;
            private TextView stateView;
            private TextView reasonView;
            private TextView remarkView;
        }

        /**
         * Reads from the same list getView uses, so a position maps to the row the user tapped; it
         * returns null when the order has no id, and onItemClick then does nothing.
         */
        private String getOrderId(int position) {
            String id = null;
            if (filteredOrders == null) {
                if (!TextUtils.isEmpty(completeWorkOrders.list.get(position).id)) {
                    id = completeWorkOrders.list.get(position).id;
                }
            } else {
                if (!TextUtils.isEmpty(filteredOrders.get(position).id)) {
                    id = filteredOrders.get(position).id;
                }
            }
            return id;
        }
    }

    /**
     * 加载所有的已完结工单
     */

    public void loadCompletedOrders() {

        // Clears the host's title before reloading; the load sets it again with the new count.
        if (listener != null) {
            listener.resetTitle();
        }

        // type为-1时请求不附带type参数
        loadWorkOrders(4,-1);
    }

    /**
     * Keeps an order when its createTime or workorderId contains the keyword, with case counted;
     * for example, IDs "A17" and "B20" with keyword "17" keep only the first. An empty keyword
     * matches every order with a non-empty time or ID, since contains("") is true.
     */
    public void searchByKeyword(String keyword) {
        //根据关键词筛选数据
        if(completeWorkOrders!=null){
            filteredList = new ArrayList<>();
            if(completeWorkOrders.list!=null && completeWorkOrders!=null) {
                for (int i = 0; i < completeWorkOrders.list.size(); i++) {
                    if( (!TextUtils.isEmpty(completeWorkOrders.list.get(i).createTime) && completeWorkOrders.list.get(i).createTime.contains(keyword)) ||
                            (!TextUtils.isEmpty(completeWorkOrders.list.get(i).workorderId) && completeWorkOrders.list.get(i).workorderId.contains(keyword))) {
                        filteredList.add(completeWorkOrders.list.get(i));
                    }
                }

                if(filteredList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }

                if (listener != null) {
                    listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders) + filteredList.size());
                }
                // A new highlighting adapter replaces the old one, so onItemClick reads IDs from
                // the filtered list afterwards.
                adapter = new MyAdapter(filteredList, keyword, true);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 6 matches the code used in onItemClick, so returning from the detail screen reloads
        // the last query whatever the result code.
        if (requestCode == 6) {
            if (listener != null) {
                listener.resetTitle();
            }

            loadWorkOrders(this.orderState,this.orderType);
        }
    }

    /**
     * 绑定用于改变标题的回调
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host to the listener interface; a host that does not implement it fails here.
        listener = (WOCompleteFragment.WOCompleteFragmentListener) activity;
    }

    /**
     * 创建布局
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.workorders_list_fragment, null);
        listView = (ListView) view.findViewById(R.id.workorders_list_lv);
        // The empty view is looked up in the activity's layout, not in this fragment's view, so
        // the activity's layout must contain it.
        emptyView = (TextView) getActivity().findViewById(R.id.service_search_nothing_tv);
        listView.setOnItemClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.custom_refresh);
        setupSwipeRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the HUD so it does not stay on screen after the fragment is destroyed.
        dismissLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes later load callbacks skip the title and adapter updates.
        listener = null;
    }

    /**
     * 列表点击事件
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter field is set by a successful load while attached or by a search, and rows
        // exist only after one of them.
        selectedId = adapter.getOrderId(position);
        if(!TextUtils.isEmpty(selectedId)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WordDetailActivity.class);
            intent.putExtra("id", selectedId);
            startActivityForResult(intent, 6);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible the list is fetched again; when it is hidden,
        // onPageHidden runs, and its body is empty.
        super.setUserVisibleHint(isVisibleToUser);
        //判断当前Fragment是否可见
        if (getUserVisibleHint()) {
            //这里加载已完成工单的接口
            loadCompletedOrders();

        }else {
            onPageHidden();
        }
    }

    private void onPageHidden() {
    }
}
