/*
 * Fetches up to 200 work orders for the hosting activity's device and product type and a date
 * filter, and shows them in a list with an empty-state label. refreshOrders stores the filters,
 * cancels any pending request and picks one of two endpoints by status. Both load paths replace
 * the shared workOrders list, create or update the one adapter, and report the row count to the
 * activity's listener. filterOrders searches that loaded list locally. Opening a row starts the
 * detail screen with request code 6, and returning from it re-runs the last query.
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
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;
import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.listener.WorkOrderItemListener;
import com.pelralia.watermachines.listener.WorkOrdersFragmentListener;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.T;
import com.pelralia.watermachines.view.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HaveFinishedOrdersFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView orderListView;
	private TextView emptyView;
	/**
	 * Last date and status filters passed to refreshOrders, kept so pull-to-refresh and
	 * onActivityResult can repeat the same query.
	 */
	private int pageDateFilter;
	private int statusFilter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private CustomerWorkOrderAdapter adapter;
	private WorkOrdersFragmentListener listener;
	/**
	 * Last list returned by a successful load; filterOrders searches this, so it needs at least
	 * one earlier load.
	 */
	private List<WaterDeviceWorkOrder> workOrders;
	private WaterPurifierWorkOrdersActivity parentActivity;
	private int deviceType;
	private int productType;
	private List<WaterDeviceWorkOrder> filteredOrders;
	/**
	 * Holds only the most recent request; refreshOrders and onDestroy dispose it before a new load
	 * starts or the fragment goes away.
	 */
	private Disposable ordersDisposable;

	/**
	 * Sends a request only for status 1 or 2; any other value leaves the list as it is. The server
	 * gets status minus one, so 1 is sent as "0" and 2 as "1".
	 */
	private void loadOrdersWithStatus(String typeValue, int status) {
		if (status == 1 || status == 2) {
			// Always asks for page 1 with a page size of 200, with the date filter sent as a
			// string and the token read from shared preferences.
			ordersDisposable = RetrofitApiSandbox.getApiService().listWorkOrdersByCompleteType(typeValue, pageDateFilter + "", 1, 200, (status - 1) + "", SharedPreUtils.getString(getActivity(), Config.TOKEN_KEY))
					.subscribeOn(Schedulers.io())
					.subscribeOn(AndroidSchedulers.mainThread())
					.doOnSubscribe(new Consumer<Disposable>() {
						@Override
						public void accept(Disposable disposable) {
							// Progress is shown when the subscription starts and hidden in both
							// the success and the error consumer.
							showProgress();
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<WaterDeviceWorkOrderList>() {
						@Override
						public void accept(WaterDeviceWorkOrderList response) {
							hideProgress();
							if (null == response) {
								return;
							}
							// Created only when nothing has loaded yet, so a failed response keeps
							// the previous rows and reports their count to the listener.
							if (workOrders == null) {
								workOrders = new ArrayList<>();
							}
							// On success the list reference becomes response.data. The adapter is
							// built on the first success and updated after that, with an empty
							// keyword and false, unlike the keyword and true that filterOrders
							// passes.
							if (response.success) {
								workOrders = response.data;
								if (adapter == null) {
									adapter = new CustomerWorkOrderAdapter(getActivity(), "", false, workOrders, deviceType, productType, itemListener);
									orderListView.setAdapter(adapter);
								} else {
									adapter.updateData(getActivity(), "", false, workOrders, deviceType, productType, itemListener);
								}

								if (workOrders.size() == 0) {
									emptyView.setVisibility(View.VISIBLE);
								} else {
									emptyView.setVisibility(View.GONE);
								}
							} else {
								if (!TextUtils.isEmpty(response.msg)) {
									T.show(getActivity(), response.msg);
								}
								// A login-expired code is sent to the activity through
								// notifyListenerError, which calls onFilterClick.
								if (!TextUtils.isEmpty(response.code) && Config.CODE_LOGIN_EXPIRED.equals(response.code)) {
									notifyListenerError();
								}
							}
							// Runs after both success and failure, so the activity always gets the
							// current row count.
							if (listener != null) {
								listener.onRefresh();
								listener.onSearch(getActivity().getResources().getString(R.string.now_show_workorders) + workOrders.size());
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) {
							// On a transport or parsing error the list and listener are left
							// unchanged; only the progress indicator and ExceptionHandler are
							// involved.
							hideProgress();
							ExceptionHandler.handleException(throwable);
						}
					});
		}
	}

	/**
	 * Same flow as loadOrdersWithStatus but without the completion-type argument; refreshOrders
	 * uses it when the status filter is 0.
	 */
	private void loadOrders(String typeValue) {
		ordersDisposable = RetrofitApiSandbox.getApiService().listWorkOrders(typeValue, pageDateFilter + "", 1, 200, SharedPreUtils.getString(getActivity(), Config.TOKEN_KEY))
				.subscribeOn(Schedulers.io())
				.subscribeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) {
						showProgress();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<WaterDeviceWorkOrderList>() {
					@Override
					public void accept(WaterDeviceWorkOrderList response) {
						hideProgress();
						if (null == response) {
							return;
						}
						if (workOrders == null) {
							workOrders = new ArrayList<>();
						}
						if (response.success) {
							workOrders = response.data;
							if (adapter == null) {
								adapter = new CustomerWorkOrderAdapter(getActivity(), "", false, workOrders, deviceType, productType, itemListener);
								orderListView.setAdapter(adapter);
							} else {
								adapter.updateData(getActivity(), "", false, workOrders, deviceType, productType, itemListener);
							}

							if (workOrders.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.GONE);
							}
						} else {
							if (!TextUtils.isEmpty(response.msg)) {
								T.show(getActivity(), response.msg);
							}
							if (!TextUtils.isEmpty(response.code) && Config.CODE_LOGIN_EXPIRED.equals(response.code)) {
								notifyListenerError();
							}
						}
						if (listener != null) {
							listener.onRefresh();
							listener.onSearch(getActivity().getResources().getString(R.string.now_show_workorders) + workOrders.size());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						hideProgress();
						ExceptionHandler.handleException(throwable);
					}
				});
	}

	/**
	 * Only tells the activity to finish its refresh state; no data is loaded.
	 */
	private void stopListenerLoading() {
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void initRefreshLayout() {
		// 设置刷新进度的颜色
		swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.black);

		// 设置下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			// Repeats the last query. The refreshing state is cleared right after the request
			// starts, not when it finishes, so showProgress and hideProgress cover the wait.
			@Override
			public void onRefresh() {
				refreshOrders(pageDateFilter, statusFilter);
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		// 设置上拉加载
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Only resets the loading state; no further page is fetched, since every request
				// asks for page 1 only.
				swipeRefreshLayout.setLoading(false);
			}
		});
	}

	/**
	 * Most callbacks do nothing. onLoadMore goes to the activity's onAddClick, onRefreshRequested
	 * goes to its onLoadMore, and onDetailView only shows the order id as a long toast.
	 */
	private WorkOrderItemListener itemListener = new WorkOrderItemListener() {
		@Override
		public void onPhoneCall(String phone) {

		}

		@Override
		public void onOrderCreated(String consumerName, String phone, String faultInfo, String deviceName, String deviceCategory) {

		}

		@Override
		public void onLoadMore() {
			if (listener != null) {
				listener.onAddClick();
			}
		}

		@Override
		public void onNavigate(String address) {

		}

		@Override
		public void onPhotoView(String workOrderId) {

		}

		public void onSignature(String workOrderId) {

		}

		@Override
		public void onShare(String workOrderId) {

		}

		@Override
		public void onRate(String workOrderId) {

		}

		@Override
		public void onComment(String workOrderId) {

		}

		@Override
		public void onRefreshRequested() {
			if (listener != null) {
				listener.onLoadMore();
			}
		}

		@Override
		public void onOrderDeleted(String orderId) {

		}

		@Override
		public void onOrderUpdated(String orderId, WaterDeviceWorkOrder order) {

		}

		@Override
		public void onOrderAssigned(String orderId, String workerId, String workerName) {

		}

		@Override
		public void onOrderScheduled(String orderId, String date) {

		}

		@Override
		public void onProductCodeScan(String orderId) {

		}

		@Override
		public void onOrderChecked(String orderId, String checkResult, String checkNote) {

		}

		@Override
		public void onOrderSelected(String orderId) {

		}

		@Override
		public void onOrderRepaired(String orderId, String repairNote, String repairAmount, String note) {

		}

		@Override
		public void onOrderStatusChanged(String orderId, String address, String productName, String count) {

		}

		@Override
		public void onDetailView(String orderId) {
			T.showLong(getActivity(), orderId);
		}
	};

	/**
	 * Does nothing unless isReady() returns true. The device and product types are read again from
	 * the activity on every call. For example, orderType 3 is sent as "3" and orderType 100 as an
	 * empty string.
	 */
	public void refreshOrders(int pageDate, int status) {
		if (isReady()) {
			cancelPendingRequests();
			pageDateFilter = pageDate;
			statusFilter = status;

			deviceType = parentActivity.orderType;
			productType = parentActivity.clickTag;
			String deviceTypeValue = deviceType == 100 ? "" : "" + deviceType;
			// Status 0 uses the plain list endpoint; 1 and 2 use the completion-type endpoint. Any
			// other value cancels the pending request and loads nothing.
			if (statusFilter == 0) {
				loadOrders(deviceTypeValue);
			} else {
				loadOrdersWithStatus(deviceTypeValue, statusFilter);
			}
		}
	}

	private void notifyListenerError() {
		if (listener != null) {
			listener.onFilterClick();
		}
	}

	/**
	 * Builds a new filteredOrders list each time and leaves workOrders untouched, so each search
	 * runs over the full loaded list rather than the previous result.
	 */
	public void filterOrders(String keyword) {
		if (workOrders == null) {
			return;
		}
		filteredOrders = new ArrayList<>();
		if (workOrders != null) {
			for (int i = 0; i < workOrders.size(); i++) {
				WaterDeviceWorkOrder workOrder = workOrders.get(i);
				String createTime = workOrder.getCreateTime();
				// Province, city, region and address are joined with no separator, so a keyword
				// can match across their boundaries.
				String address = workOrder.getProvince() + workOrder.getCity() + workOrder.getRegion() + workOrder.getAddress();
				String code = workOrder.getCode();
				String name = workOrder.getName();
				String phone = workOrder.getPhone();
				String productName = workOrder.getProductName();
				String planTime = workOrder.getPlanTime();
				String type = workOrder.getCount();
				// A case-sensitive substring match on any of the eight fields keeps the order. For
				// example, keyword "138" keeps an order whose phone is "13800001111". An empty
				// keyword keeps every order that has at least one non-empty field.
				if ((!TextUtils.isEmpty(createTime) && createTime.contains(keyword))
						|| (!TextUtils.isEmpty(address) && address.contains(keyword))
						|| (!TextUtils.isEmpty(code) && code.contains(keyword))
						|| (!TextUtils.isEmpty(name) && name.contains(keyword))
						|| (!TextUtils.isEmpty(phone) && phone.contains(keyword))
						|| (!TextUtils.isEmpty(productName) && productName.contains(keyword))
						|| (!TextUtils.isEmpty(planTime) && planTime.contains(keyword))
						|| (!TextUtils.isEmpty(type) && type.contains(keyword))
					) {
					filteredOrders.add(workOrders.get(i));
				}
			}
			if (filteredOrders.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			if (listener != null) {
				// Reads the label through the application's resources, not the activity's.
				listener.onSearch(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders) + filteredOrders.size());
			}
			// The adapter now shows filteredOrders, but pull-to-refresh or a return from the
			// detail screen reloads and shows the full server list again.
			if (adapter == null) {
				adapter = new CustomerWorkOrderAdapter(getActivity(), keyword, true, filteredOrders, deviceType, productType, itemListener);
				orderListView.setAdapter(adapter);
			} else {
				adapter.updateData(getActivity(), keyword, true, filteredOrders, deviceType, productType, itemListener);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 6 is the request code used by onItemClick when it opens the detail screen.
		if (requestCode == 6) {
			refreshOrders(pageDateFilter, statusFilter);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must be a WaterPurifierWorkOrdersActivity that also implements
		// WorkOrdersFragmentListener, or these casts throw ClassCastException.
		parentActivity = (WaterPurifierWorkOrdersActivity) activity;
		listener = (WorkOrdersFragmentListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.water_purifier_orders_fragment, null);
		orderListView = (ListView) v.findViewById(R.id.water_purifier_orders_lv);
		// The empty-state label is looked up in the activity's view tree, not in this fragment's
		// layout, so it is shared with the activity.
		emptyView = (TextView) getActivity().findViewById(R.id.search_nothing_tv);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
		initRefreshLayout();
		orderListView.setOnItemClickListener(this);

		// Types are read here too, so the adapter gets them even if the first load comes before
		// refreshOrders has run.
		deviceType = parentActivity.orderType;
		productType = parentActivity.clickTag;
		return v;
	}

	@Override
	public void onDestroy() {
		// A response that arrives after disposal no longer reaches the consumers, which touch
		// views and getActivity().
		cancelPendingRequests();
		super.onDestroy();
	}

	@Override
	protected void cancelPendingRequests() {
		if (ordersDisposable != null) {
			ordersDisposable.dispose();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Every listener call checks for null, so callbacks arriving after detach skip the
		// activity.
		listener = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is cast from the adapter and its code is passed to the detail screen as the
		// "id" extra.
		WaterDeviceWorkOrder order = (WaterDeviceWorkOrder) parent.getItemAtPosition(position);
		if (position < 0 || order == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), WorkOrderDetailActivity.class);
		intent.putExtra("id", order.getCode());
		startActivityForResult(intent, 6);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible, the activity is told to end its refresh state; no reload
		// is triggered.
		if (getUserVisibleHint()) {
			stopListenerLoading();
		}
	}
}
