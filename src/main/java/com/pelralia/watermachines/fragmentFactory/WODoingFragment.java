/*
 * Shows the signed-in user's in-progress work orders in a list, with pull-to-refresh and local
 * search. Becoming visible via setUserVisibleHint, a pull-to-refresh, or returning from the detail
 * screen each calls loadWorkOrders. That method sends an asynchronous GET and keeps only orders
 * whose step is at least 2 in doingOrders. MyAdapter then turns each order's step and paystate
 * into a column of coloured status lines, and search narrows doingOrders by substring. The hosting
 * activity must implement WODoingFragmentListener; each load and search updates its title with the
 * number of orders shown.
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

public class WODoingFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Whole parsed response from the last successful load, before filtering; only read inside
     * onSuccess to build doingOrders.
     */
    private AllWorkIdBean allWorkOrders;
    /**
     * Subset of allWorkOrders with step >= 2. The no-argument MyAdapter and search both read this
     * field directly, so replacing it changes what an unfiltered adapter shows.
     */
    private AllWorkIdBean doingOrders;//正在做的工单
    private MyAdapter adapter;
    private ListView listView;
    private TextView emptyTextView;

    /**
     * Query parameters of the most recent loadWorkOrders call; pull-to-refresh and the return from
     * the detail screen reuse them to repeat the same query.
     */
    private int state;
    private int payState;


    private WODoingFragmentListener listener;
    private KProgressHUD progressHud;
    /**
     * Id of the last tapped order, passed to WordDetailActivity as the "id" extra.
     */
    private String selectedId;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Matches from the latest search; the search adapter holds this same list instance, not a
     * copy.
     */
    private List<AllWorkIdBean.Lists> searchResults ;


    /* 初始化下拉刷新上拉加载 */
    private void initRefreshLayout() {
        // Four colour resources passed to the custom refresh layout's setColor.
        refreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.black);
        // Reloads with the saved state/payState.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadWorkOrders also calls showLoading, and showLoading dismisses any HUD first,
                // so this HUD is replaced rather than stacked.
                showLoading();
                WODoingFragment.this.loadWorkOrders(state ,payState);
                // The request is asynchronous, so the pull spinner stops at once and the loading
                // HUD marks the load until its callback hides it.
                refreshLayout.setRefreshing(false);
            }
        });
        // Load-more does no fetch; it only clears the loading indicator, because the whole list
        // arrives in one response.
        refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(false);
            }
        });

    }

    /** 显示加载提示框 */
    protected void showLoading() {

        // Dismisses any earlier HUD first, so progressHud only ever references the one on screen
        // and none is left orphaned when a second load starts.
        hideLoading();

        // Skips the HUD when the fragment is detached or the activity is closing, because creating
        // a dialog there needs a live activity.
        if (WODoingFragment.this.getActivity() != null && !WODoingFragment.this.getActivity().isFinishing()) {
            progressHud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(MyApplication.getInstance().getResources().getString(R.string.loading))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
    }

    /** 隐藏加载提示框 */
    protected void hideLoading() {

        // Safe to call repeatedly: it does nothing when no HUD exists or it is already dismissed.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }


    /**
     * 加载工单记录
     *
     * @param step 工单状态
     * @param paystate 付款状态, -1 表示不按付款状态筛选
     */
    public void loadWorkOrders(int step ,  int paystate){
       // Does nothing at all, not even saving step/paystate, when checkNetwork() returns false.
       if (checkNetwork()){
           showLoading();
           // The fields are set before the URL is built, because the URL reads state and payState
           // from the fields rather than from the parameters.
           state = step;
           payState = paystate;
           String urls = null;
           // Both branches send the access key, the stored username and password (percent-encoded
           // by Uri.encode, so "a&b" becomes "a%26b" and cannot split the query), and state. Any
           // paystate other than -1 also appends "&paystate=".
           switch (paystate){

               case -1:
                   urls =
                           Config.WORK_ORDER_LIST_URL
                                   + "?accessKey=" + Config.ACCESS_KEY
                                   + "&username=" + Uri.encode(SPUtils.getString(getActivity(), "username", ""))
                                   + "&password=" + Uri.encode(SPUtils.getString(getActivity(), "password", ""))
                                   + "&state=" + state;
                   break;
               default:
                   urls =
                           Config.WORK_ORDER_LIST_URL
                                   + "?accessKey=" + Config.ACCESS_KEY
                                   + "&username=" + Uri.encode(SPUtils.getString(getActivity(), "username", ""))
                                   + "&password=" + Uri.encode(SPUtils.getString(getActivity(), "password", ""))
                                   + "&state=" + state + "&paystate=" + payState;
           break;
       }
           // 10000 ms timeout; cache expiry 0 keeps GET responses uncached, so a refresh always
           // reaches the server.
           HttpUtils httpUtils = new HttpUtils(10000);
           httpUtils.configCurrentHttpCacheExpiry(0L);
           final String url = urls;
           // xUtils runs the request in the background and delivers onFailure or onSuccess later
           // on the main thread, so the method returns before any data arrives.
           httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
               @Override
               public void onFailure(HttpException e, String s) {
                   // Only reacts if the activity still exists; any exception while hiding the HUD
                   // or toasting is printed and swallowed.
                   try {
                       if (getActivity() != null && !getActivity().isFinishing()) {
                           hideLoading();
                           Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                       }
                   } catch (Exception exception) {
                       exception.printStackTrace();
                   }
               }

               @Override
               public void onSuccess(ResponseInfo<String> info) {

                   // A response arriving after the activity has gone is dropped entirely, so no
                   // view is touched.
                   if (getActivity() != null && !getActivity().isFinishing()) {

                       hideLoading();

                       String result = info.result;

                       // An empty body leaves the HUD hidden and the list unchanged, with no
                       // message.
                       if (!TextUtils.isEmpty(result)) {

                           try {
                               JSONObject jsonObject = new JSONObject(result);
                               // The body is parsed twice: once with JSONObject to read the
                               // "success" flag, then with Gson into AllWorkIdBean.
                               boolean success = jsonObject.optBoolean("success");
                               if (success) {
                                   allWorkOrders = new Gson().fromJson(result, AllWorkIdBean.class);

                                   if (allWorkOrders != null) {
                                       doingOrders = new AllWorkIdBean();
                                       doingOrders.list = new ArrayList<>();

                                       // Keeps orders whose step is 2 or more, in server order.
                                       // For example, steps 1, 2, 5, 8, 1 leave three orders, and
                                       // the title shows 3.
                                       for (int j = 0; j < allWorkOrders.list.size(); j++) {
                                           if (allWorkOrders.list.get(j).step >= 2) {
                                              doingOrders.list.add(allWorkOrders.list.get(j));
                                           }
                                       }

                                       // The title and a fresh no-argument adapter (which reads
                                       // doingOrders directly, leaving any earlier search results
                                       // behind) are only set while an activity listener is
                                       // attached.
                                       if (listener != null) {
                                           listener.resetTitle();
                                           listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders) + doingOrders.list.size());
                                           adapter = new MyAdapter();
                                           listView.setAdapter(adapter);
                                       }

                                       // The empty-state view belongs to the activity layout (see
                                       // onCreateView), so this fragment shows or hides a shared
                                       // view.
                                       if (doingOrders.list.size() == 0) {
                                           emptyTextView.setVisibility(View.VISIBLE);
                                       } else {
                                           emptyTextView.setVisibility(View.GONE);
                                       }
                                   }
                               } else {
                                   // When success is false, the server's errorMsg is toasted only
                                   // if it is non-empty; the list keeps its old contents.
                                   if (!TextUtils.isEmpty(jsonObject.optString("errorMsg"))) {
                                       Toast.makeText(MyApplication.getInstance(), jsonObject.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                                   }
                               }
                           } catch (JSONException e) {
                               // Malformed JSON is reported with the same network-error toast as a
                               // failed request.
                               hideLoading();
                               e.printStackTrace();
                               Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                           }
                       }
                   }

               }
           });

       }
    }


    /**
     * Filters the last loaded doingOrders locally, without a request. An order matches when its
     * createTime or workorderId contains the text, case-sensitively by String.contains; for
     * example "A12" matches workorderId "WA123". An empty string matches every order with a
     * non-empty time or id, and the argument must be non-null. Before any load has succeeded
     * doingOrders is null and the call does nothing.
     */
    public void search(String search) {

        if (doingOrders != null) {

            searchResults = new ArrayList<>();

            if (doingOrders.list != null && doingOrders != null) {
                for (int i = 0; i < doingOrders.list.size(); i++) {
                        if ((!TextUtils.isEmpty(doingOrders.list.get(i).createTime) && doingOrders.list.get(i).createTime.contains(search))
                                ||(!TextUtils.isEmpty(doingOrders.list.get(i).workorderId) && doingOrders.list.get(i).workorderId.contains(search))
                                ) {
                            searchResults.add(doingOrders.list.get(i));
                        }

                }

                // Shows the empty-state view when no order matches, so a search with no hits reads
                // the same as an empty load.
                if (searchResults.size() == 0) {
                    emptyTextView.setVisibility(View.VISIBLE);
                } else {
                    emptyTextView.setVisibility(View.GONE);
                }

                // Unlike a load, resetTitle is not called first; only the count text is replaced.
                if (listener != null) {
                    listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders) + searchResults.size());
                }
                // The three-argument adapter keeps its own list and highlights the keyword, so
                // later clicks resolve ids against searchResults, not doingOrders.
                adapter = new MyAdapter(searchResults, search , true);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Request code 7 is the one onItemClick uses to open WordDetailActivity; on any return,
     * whatever the resultCode, the title is reset and the previous query reloaded so changes made
     * on the detail screen appear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7){
            if (listener != null){
                listener.resetTitle();
            }
            loadWorkOrders(state , payState);
        }
    }



    /**
     * The host activity must implement WODoingFragmentListener, otherwise this cast throws
     * ClassCastException during attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (WODoingFragmentListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = View.inflate(getActivity(), R.layout.workorders_list_fragment, null);
            listView = (ListView) view.findViewById(R.id.workorders_list_lv);
            // The empty-state text view is looked up in the activity's layout, not in this
            // fragment's inflated view, so that layout must contain service_search_nothing_tv.
            emptyTextView = (TextView) getActivity().findViewById(R.id.service_search_nothing_tv);
            listView.setOnItemClickListener(this);

            // The custom refresh layout lives inside the fragment view and is wired up before the
            // view is returned.
            refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.custom_refresh);
            this.initRefreshLayout();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a HUD that may still be showing if the fragment is destroyed during a request.
        this.hideLoading();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks after detach skip title updates through the null checks.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           // Position is resolved against whichever list the current adapter shows (doingOrders,
           // or searchResults after a search).
           selectedId = adapter.getWorkOrderId(position);
           // An order without an id is not opened; the tap is ignored.
           if (!TextUtils.isEmpty(selectedId)){
               Intent intent = new Intent();
               intent.setClass(getActivity(), WordDetailActivity.class);
               intent.putExtra("id", selectedId);
               startActivityForResult(intent, 7);
           }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called by the host each time this page's visibility changes; every time it becomes visible,
     * the list reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 每次用户可见的时候加载数据

        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserHidden();
        }
    }

    /**
     * Each time the page appears it queries with step 3 and paystate -1 (no paystate parameter).
     * These values overwrite state/payState, so later refreshes repeat this query.
     */
    private void onUserVisible() {
       if (listener != null){
           listener.resetTitle();
       }
      this.loadWorkOrders(3 , -1);
    }

    private void onUserHidden() {
        //do nothing in here ,Use it as necessary
    }

    /**
     * Works in two modes. The no-argument form leaves orders null and reads doingOrders live. The
     * three-argument form shows a fixed list and, when highlight is true, marks the keyword in the
     * id and time.
     */
    public class MyAdapter extends BaseAdapter{

        private String keyword;
        public List<AllWorkIdBean.Lists> orders ;
        private boolean highlight;

        /**
         * Leaves orders null, so every lookup goes through the fragment's doingOrders.
         */
        public MyAdapter(){

        }

        public MyAdapter(List<AllWorkIdBean.Lists> orders , String keyword , boolean highlight){
            this.orders = orders;
            this.highlight = highlight;
            this.keyword = keyword;
        }

        /**
         * Returns the id at position from the adapter's list, or null when that id is empty;
         * onItemClick relies on this null to ignore the tap.
         */
        private String getWorkOrderId(int position){
            if (orders == null){
                if (!TextUtils.isEmpty(doingOrders.list.get(position).id)){
                    return doingOrders.list.get(position).id;
                }
            }else{
                if (!TextUtils.isEmpty(orders.get(position).id)){
                    return orders.get(position).id;
                }
            }
            return null;
        }


        /**
         * Counts 0 when no load has succeeded yet (doingOrders null) in the no-argument mode.
         */
        @Override
        public int getCount() {
            return orders == null ? (doingOrders == null ? 0 : doingOrders.list.size()) : orders.size();
        }

        /**
         * Not used for lookups; positions are resolved through getWorkOrderId and getView instead.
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

            ViewHolder holder = null;
            AllWorkIdBean.Lists l = null;

            // Picks the row's order from the same list that getCount measured.
            if (orders != null){
                 l = orders.get(position);
            }else{
                 l = doingOrders.list.get(position);
            }

            // Standard view recycling: a new row caches its child views in a ViewHolder tag, and a
            // recycled row reuses them. Each bind therefore has to set every view's visibility and
            // text, or values from the previous order would remain.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.work_order_doing_item, null);

                holder.timeText = (TextView) convertView.findViewById(R.id.work_order_time_tv);
                holder.numberText = (TextView) convertView.findViewById(R.id.work_order_number_tv);

                holder.inputIdState = (TextView) convertView.findViewById(R.id.wodoing_input_id_state_tv);
                holder.snState = (TextView) convertView.findViewById(R.id.wodoing_sn_state_tv);
                holder.simState = (TextView) convertView.findViewById(R.id.wodoing_sim_state_tv);
                holder.payStateText = (TextView) convertView.findViewById(R.id.wodoing_pay_state_tv);

                holder.discontinueLayout = (LinearLayout)convertView.findViewById(R.id.discontinue_reason_linout);
                holder.discontinueRemarkLayout = (LinearLayout)convertView.findViewById(R.id.discontinue_reason_remark_linout);
                holder.discontinueText = (TextView)convertView.findViewById(R.id.the_discontinue_tv);
                holder.discontinueRemarkText = (TextView)convertView.findViewById(R.id.the_discontinue_remark_tv);

                holder.userInfoState = (TextView) convertView.findViewById(R.id.wodoing_user_information_state_tv);
                holder.billState = (TextView) convertView.findViewById(R.id.wodoing_bill_state_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //时间及工单编号
            if (highlight){
                // highlightKeyword colours matches of the keyword inside the id and time with the
                // selected-tab colour. If it throws, the row falls back to plain text, so a bad
                // keyword still shows the row.
                try{
                    holder.numberText.setText(KeywordUtils.highlightKeyword(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color) , !TextUtils.isEmpty(l.workorderId) ? l.workorderId : "" , keyword));
                    holder.timeText.setText(KeywordUtils.highlightKeyword(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color) , !TextUtils.isEmpty(l.createTime) ? l.createTime : "" , keyword));
                }catch (Exception e){
                    holder.numberText.setText(!TextUtils.isEmpty(l.workorderId) ? l.workorderId : "");
                    holder.timeText.setText(!TextUtils.isEmpty(l.createTime) ? l.createTime : "");
                }
            }else{
                holder.numberText.setText(!TextUtils.isEmpty(l.workorderId) ? l.workorderId : "");
                holder.timeText.setText(!TextUtils.isEmpty(l.createTime) ? l.createTime : "");
            }

            //中止原因
            if (l.discontinue){
                // Discontinued orders show both the reason and the remark rows, with empty text
                // when a field is empty; other orders hide both rows.
                holder.discontinueLayout.setVisibility(View.VISIBLE);
                holder.discontinueRemarkLayout.setVisibility(View.VISIBLE);
                holder.discontinueText.setText(!TextUtils.isEmpty(l.discontinuereason) ? l.discontinuereason : "");
                holder.discontinueRemarkText.setText(!TextUtils.isEmpty(l.discontinueremark) ? l.discontinueremark : "");
            }else{
                holder.discontinueLayout.setVisibility(View.GONE);
                holder.discontinueRemarkLayout.setVisibility(View.GONE);
            }

            // Each step shows one more status line than the step before: step 2 shows one, step 7
            // shows six. Completed stages are green (little_green), the current pending one is
            // blue, and a failed payment review is red. A step with no case here leaves the row's
            // status views as they were last bound.
            switch (l.step){

                case 2:
                    //待录入设备编号
                    holder.inputIdState.setVisibility(View.VISIBLE);
                    holder.snState.setVisibility(View.GONE);
                    holder.simState.setVisibility(View.GONE);
                    holder.payStateText.setVisibility(View.GONE);
                    holder.userInfoState.setVisibility(View.GONE);
                    holder.billState.setVisibility(View.GONE);

                    holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                    holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.before_input_id));
                    break;

                case 3:
                    //设备编号已录入,待扫描SN
                    holder.inputIdState.setVisibility(View.VISIBLE);
                    holder.snState.setVisibility(View.VISIBLE);
                    holder.simState.setVisibility(View.GONE);
                    holder.payStateText.setVisibility(View.GONE);
                    holder.userInfoState.setVisibility(View.GONE);
                    holder.billState.setVisibility(View.GONE);

                    holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.inputed_id));

                    holder.snState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                    holder.snState.setText(MyApplication.getInstance().getResources().getString(R.string.before_sn_scaned));
                    break;

                case 4:
                    //SN已扫描,待激活SIM卡
                    holder.inputIdState.setVisibility(View.VISIBLE);
                    holder.snState.setVisibility(View.VISIBLE);
                    holder.simState.setVisibility(View.VISIBLE);
                    holder.payStateText.setVisibility(View.GONE);
                    holder.userInfoState.setVisibility(View.GONE);
                    holder.billState.setVisibility(View.GONE);

                    holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.inputed_id));

                    holder.snState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.snState.setText(MyApplication.getInstance().getResources().getString(R.string.sn_had_scaned));

                    holder.simState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                    holder.simState.setText(MyApplication.getInstance().getResources().getString(R.string.before_sim_activate));
                    break;

                case 5:
                    //SIM卡已激活,显示付款状态
                    holder.inputIdState.setVisibility(View.VISIBLE);
                    holder.snState.setVisibility(View.VISIBLE);
                    holder.simState.setVisibility(View.VISIBLE);
                    holder.payStateText.setVisibility(View.VISIBLE);
                    holder.userInfoState.setVisibility(View.GONE);
                    holder.billState.setVisibility(View.GONE);

                    holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.inputed_id));

                    holder.snState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.snState.setText(MyApplication.getInstance().getResources().getString(R.string.sn_had_scaned));

                    holder.simState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.simState.setText(MyApplication.getInstance().getResources().getString(R.string.sim_activated));

                    // At step 5 paystate 0, 1 and 2 set the payment line; paystate 3 has no case
                    // here, so the text keeps its last bound value.
                    switch (l.paystate){
                        case 0:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.before_to_pay));
                            break;
                        case 1:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.auditing));
                            break;
                        case 2:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.text_red));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.not_pass));
                            break;
                    }
                    break;

                case 6:
                    //待提交用户信息
                    holder.inputIdState.setVisibility(View.VISIBLE);
                    holder.snState.setVisibility(View.VISIBLE);
                    holder.simState.setVisibility(View.VISIBLE);
                    holder.payStateText.setVisibility(View.VISIBLE);
                    holder.userInfoState.setVisibility(View.VISIBLE);
                    holder.billState.setVisibility(View.GONE);

                    holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.inputed_id));

                    holder.snState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.snState.setText(MyApplication.getInstance().getResources().getString(R.string.sn_had_scaned));

                    holder.simState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.simState.setText(MyApplication.getInstance().getResources().getString(R.string.sim_activated));

                    // From step 6 on, paystate 3 is also handled, showing the paid text in green.
                    switch (l.paystate){
                        case 0:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.before_to_pay));
                            break;
                        case 1:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.auditing));
                            break;
                        case 2:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.text_red));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.not_pass));
                            break;
                        case 3:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.had_pay));
                            break;
                    }

                    // At step 6 the user-information line is the pending (blue) stage.
                    holder.userInfoState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                    holder.userInfoState.setText(MyApplication.getInstance().getResources().getString(R.string.before_user_information_submit));
                    break;

                case 7:
                    //已录入用户信息,待开发票
                    holder.inputIdState.setVisibility(View.VISIBLE);
                    holder.snState.setVisibility(View.VISIBLE);
                    holder.simState.setVisibility(View.VISIBLE);
                    holder.payStateText.setVisibility(View.VISIBLE);
                    holder.userInfoState.setVisibility(View.VISIBLE);
                    holder.billState.setVisibility(View.VISIBLE);

                    holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.inputed_id));

                    holder.snState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.snState.setText(MyApplication.getInstance().getResources().getString(R.string.sn_had_scaned));

                    holder.simState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.simState.setText(MyApplication.getInstance().getResources().getString(R.string.sim_activated));

                    switch (l.paystate){
                        case 0:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.before_to_pay));
                            break;
                        case 1:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.auditing));
                            break;
                        case 2:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.text_red));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.not_pass));
                            break;
                        case 3:
                            holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                            holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.had_pay));
                            break;
                    }

                    holder.userInfoState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                    holder.userInfoState.setText(MyApplication.getInstance().getResources().getString(R.string.user_information_submited));

                   // At step 7 user information is done, and the invoice line is the pending
                   // (blue) stage.
                   holder.billState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                   holder.billState.setText(MyApplication.getInstance().getResources().getString(R.string.before_open_bill));

                    break;

                // Step 8 shows all six lines in green; the billing flag only chooses whether the
                // invoice line reads had_open_bill or not_open_bill.
                case 8:

                    if (l.billing){
                        //已完成开票
                        holder.inputIdState.setVisibility(View.VISIBLE);
                        holder.snState.setVisibility(View.VISIBLE);
                        holder.simState.setVisibility(View.VISIBLE);
                        holder.payStateText.setVisibility(View.VISIBLE);
                        holder.userInfoState.setVisibility(View.VISIBLE);
                        holder.billState.setVisibility(View.VISIBLE);

                        holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.inputed_id));

                        holder.snState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.snState.setText(MyApplication.getInstance().getResources().getString(R.string.sn_had_scaned));

                        holder.simState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.simState.setText(MyApplication.getInstance().getResources().getString(R.string.sim_activated));

                        switch (l.paystate){
                            case 0:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.before_to_pay));
                                break;
                            case 1:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.auditing));
                                break;
                            case 2:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.text_red));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.not_pass));
                                break;
                            case 3:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.had_pay));
                                break;
                        }

                        holder.userInfoState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.userInfoState.setText(MyApplication.getInstance().getResources().getString(R.string.user_information_submited));

                        holder.billState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.billState.setText(MyApplication.getInstance().getResources().getString(R.string.had_open_bill));
                    }else{
                        //待开发票
                        holder.inputIdState.setVisibility(View.VISIBLE);
                        holder.snState.setVisibility(View.VISIBLE);
                        holder.simState.setVisibility(View.VISIBLE);
                        holder.payStateText.setVisibility(View.VISIBLE);
                        holder.userInfoState.setVisibility(View.VISIBLE);
                        holder.billState.setVisibility(View.VISIBLE);

                        holder.inputIdState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.inputIdState.setText(MyApplication.getInstance().getResources().getString(R.string.inputed_id));

                        holder.snState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.snState.setText(MyApplication.getInstance().getResources().getString(R.string.sn_had_scaned));

                        holder.simState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.simState.setText(MyApplication.getInstance().getResources().getString(R.string.sim_activated));

                        switch (l.paystate){
                            case 0:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.before_to_pay));
                                break;
                            case 1:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.auditing));
                                break;
                            case 2:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.text_red));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.not_pass));
                                break;
                            case 3:
                                holder.payStateText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                                holder.payStateText.setText(MyApplication.getInstance().getResources().getString(R.string.had_pay));
                                break;
                        }

                        holder.userInfoState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.userInfoState.setText(MyApplication.getInstance().getResources().getString(R.string.user_information_submited));

                        holder.billState.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.little_green));
                        holder.billState.setText(MyApplication.getInstance().getResources().getString(R.string.not_open_bill));
                    }
                    break;
            }



            // The recycled or newly inflated row, now bound to this position's order.
            return convertView;
        }


        /**
         * Caches a row's child views so recycled rows skip repeated findViewById calls.
         */
        public class ViewHolder{
            private TextView numberText;
            private TextView timeText;
            private TextView inputIdState;
            private TextView snState;
            private TextView simState;
            private TextView payStateText;

            private LinearLayout discontinueLayout;
            private TextView discontinueText;
            private LinearLayout discontinueRemarkLayout;
            private TextView discontinueRemarkText;

            private TextView billState;
            private TextView userInfoState;
        }

    }


    /**
     * Implemented by the host activity (cast in onAttach). The fragment calls resetTitle before a
     * load, then setTitle with the now_show_workorders text plus the number of orders shown.
     */
    public interface WODoingFragmentListener{
        void resetTitle();
        void setTitle(String title);
    }

}
