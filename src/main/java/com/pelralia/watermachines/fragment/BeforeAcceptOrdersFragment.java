/*
 * Shows the work orders of one status tab fetched from the server, lets the user accept or refuse
 * each one, and filters the loaded list locally by a search key. loadOrders reads the order type
 * and sub-type from the hosting WaterPurifierWorkOrdersActivity and requests page 1 with a page
 * size of 200. It hands the result to a CustomerWorkOrderAdapter and reports the shown count
 * through the WorkOrdersFragmentListener that the activity implements. Accepting goes through
 * confirmOrder; refusing first collects a reason in RefuseReasonDialog and then calls assignOrder.
 * All request subscriptions share one CompositeDisposable, and onAttach must run before loadOrders
 * because that is where the host activity is cast and stored.
 */
package com.pelralia.watermachines.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.activity.workorder.WaterPurifierWorkOrdersActivity;
import com.pelralia.watermachines.activity.workorder.WorkOrderDetailActivity;
import com.pelralia.watermachines.adapter.workorder.CustomerWorkOrderAdapter;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderList;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderStep;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.dialog.RedMoneyDialog;
import com.pelralia.watermachines.dialog.RefuseReasonDialog;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;
import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.listener.WorkOrderItemListener;
import com.pelralia.watermachines.listener.WorkOrdersFragmentListener;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.T;
import com.pelralia.watermachines.view.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BeforeAcceptOrdersFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set in onAttach; loadOrders reads its orderType and clickTag on every call, so a load cannot
	 * run before the fragment is attached.
	 */
	private WaterPurifierWorkOrdersActivity workOrdersActivity;
	
	private ListView listView;
	private TextView emptyView;
	private RefuseReasonDialog refuseReasonDialog;
	private RedMoneyDialog redMoneyDialog;
	private CustomerWorkOrderAdapter adapter;

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds every in-flight request subscription so that onDestroyView can drop them all at once.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Last list the server returned; filterOrders searches only this list and never refetches.
	 */
	private List<WaterDeviceWorkOrder> orders;
	/**
	 * Result of the most recent filterOrders call; each call replaces it with a new list.
	 */
	private List<WaterDeviceWorkOrder> filteredOrders;

	// 订单类型
	private int filterType;
	// 订单子类型
	private int filterSubType;
	// 订单tab
	private int selectedStatus;

	//抢单面板的监听
	private WorkOrderItemListener itemListener = new WorkOrderItemListener() {

		@Override
		public void onPhotoView(String imageurl) {}

		// Load-more and refresh are not handled here but forwarded to the host: load-more calls
		// onAddClick, and refresh calls onLoadMore.
		@Override
		public void onLoadMore() {
			if (fragmentListener != null) {
				fragmentListener.onAddClick();
			}
		}

		// Accepts at once with no confirmation; onComment's red-envelope dialog reaches the same
		// confirmOrder when its accept is pressed.
		@Override
		public void onOrderSelected(String id) {
			//抢单
			confirmOrder(id);
		}

		// Refusal takes two steps: this dialog collects a reason, and its callback (wired in
		// initDialogs) sends it through assignOrder. Nothing happens if initDialogs has not run
		// yet.
		@Override
		public void onOrderDeleted(String id) {
			//拒绝
			if (refuseReasonDialog != null) {
				refuseReasonDialog.showDialog(id);
			}
		}
		
		@Override
		public void onComment(String msg) {
			T.showShort(getActivity(), "红包");
			if (redMoneyDialog != null) {
				redMoneyDialog.showDialog(msg);
			}
		}

		@Override
		public void onRefreshRequested() {
			//刷新
			if (fragmentListener != null) {
				fragmentListener.onLoadMore();
			}
		}

		@Override
		public void onOrderCreated(String cusName, String brandName, String machineName, String numberStr, String phone) {

		}
		
		// Only toasts the id; opening the detail screen is done in onItemClick.
		@Override
		public void onDetailView(String id) {
			T.showLong(getActivity(), id);
		}
		
		// The remaining callbacks are deliberately empty for this tab.
		@Override
		public void onOrderUpdated(String sign, WaterDeviceWorkOrder order) {
			
		}

		@Override
		public void onOrderAssigned(String sign, String status,String msg) {}

		@Override
		public void onOrderScheduled(String sign, String appoDate) {}

		@Override
		public void onProductCodeScan(String sign) {}

		@Override
		public void onRate(String sign) {}

		@Override
		public void onOrderRepaired(String sign, String tools, String filters, String notes) {}

		@Override
		public void onOrderStatusChanged(String id, String address, String productName, String count) {}

		@Override
		public void onOrderChecked(String statuer, String tranType, String checkType) {}

		@Override
		public void onPhoneCall(String phone) {}

		@Override
		public void onNavigate(String address) {}
		
		public void onSignature(String signPicUrl) {}

		@Override
		public void onShare(String shareUrl) {}
	};
	
	//抢单
	private void confirmOrder(String orderId) {
		// The token is read from shared preferences on each call, so a newly stored token is used
		// by the next request.
		String token = SharedPreUtils.getString(getActivity(), Config.TOKEN);
		// doOnSubscribe shows the progress dialog before the request starts, and observeOn
		// delivers results on the main thread so dialog, toast and tab changes run on the UI
		// thread; both the success and error paths dismiss the dialog.
		disposables.add(RetrofitApiSandbox.getApiService().acceptWorkOrder(
				orderId, token)
				.subscribeOn(Schedulers.io())
		        .subscribeOn(AndroidSchedulers.mainThread())
		        .doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) {
						showDialog();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
					@Override
					public void accept(WaterDeviceWorkOrderStep step) {
						// Dismissed before any checks so the dialog also closes when step is null.
						dismissDialog();			
						if (step != null) {
							// On success the host is asked to select tab index 1; this fragment's
							// own list is not reloaded here.
							if (step.success) {
								//切换至 进行中订单
								if(fragmentListener != null)
									fragmentListener.onTabSelected(1);
							} else {
								if (!TextUtils.isEmpty(step.msg)) {
									T.showLong(getActivity(), step.msg);
								}
								// Session expiry is recognised only by a code equal to
								// Config.CODE_SESSION_EXPIRED, and the server message is toasted
								// first.
								if (!TextUtils.isEmpty(step.code)
										&& Config.CODE_SESSION_EXPIRED.equals(step.code)) {
									onSessionExpired();
								}
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						dismissDialog();
						// Network and parse errors go to ExceptionHandler with no retry and no
						// change to the list.
						ExceptionHandler.handleException(throwable);
					}
				}));
	}
	
	//拒绝派单
	private void assignOrder(String orderId, String reason) {
		// Sends refuseWorkOrder, despite the method name. On success the current tab is reloaded so
		// the refused order drops out.
		String token = SharedPreUtils.getString(getActivity(), Config.TOKEN);
		disposables.add(RetrofitApiSandbox.getApiService().refuseWorkOrder(
				orderId, reason, token)
				.subscribeOn(Schedulers.io())
		        .subscribeOn(AndroidSchedulers.mainThread())
		        .doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) {
						showDialog();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
					@Override
					public void accept(WaterDeviceWorkOrderStep step) {
						dismissDialog();			
						if (step != null) {
							// The reload uses selectedStatus, the tab passed to the last
							// loadOrders call.
							if (step.success) {
								//拒绝成功---》重新加载数据
								loadOrders(selectedStatus);
							} else {
								if (!TextUtils.isEmpty(step.msg)) {
									T.showLong(getActivity(), step.msg);
								}
								if (!TextUtils.isEmpty(step.code)
										&& Config.CODE_SESSION_EXPIRED.equals(step.code)) {
									onSessionExpired();
								}
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						dismissDialog();
						ExceptionHandler.handleException(throwable);
					}
				}));
	}
	
	//fragment显示出来
	private void notifyFragmentVisible() {
		// Runs when the fragment becomes visible; it only asks the host to refresh and does not
		// load anything itself.
		if (fragmentListener != null) {
			fragmentListener.onRefresh();
		}
	}

    //拒绝派单的时候显示备注信息 编辑框
	private void initDialogs() {
        //1.拒绝派单===》拒绝原因===》 派单
		refuseReasonDialog = new RefuseReasonDialog(getActivity(), new RefuseReasonDialog.RefuseReasonDialogListener() {
			@Override
			public void onReasonSubmitted(String reason, String orderId) {
				// The dialog reports reason first and order id second; the arguments are swapped
				// here to match assignOrder.
				assignOrder(orderId, reason);
			}
		});
		//2.抢单（弹出红包界面）===》领取红包
		redMoneyDialog = new RedMoneyDialog(getActivity(),new RedMoneyDialog.RedMoneyDialogListener(){

			@Override
			public void onAccept(String orderId) {
				// Accepting from the red-envelope dialog sends the same request as
				// onOrderSelected.
				confirmOrder(orderId);
			}

		});
	}
	
	//上、下拉刷新框架
	private void initSwipeRefresh() {
		//设置空间的颜色
		swipeRefreshLayout
				.setColor(android.R.color.holo_blue_bright,
						android.R.color.holo_red_light,
						android.R.color.holo_green_light,
						android.R.color.black);
		//设置刷新监听
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						//重新加载数据（刷新）
						loadOrders(selectedStatus);
						// The spinner is stopped right after the request starts, not when it ends;
						// the progress dialog from loadOrders covers the wait.
						swipeRefreshLayout.setRefreshing(false);
					}
				});
		//上拉加载：直接结束加载状态
		swipeRefreshLayout
				.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						// There is no paging, so pull-up ends its loading state at once;
						// loadOrders already asks for up to 200 orders in one page.
						swipeRefreshLayout.setLoading(false);
					}
				});
	}

	/**
	 * Session expiry is passed on to the host as onFilterClick; the fragment does nothing else
	 * itself.
	 */
	private void onSessionExpired() {
		if (fragmentListener != null) {
			fragmentListener.onFilterClick();
		}
	}

	/**
	 * Skips the whole load, leaving selectedStatus unchanged, when BaseFragment's canRequest()
	 * returns false.
	 */
	public void loadOrders(int tab) {
		if (!canRequest()) {
			return;
		}
		prepareRequest();
		
		// Stored so that pull-to-refresh, a successful refusal and returning from the detail
		// screen all reload this same tab.
		selectedStatus = tab;
		filterType = workOrdersActivity.orderType;
		filterSubType = workOrdersActivity.clickTag;
		
		String code = "";
		// 类型为100时不按类型筛选
		if(filterType == 100)
			code = "";
		else 
			code = filterType + "";
		// Both values are sent as strings: for example, tab 2 with filterType 3 sends status "2"
		// and code "3", while filterType 100 sends an empty code.
		String status = "" + selectedStatus;
		String token = SharedPreUtils.getString(getActivity(), Config.TOKEN);
		// Always page 1 with size 200; no later page is ever requested.
		disposables.add(RetrofitApiSandbox.getApiService().listWorkOrders(
				code, status, 1, 200, token)
				.subscribeOn(Schedulers.io())
		        .subscribeOn(AndroidSchedulers.mainThread())
		        .doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) {
						showDialog();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<WaterDeviceWorkOrderList>() {
					@Override
					public void accept(WaterDeviceWorkOrderList data) {
						dismissDialog();			
						if (data != null) {
							// Created only when nothing has loaded yet, so a failed response keeps
							// the previous rows and their count.
							if (orders == null) {
								orders = new ArrayList<>();
							}
							if (data.success) {
								// The server list replaces orders outright. The adapter gets an
								// empty key and false, whereas filterOrders passes the search key
								// and true.
								orders = data.data;
								// The adapter is created on the first result and reused through
								// updateData afterwards, so the ListView keeps the same adapter.
								if (adapter == null) {
									adapter = new CustomerWorkOrderAdapter(getActivity(),"",false,orders,filterType,filterSubType,itemListener);
									listView.setAdapter(adapter);									
								}else {
									adapter.updateData(getActivity(), "", false, orders, filterType, filterSubType, itemListener);
								}
								if (orders.size() == 0) {
									emptyView.setVisibility(View.VISIBLE);
								} else {
									emptyView.setVisibility(View.GONE);
								}
							} else {
								if (!TextUtils.isEmpty(data.msg)) {
									T.showLong(getActivity(), data.msg);
								}
								if (!TextUtils.isEmpty(data.code)
										&& Config.CODE_SESSION_EXPIRED.equals(data.code)) {
									onSessionExpired();
								}
							}							
							// This runs after success and failure alike. The count text is the
							// now_show_workorders string followed by orders.size(); for example,
							// 12 loaded orders append "12".
							if (fragmentListener != null) {
								fragmentListener.onRefresh();
								fragmentListener.onSearch(getActivity().getResources().getString(
										R.string.now_show_workorders) + orders.size());							
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						dismissDialog();
						// On a network error the list, empty view and count text stay as they
						// were.
						ExceptionHandler.handleException(throwable);
					}
				}));
	}

	/**
	 * Does nothing until a load has produced orders. An order is kept when any of eight fields
	 * contains key as a case-sensitive substring. Location is province, city, region and address
	 * joined with no separator, so a key spanning two of them still matches. An empty key keeps
	 * every order that has at least one non-empty field.
	 */
	public void filterOrders(String key) {
		if (orders != null) {
			filteredOrders = new ArrayList<>();
			if (orders != null) {
				for (int i = 0; i < orders.size(); i++) {
					WaterDeviceWorkOrder order = orders.get(i);
					String cTime = order.getCreateTime();
					String location = order.getProvince() + order.getCity()
							+ order.getRegion() + order.getAddress();
					String number = order.getCode();
					String user = order.getName();
					String phone = order.getPhone();
					String brandName = order.getProductName();
					String planTime = order.getPlanTime();
					String machineType = order.getCount();

					if ((!TextUtils.isEmpty(cTime) && cTime.contains(key))
							|| (!TextUtils.isEmpty(location) && location
									.contains(key))
							|| (!TextUtils.isEmpty(number) && number
									.contains(key))
							|| (!TextUtils.isEmpty(user) && user.contains(key))
							|| (!TextUtils.isEmpty(phone) && phone
									.contains(key))
							|| (!TextUtils.isEmpty(brandName) && brandName
									.contains(key))
							|| (!TextUtils.isEmpty(planTime) && planTime
									.contains(key))
							|| (!TextUtils.isEmpty(machineType) && machineType
									.contains(key))) {
						filteredOrders.add(orders.get(i));
					}
				}

				// The empty view reflects the filtered count, not the full list.
				if (filteredOrders.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				if (fragmentListener != null) {
					fragmentListener.onSearch(MyApplication.getInstance().getResources()
							.getString(R.string.now_show_workorders)
							+ filteredOrders.size());
				}
				// Uses the same adapter as loadOrders, so the next loadOrders result replaces the
				// filtered rows.
				if (adapter == null) {
					adapter = new CustomerWorkOrderAdapter(getActivity(),key,true, filteredOrders, filterType, filterSubType, itemListener);
					listView.setAdapter(adapter);									
				}else {
					adapter.updateData(getActivity(), key,true, filteredOrders, filterType, filterSubType, itemListener);
				}
			}
		}
	}

	/**
	 * Set in onAttach and nulled in onDetach. Every use checks for null because request callbacks
	 * can arrive after detach.
	 */
	private WorkOrdersFragmentListener fragmentListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts apply to the same activity, so attaching to an activity that is not a
		// WaterPurifierWorkOrdersActivity implementing WorkOrdersFragmentListener throws
		// ClassCastException.
		workOrdersActivity = (WaterPurifierWorkOrdersActivity) activity;
		fragmentListener = (WorkOrdersFragmentListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.water_purifier_orders_fragment, null);
		// 初始化控件
		listView = (ListView) view.findViewById(R.id.water_purifier_orders_lv);
		// Looked up in the activity's layout rather than in view, so the empty view belongs to the
		// host screen.
		emptyView = (TextView) getActivity().findViewById(R.id.search_nothing_tv);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

		initSwipeRefresh();
		initDialogs();
		
		// 初始化Listener
		listView.setOnItemClickListener(this);
		// Seeds the filter values before the first load; loadOrders reads them from the activity
		// again anyway.
		filterType = workOrdersActivity.orderType;
		filterSubType = workOrdersActivity.clickTag;
		
		// The first load is always tab 1.
		loadOrders(1);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the change to visible triggers the host refresh; becoming hidden does nothing.
		if (getUserVisibleHint()) {
			notifyFragmentVisible();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		fragmentListener = null;
	}

	@Override
	public void onDestroyView() {
		// Called before super so pending callbacks are dropped before the views go. clear keeps
		// the container usable when the view is created again.
		disposables.clear();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		WaterDeviceWorkOrder order = (WaterDeviceWorkOrder) parent.getItemAtPosition(position);
		// Ignores taps that resolve to no order.
		if (position < 0 || order == null) {
			return;
		}
		Intent it = new Intent();
		Bundle data = new Bundle();
		// The detail screen receives the order's code under the key "id".
		data.putString("id",order.getCode());//传递派单id
		it.setClass(getActivity(), WorkOrderDetailActivity.class);
		it.putExtras(data);
		// Request code 6 is what onActivityResult checks to trigger a reload.
		startActivityForResult(it, 6);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the current tab whenever the detail screen returns, whatever the resultCode.
		if(requestCode == 6){
			//重新加载数据（刷新）
			loadOrders(selectedStatus);
		}
	}
}
