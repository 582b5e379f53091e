/*
 * Shows a pull-to-refresh list of work orders fetched from the server, lets the user filter it by
 * keyword and opens a detail screen for a tapped order. Becoming visible or returning from the
 * detail screen triggers loadWorkOrders, which sends a GET request, parses the reply with Gson
 * into workOrderData and builds a MyAdapter over the full list. searchWorkOrders later swaps in an
 * adapter over a filtered copy with highlighting, and the adapter reads from that copy when it is
 * set, otherwise from workOrderData. The host activity must implement WOAcceptFragmentListener so
 * the fragment can update the title with the number of rows shown.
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

public class WOAcceptFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	// 显示待领取工单的数据
	private ListView listView;
	/**
	 * Rebuilt after every load and every search, so onItemClick always resolves positions against
	 * the list currently on screen.
	 */
	private MyAdapter adapter;
	/**
	 * Last successful server reply; stays null until the first load succeeds, and searches return
	 * early while it is null.
	 */
	private AllWorkIdBean workOrderData;
	/**
	 * State sent with the last request; pull-to-refresh and the return from the detail screen
	 * reuse it, while reloadList always sends 2.
	 */
	private int state;
	private String selectedId;//选中的工单Id
	private WOAcceptFragmentListener listener;
	private KProgressHUD progressHud;
	/**
	 * Found in the host activity's layout rather than this fragment's view, so it is shared with
	 * the host screen.
	 */
	private TextView emptyTextView;
	private List<AllWorkIdBean.Lists> filteredList;
	private SwipeRefreshLayout refreshLayout;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Re-fetches each time the fragment becomes visible to the user, so switching back to it
		// always shows fresh data.
		if (this.getUserVisibleHint()) {
			reloadList();
		} else {
			onFragmentHidden();
		}
	}

	private void onFragmentHidden() {
	}

	private void reloadList(){
		if (listener != null) {
			listener.resetTitle();
		}
		loadWorkOrders(2);//重新加载数据
	}

	/**
	 * The state is stored only when the network check passes, so a failed check leaves the earlier
	 * value for later refreshes.
	 */
	private void loadWorkOrders(int state) {
		if (checkNetwork()) {
			showLoading();

			this.state = state;
			// Credentials saved in SPUtils are URL-encoded, so a username such as "a b" is sent as
			// "a%20b"; a missing value becomes an empty parameter.
			String workOrderUrl = Config.WORK_ORDER_LIST_URL + "?accessKey=" + Config.ACCESS_KEY + "&username=" + Uri.encode(SPUtils.getString(getActivity(), "username", ""))
					+ "&password=" + Uri.encode(SPUtils.getString(getActivity(), "password", "")) + "&state=" + this.state;

			// 10000 ms timeout; setting the cache expiry to 0 keeps this GET from being answered
			// from the xUtils cache, so each load reaches the server.
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpRequest.HttpMethod.GET, workOrderUrl, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					try {
						// The callback can arrive after the fragment has left its activity;
						// returning early avoids touching views or a missing context.
						if (getActivity() == null || getActivity().isFinishing() ) {
							return;
						}
						dismissLoading();
						Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (getActivity() == null || getActivity().isFinishing() ) {
						return;
					}
					dismissLoading();
					String json=responseInfo.result;

					// An empty body is ignored silently: the spinner is already gone and the list
					// keeps its earlier contents.
					if (TextUtils.isEmpty(json)) {
						return;
					}

					try {
						JSONObject jsonObject = new JSONObject(json);
						// The reply is parsed twice, once as a JSONObject to read the success flag
						// and once with Gson into the bean that backs the adapter.
						if (jsonObject.optBoolean("success")) {
							Gson gson = new Gson();
							workOrderData = gson.fromJson(json, AllWorkIdBean.class);
							if (workOrderData != null) {

								// The title and the new adapter are set only while a host listener
								// is attached.
								if(listener!=null){
									listener.resetTitle();
									listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders) + workOrderData.list.size());
									adapter = new MyAdapter();
									listView.setAdapter(adapter);
								}

								// The empty-state text follows the full list size, e.g. 0 orders
								// shows it and 3 orders hides it.
								if (workOrderData.list.size() == 0) {
									emptyTextView.setVisibility(View.VISIBLE);
								}else {
									emptyTextView.setVisibility(View.GONE);
								}
							}

						} else {

							// On a reply with success false, a toast appears only when the server
							// supplied a non-empty errorMsg.
							if (!TextUtils.isEmpty(jsonObject.optString("errorMsg"))) {
								// 失败,显示错误信息
								Toast.makeText(MyApplication.getInstance(),
										jsonObject.optString("errorMsg"), Toast.LENGTH_SHORT)
										.show();
							}
						}

					} catch (JSONException e) {
						// 解析异常
						dismissLoading();
						e.printStackTrace();
						Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void setupRefreshLayout(){
		refreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.black);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reuses the stored state; the refresh indicator is cleared straight away while
				// the loading HUD shows progress instead.
				loadWorkOrders(state);
				refreshLayout.setRefreshing(false);
			}
		});
		refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Loading more is not supported, so the load indicator is cleared at once.
				refreshLayout.setLoading(false);
			}
		});
	}

	protected void showLoading() {
		// Dismissing first keeps at most one HUD alive when loads overlap.
		dismissLoading();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		progressHud = KProgressHUD.create(getActivity())
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel(MyApplication.getInstance().getResources().getString(R.string.loading))
				.setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
	}

	private void dismissLoading() {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
	}

	/**
	 * Keeps orders whose createTime or workorderId contains the query; the else-if adds an order
	 * once even when both match, e.g. query "15" with workorderId "W15" and a createTime
	 * containing "15".
	 */
	public void searchWorkOrders(String query){
		if (workOrderData != null){
			filteredList = new ArrayList<>();
			if (workOrderData.list != null && workOrderData != null) {
				for (int i=0; i<workOrderData.list.size(); i++){
					if (!TextUtils.isEmpty(workOrderData.list.get(i).createTime) && workOrderData.list.get(i).createTime.contains(query)) {
						filteredList.add(workOrderData.list.get(i));
					}else if (!TextUtils.isEmpty(workOrderData.list.get(i).workorderId) && workOrderData.list.get(i).workorderId.contains(query)) {
						filteredList.add(workOrderData.list.get(i));
					}
				}
				if (filteredList.size() == 0) {
					emptyTextView.setVisibility(View.VISIBLE);
				}else {
					emptyTextView.setVisibility(View.GONE);
				}
				if(listener!=null){
					listener.setTitle(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders) + filteredList.size());
				}
				// Passing the filtered copy switches the adapter to search mode, so getIdAt and
				// getView read positions from it instead of the full list.
				adapter = new MyAdapter(filteredList,query,true);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without an id yield null here, and the click is then ignored.
		selectedId = adapter.getIdAt(position);
		if (!TextUtils.isEmpty(selectedId)){
			Intent intent = new Intent();
			intent.setClass(getActivity(), WordDetailActivity.class);
			intent.putExtra("id",selectedId );
			// Request code 9 ties this launch to the reload in onActivityResult.
			startActivityForResult(intent, 9);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissLoading();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Any result code, including a cancel, reloads the list so changes made on the detail
			// screen appear.
			case 9:
				if (listener != null) {
					listener.resetTitle();
				}
				loadWorkOrders(state);//重新加载数据
				break;

			default:
				break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// WOAcceptFragmentListener.
		listener = (WOAcceptFragmentListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters are not applied
		// against the container.
		View view = View.inflate(getActivity(), R.layout.workorders_list_fragment,null);
		listView = (ListView) view.findViewById(R.id.workorders_list_lv);
		emptyTextView = (TextView) getActivity().findViewById(R.id.service_search_nothing_tv);
		listView.setOnItemClickListener(this);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.custom_refresh);
		setupRefreshLayout();
		return view;
	}

	/**
	 * 工单列表的适配器
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * Null means the adapter shows workOrderData's full list; non-null means it shows these
		 * search results.
		 */
		public List<AllWorkIdBean.Lists> items;
		//关键字高亮显示
		private boolean highlight;
		private String keyword;
		/**
		 * Creates an adapter with items null and highlighting off, i.e. over the full list.
		 */
		public MyAdapter(){}
		public MyAdapter(List<AllWorkIdBean.Lists> filteredList, String query, boolean isSearch){
			this.items = filteredList;
			this.highlight = isSearch;
			this.keyword = query;
		}

		/**
		 * Picks the id from the same source as getView, so a position maps to the row the user
		 * tapped; returns null when that id is empty.
		 */
		private String getIdAt(int position) {
			String workId = null;
			if (items == null) {
				if (!TextUtils.isEmpty(workOrderData.list.get(position).id)) {
					workId = workOrderData.list.get(position).id ;
				}
			}else {//查找
				if (!TextUtils.isEmpty(items.get(position).id)) {
					workId = items.get(position).id ;//<-来自searchView
				}
			}
			return workId;
		}

		@Override
		public int getCount() {
			// Search results when present, otherwise the full list, and 0 before any data has
			// loaded.
			return items == null ? (workOrderData == null ? 0 : workOrderData.list.size()) : items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 返回一个填充了工单数据的条目
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AllWorkIdBean.Lists listData;
			if (items == null) {
				listData = workOrderData.list.get(position);
			}else {
				listData = items.get(position);
			}

			ViewHolder viewHolder;
			// Rows are recycled: a new view is inflated only when none is supplied, and its child
			// views are cached in a ViewHolder tag so findViewById runs once per view.
			if (null ==convertView ) {

				viewHolder = new ViewHolder();

				convertView= View.inflate( getActivity(), R.layout.work_order_accept_item , null);
				viewHolder.timeView = (TextView)convertView.findViewById(R.id.work_order_time_tv);
				viewHolder.numberView = (TextView)convertView.findViewById(R.id.work_order_number_tv);
				viewHolder.stateView = (TextView) convertView.findViewById(R.id.work_order_accept_state_tv);
				//退单原因
				viewHolder.reasonLayout = (LinearLayout)convertView.findViewById(R.id.discontinue_reason_linout);
				viewHolder.remarkLayout = (LinearLayout)convertView.findViewById(R.id.discontinue_reason_remark_linout);
				viewHolder.discontinueView = (TextView)convertView.findViewById(R.id.the_discontinue_tv);
				viewHolder.discontinueRemarkView = (TextView)convertView.findViewById(R.id.the_discontinue_remark_tv);

				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (highlight == true){
				try {
					// Null fields become "" before highlighting; if highlighting throws, the catch
					// falls back to the plain text.
					viewHolder.numberView.setText(KeywordUtils.highlight(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color), listData.workorderId == null ? "" : listData.workorderId, keyword));
					viewHolder.timeView.setText(KeywordUtils.highlight(MyApplication.getInstance().getResources().getColor(R.color.tab_layout_selected_text_color), listData.createTime == null ? "" : listData.createTime, keyword));
				}catch (Exception e){
					viewHolder.numberView.setText(!TextUtils.isEmpty(listData.workorderId) ? listData.workorderId : "");
					viewHolder.timeView.setText(!TextUtils.isEmpty(listData.createTime) ? listData.createTime : "");
				}
			}else {
				viewHolder.numberView.setText(!TextUtils.isEmpty(listData.workorderId) ? listData.workorderId : "");
				viewHolder.timeView.setText(!TextUtils.isEmpty(listData.createTime) ? listData.createTime : "");
			}

			//退单逻辑判断
			if (listData.discontinue){
				viewHolder.reasonLayout.setVisibility(View.VISIBLE);
				viewHolder.remarkLayout.setVisibility(View.VISIBLE);
				viewHolder.discontinueView.setText(!TextUtils.isEmpty(listData.discontinuereason) ? listData.discontinuereason : "");
				viewHolder.discontinueRemarkView.setText(!TextUtils.isEmpty(listData.discontinueremark) ? listData.discontinueremark : "");
			}else {
				viewHolder.reasonLayout.setVisibility(View.GONE);
				viewHolder.remarkLayout.setVisibility(View.GONE);
			}


			//状态处理
			switch (listData.step) {
				case 0:// 未领料
					viewHolder.stateView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.blue));
					viewHolder.stateView.setText(MyApplication.getInstance().getResources()
							.getString(R.string.before_pick_goods));
					break;

				case 1:// 无料
					viewHolder.stateView.setTextColor(MyApplication.getInstance().getResources()
							.getColor(R.color.text_red));
					viewHolder.stateView.setText(MyApplication.getInstance().getResources()
							.getString(R.string.no_goods));
					break;

				case 2:// 已领取
					viewHolder.stateView.setTextColor(MyApplication.getInstance().getResources()
							.getColor(R.color.little_green));
					viewHolder.stateView.setText(MyApplication.getInstance().getResources()
							.getString(R.string.had_pick_goods));
					break;
			}
			return convertView;
		}

		/**
		 * Holds one row's child views so a recycled row can be refilled without looking them up
		 * again.
		 */
		public class ViewHolder{
			private TextView timeView;
			private TextView numberView;
			private TextView stateView;
			//退单原因
			private LinearLayout reasonLayout;
			private LinearLayout remarkLayout;
			private TextView discontinueView;
			private TextView discontinueRemarkView;
		}


	}

	/**
	 * 待配置Fragment给Activity传递数据
	 */
	public interface WOAcceptFragmentListener {
		/**
		 * Receives the label plus the count of rows shown, after each load and each search.
		 */
		void setTitle(String title);
		/**
		 * Called before every load so the host can restore its default title.
		 */
		void resetTitle();
	}



}
