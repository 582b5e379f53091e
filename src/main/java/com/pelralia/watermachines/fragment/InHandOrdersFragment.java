/*
 * Shows the in-progress water purifier work orders as a list and drives each action a technician
 * takes on one. Most row buttons go through itemListener to a dialog built in initDialogs, and
 * that dialog's confirm callback calls a submit method. Most submit methods post to the Retrofit
 * service with the stored token and, on success, call reloadWorkOrders with the last saved status
 * and query mode. reloadWorkOrders fills workOrders from one of two list endpoints, and onSearch
 * filters that list in memory. Scans go through CaptureActivity and return in onActivityResult,
 * which checks the text and fills the dialog that asked for it.
 */
package com.pelralia.watermachines.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.pelralia.watermachines.activity.RepertotyActivity;
import com.pelralia.watermachines.activity.workorder.ContractActivity;
import com.pelralia.watermachines.activity.workorder.WaterPurifierWorkOrdersActivity;
import com.pelralia.watermachines.activity.workorder.WaterQualityCompareActivity;
import com.pelralia.watermachines.activity.workorder.WorkOrderDetailActivity;
import com.pelralia.watermachines.adapter.workorder.CustomerWorkOrderAdapter;
import com.pelralia.watermachines.bean.workorder.CommonCodeHttpResponseResult;
import com.pelralia.watermachines.bean.workorder.GoodStockUsableNum;
import com.pelralia.watermachines.bean.workorder.SignContractBean;
import com.pelralia.watermachines.bean.workorder.UseInfo;
import com.pelralia.watermachines.bean.workorder.UseInfoBean;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderList;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderStep;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.dialog.ApplySuccessWaitingAffirmDialog;
import com.pelralia.watermachines.dialog.BackOrderReasonDialog;
import com.pelralia.watermachines.dialog.ChangeAppointmentDialog;
import com.pelralia.watermachines.dialog.ChangeDeviceMachineDialog;
import com.pelralia.watermachines.dialog.ChangeDeviceModelDialog;
import com.pelralia.watermachines.dialog.ChargeTypeDialog;
import com.pelralia.watermachines.dialog.ConfirmHomeUseInformationDialog;
import com.pelralia.watermachines.dialog.CurrentInventoryZeroDialog;
import com.pelralia.watermachines.dialog.InputModelNotTheSameDialog;
import com.pelralia.watermachines.dialog.ProductionBatchCodeDialog;
import com.pelralia.watermachines.dialog.SNCodeDialog;
import com.pelralia.watermachines.dialog.SignContractDialog;
import com.pelralia.watermachines.dialog.SimCodeDialog;
import com.pelralia.watermachines.dialog.StartAppointmentDialog;
import com.pelralia.watermachines.dialog.StartServiceDialog;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;
import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.listener.WorkOrderItemListener;
import com.pelralia.watermachines.listener.WorkOrdersFragmentListener;
import com.pelralia.watermachines.utils.PermissionsUtils;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.StringUtil;
import com.pelralia.watermachines.utils.T;
import com.pelralia.watermachines.view.SwipeRefreshLayout;
import com.pelralia.watermachines.wxapi.WXPayEntryActivity;
import com.pelralia.watermachines.zxing.activity.CaptureActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InHandOrdersFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private ListView listView;
	/**
	 * Full list from the last successful load. onSearch always filters from this list, so a new
	 * query does not narrow the results of the previous one.
	 */
	private List<WaterDeviceWorkOrder> workOrders;
	/**
	 * Result of the latest onSearch, handed to the adapter. Loads hand workOrders to the adapter
	 * instead, so this list is only read by searches.
	 */
	private List<WaterDeviceWorkOrder> filteredOrders;
	/**
	 * Copied from the host's orderType in onCreateView and on each reload. The value 100 is sent
	 * as an empty type (see reloadWorkOrders), and the value is also passed to the adapter.
	 */
	private int statusFilter;
	/**
	 * Copied from the host's clickTag at the same moments as statusFilter and only passed through
	 * to the adapter.
	 */
	private int typeFilter;
	/**
	 * Host activity, cast in onAttach. onCreateView and reloadWorkOrders read its orderType and
	 * clickTag, so this fragment needs WaterPurifierWorkOrdersActivity as its host.
	 */
	private WaterPurifierWorkOrdersActivity workOrdersActivity;
	private CustomerWorkOrderAdapter adapter;
	/**
	 * Status tag and query mode of the last reloadWorkOrders call. Every refresh after an action,
	 * a swipe or a returning screen repeats the query with these two values. Both are 0 until the
	 * first reload.
	 */
	private int orderStatus;
	private int queryMode;
	/**
	 * Same object as the host activity, cast in onAttach and cleared in onDetach. Callbacks check
	 * it for null before telling the host about refreshes, counts, tab switches or an invalid
	 * token.
	 */
	private WorkOrdersFragmentListener listener;
	/**
	 * Looked up in the host activity's layout rather than in this fragment's view. It is shown
	 * when a load or search yields no orders.
	 */
	private TextView emptyTextView;
	/**
	 * Dialogs are created once in initDialogs during onCreateView, and their callers null-check
	 * them before use.
	 */
	private StartAppointmentDialog startAppointmentDialog;
	private SNCodeDialog snCodeDialog;
	private SimCodeDialog simCodeDialog;
	private ChargeTypeDialog chargeTypeDialog;
	private SignContractDialog signContractDialog;
	private StartServiceDialog startServiceDialog;
	private BackOrderReasonDialog backOrderReasonDialog;
	private ChangeAppointmentDialog changeAppointmentDialog;
	private ChangeDeviceModelDialog changeDeviceModelDialog;
	private ChangeDeviceMachineDialog changeDeviceMachineDialog;
	private ProductionBatchCodeDialog productionBatchCodeDialog;
	private InputModelNotTheSameDialog inputModelNotTheSameDialog;
	private CurrentInventoryZeroDialog currentInventoryZeroDialog;
	private ApplySuccessWaitingAffirmDialog applySuccessWaitingAffirmDialog;//申判成功待钉单
	private ConfirmHomeUseInformationDialog confirmHomeUseInformationDialog;//确认居家用户信息
	/**
	 * Pull-to-refresh container around the list. See initSwipeRefresh for why both of its spinners
	 * are cleared at once.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	//权限检查
	private RxPermissions rxPermissions;
	/**
	 * Each time the fragment becomes visible to the user, the host's onRefresh is called. Nothing
	 * happens when it is hidden.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(getUserVisibleHint()){
			notifyVisibleListener();;
		}
	}

	private void notifyVisibleListener(){
		if(listener!=null){
			listener.onRefresh();
		}
	}

	/**
	 * Inflates the list, wires the swipe gestures, builds the dialogs and reads the host's
	 * filters. It loads no data itself: loading waits for a call to reloadWorkOrders. It reads
	 * workOrdersActivity, which onAttach has already stored by the time the view is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with no parent, so the view is returned unattached as onCreateView expects.
		View layout = View.inflate(getActivity(), R.layout.water_purifier_orders_fragment, null);
		listView = (ListView) layout.findViewById(R.id.water_purifier_orders_lv);
		emptyTextView = (TextView) getActivity().findViewById(R.id.search_nothing_tv);
		swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh);
		initSwipeRefresh();
		initDialogs();
		listView.setOnItemClickListener(this);
		statusFilter = workOrdersActivity.orderType;
		typeFilter = workOrdersActivity.clickTag;
		// Bound to the host activity, and used by checkCameraPermissionAndScan to request the
		// camera.
		rxPermissions = new RxPermissions(getActivity());
		return layout;
	}

	/**
	 * Stores the host twice: once as the concrete activity for its filter fields, and once as the
	 * listener interface. A host that is not both throws ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		workOrdersActivity = (WaterPurifierWorkOrdersActivity) activity;
		listener = (WorkOrdersFragmentListener) activity;
	}

	/**
	 * Clearing the listener makes network results that arrive after detaching skip the host
	 * callbacks.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	 @Override
	public void onResume() {
		 super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens the detail screen for the tapped row, sending the order code under the extra "id".
	 * Request code 6 comes back to onActivityResult, which reloads whatever the result. The row is
	 * read through the adapter, so after a search it comes from the filtered list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			if(position>=0){
				WaterDeviceWorkOrder order = (WaterDeviceWorkOrder) parent.getItemAtPosition(position);
				if(order!=null){
					Intent intent = new Intent(getActivity(), WorkOrderDetailActivity.class);
					intent.putExtra("id", order.getCode());
					startActivityForResult(intent, 6);
				}
			}
	}

	/**
	 * Server results carrying Config.CODE_TOKEN_INVALID end here. What happens next is up to the
	 * host's onFilterClick.
	 */
	private void notifyLoginRequired(){
		if(listener!=null){
			listener.onFilterClick();
		}
	}

	//点击各个按钮时，传值
	private WorkOrderItemListener itemListener = new WorkOrderItemListener() {

		// itemListener is handed to every CustomerWorkOrderAdapter created here and maps the row
		// buttons to actions. This callback only shows the order code as a message.
		@Override
		public void onDetailView(String code) {
			T.showMessage(getActivity(), code);
		}

		@Override
		public void onComment(String code) {
			T.showToast(getActivity(), "处理中界面红包");
		}

		// Water quality comparison screen. Its result, request code 7, triggers a reload.
		@Override
		public void onPhotoView(String code) {
			Intent intent = new Intent(getActivity(), WaterQualityCompareActivity.class);
			intent.putExtra("code", code);
			startActivityForResult(intent, 7);
		}

		// Opens WXPayEntryActivity with pageTag 2, but only for a non-empty code. Returning from
		// it (request code 4) always reloads the list.
		@Override
		public void onRate(String code) {
			if(!TextUtils.isEmpty(code)){
				Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
					intent.putExtra("code",code);
					intent.putExtra("pageTag",2);
					startActivityForResult(intent,4);
			}
		}

		// These two row callbacks do nothing in this list.
		@Override
		public void onOrderSelected(String serialCode) {};

		@Override
		public void onOrderDeleted(String serialCode) {};

		// Both forward to the host's listener when one is attached. The host decides what
		// onLoadMore and onAddClick do.
		@Override
		public void onRefreshRequested() {
			if(listener!=null){
				listener.onLoadMore();
			}
		}

		@Override
		public void onLoadMore() {
			if(listener!=null){
				listener.onAddClick();
			}
		}

		// The customer's household info is fetched by phone before the confirmation dialog can
		// open (see loadHomeUseInfo).
		@Override
		public void onOrderChecked(String code, String physisName, String physisPhone) {
			loadHomeUseInfo(code,physisName,physisPhone);
		}

		// Opens the contract dialog with the order's name, phone and address. Its callbacks lead
		// to signContract or submitWorkOrderComplete.
		@Override
		public void onOrderRepaired(String orderCode, String name, String phone, String address) {
			if(signContractDialog!=null){
				signContractDialog.showDialog(orderCode,name,phone,address);
			}
		}

		// Opens the return-reason dialog. Confirming it sends the order back through
		// submitWorkOrderStepByType.
		@Override
		public void onPhoneCall(String code) {
			if(backOrderReasonDialog!=null){
				backOrderReasonDialog.showDialog(code);
			}
		}

		// The batch-code dialog can either submit a typed code or start a scan tagged
		// "productionTag".
		@Override
		public void onProductCodeScan(String code) {
			if(productionBatchCodeDialog!=null){
				productionBatchCodeDialog.showDialog(code);
			}
		}

		// The SN dialog either scans with the tag "snTag" or submits through submitSnCode.
		@Override
		public void onShare(String code) {
			if(snCodeDialog!=null){
				snCodeDialog.showDialog(code);
			}
		}

		// Stock is checked first. Source 1 means the start-service dialog opens when there is
		// enough stock, and no address is passed.
		@Override
		public void onOrderAssigned(String code, String productCode, String count) {
			checkStockThenStart(code,"",productCode,count,1);
		}

		// The SIM dialog either scans with the tag "simTag" or submits through submitSimCode.
		@Override
		public void onNavigate(String code) {
			if(simCodeDialog!=null){
				simCodeDialog.showDialog(code);
			}
		}

		// Source 0 makes checkStockThenStart open the appointment dialog with this address when
		// there is enough stock.
		@Override
		public void onOrderStatusChanged(String code, String address, String productCode, String count) {

			checkStockThenStart(code,address,productCode,count,0);
		}

		//修改开工申请
		@Override
		public void onOrderScheduled(String code, String type) {
			// Confirming the change-appointment dialog calls submitAppointmentChange with the
			// order and the new time text.
			if(changeAppointmentDialog!=null){
				changeAppointmentDialog.showDialog(code,type);
			}
		}

		// Opens the model dialog with the order's current name, address remark, remark and model.
		// Confirming it goes to submitDeviceModelChange.
		@Override
		public void onOrderCreated(String code, String name, String addressRemark,
				String reamrk, String deviceModel) {
			if(changeDeviceModelDialog!=null){
				changeDeviceModelDialog.showDialog(code,name,addressRemark,reamrk,deviceModel);
			}
		}

		// The device replacement dialog gets the whole order object. Its scans use tags ending in
		// C, so onActivityResult fills this dialog rather than the single-field dialogs.
		@Override
		public void onOrderUpdated(String code, WaterDeviceWorkOrder workOrder) {
			if(changeDeviceMachineDialog!=null){
				changeDeviceMachineDialog.show(code,workOrder);
			}
		}
	};

	//退单
	private void submitWorkOrderStepByType(String orderCode, String type, String otherParams){
		// Pipeline shared by the network methods below. The token is read from SharedPreUtils at
		// call time and the request runs on the io scheduler. doOnSubscribe sits below
		// subscribeOn, so showLoading runs on the subscribing main thread before the request
		// starts. observeOn brings the result back to the main thread so views and dialogs can be
		// touched. On success the list reloads. On failure msg is shown when present and an
		// invalid-token code goes to the host. A null body is only ignored after hiding the
		// loading view.
		RetrofitApiSandbox.getApiService().returnWorkOrder(orderCode,type,otherParams,SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonCodeHttpResponseResult>() {
			@Override
			public void accept(CommonCodeHttpResponseResult commonCodeHttpResponseResult) throws Exception {
				hideLoading();
				if(commonCodeHttpResponseResult!=null){
					if(commonCodeHttpResponseResult.success){
						// Reloading with the saved status and mode shows the returned order's new
						// state, or drops it from this list.
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.msg)){
							T.showMessage(getActivity(),commonCodeHttpResponseResult.msg);
						}
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.code)){
							if(Config.CODE_TOKEN_INVALID.equals(commonCodeHttpResponseResult.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			// Network and parsing errors end here. hideLoading runs first, so the loading view is
			// also hidden on errors, and then ExceptionHandler reports the error.
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}


	//更新工单状态
	private void updateWorkOrderStep(String orderNo,String step,String remark){
		// Sends the appointment from StartAppointmentDialog. The dialog's time text goes in as
		// step and its address text as remark, by position.
		RetrofitApiSandbox.getApiService().appointWorkOrder(orderNo,step,remark,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
			@Override
			public void accept(WaterDeviceWorkOrderStep waterDeviceWorkOrderStep) throws Exception {
				hideLoading();
				if(waterDeviceWorkOrderStep!=null){
					if(waterDeviceWorkOrderStep.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderStep.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderStep.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//开始服务
	private void submitStartService(String code, String source, String tds, String address, String remark){
		// Starts service with the values from StartServiceDialog. The result is handled like the
		// other submit methods.
		RetrofitApiSandbox.getApiService().startService(code,source,tds,address,remark,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
			@Override
			public void accept(WaterDeviceWorkOrderStep waterDeviceWorkOrderStep) throws Exception {
				hideLoading();
				if(waterDeviceWorkOrderStep!=null){
					if(waterDeviceWorkOrderStep.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderStep.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderStep.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//修改设备型号
	private void submitDeviceModelChange(String code, String name, String remark, String deviceModel){
		// Saves the name, remark and device model change from ChangeDeviceModelDialog.
		RetrofitApiSandbox.getApiService().changeTypeAndModel(code,name,remark,deviceModel,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
			@Override
			public void accept(WaterDeviceWorkOrderStep waterDeviceWorkOrderStep) throws Exception {
				hideLoading();
				if(waterDeviceWorkOrderStep!=null){
					if(waterDeviceWorkOrderStep.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderStep.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderStep.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//修改开工申请
	private void submitAppointmentChange(String orderNo, String timeRemark){
		// Saves a new planned service time for the order.
		RetrofitApiSandbox.getApiService().changePlanServiceDate(orderNo,timeRemark,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
			@Override
			public void accept(WaterDeviceWorkOrderStep waterDeviceWorkOrderStep) throws Exception {
				hideLoading();
				if(waterDeviceWorkOrderStep!=null){
					if(waterDeviceWorkOrderStep.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderStep.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderStep.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//更新生产批次号
	private void submitBatchChange(String orderNo, String remark){
		// Binds a production batch code, typed or scanned, to the order.
		RetrofitApiSandbox.getApiService().bindBatchCode(orderNo,remark,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
			@Override
			public void accept(WaterDeviceWorkOrderStep waterDeviceWorkOrderStep) throws Exception {
				hideLoading();
				if(waterDeviceWorkOrderStep!=null){
					if(waterDeviceWorkOrderStep.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderStep.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderStep.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//更新SN码
	private void submitSnCode(String orderNo, String code){
		// Binds a device SN code. Scanned codes are checked in onActivityResult as 18 letters or
		// digits before the SN dialog is filled.
		RetrofitApiSandbox.getApiService().bindSnCode(orderNo,code,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
			@Override
			public void accept(WaterDeviceWorkOrderStep waterDeviceWorkOrderStep) throws Exception {
				hideLoading();
				if(waterDeviceWorkOrderStep!=null){
					if(waterDeviceWorkOrderStep.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderStep.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderStep.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//更新SIM码
	private void submitSimCode(String orderNo, String code){
		// Binds a SIM code. Scanned codes are checked in onActivityResult as 20 characters with no
		// Chinese before the SIM dialog is filled.
		RetrofitApiSandbox.getApiService().bindSimCard(orderNo,code,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderStep>() {
			@Override
			public void accept(WaterDeviceWorkOrderStep waterDeviceWorkOrderStep) throws Exception {
				hideLoading();
				if(waterDeviceWorkOrderStep!=null){
					if(waterDeviceWorkOrderStep.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderStep.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderStep.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderStep.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//居家用户信息
	private void loadHomeUseInfo(final String orderNo, final String physisName, final String physisPhone){
		// Looks up household info by the customer's phone only. orderNo and the name are kept in
		// the closure and passed with the result to ConfirmHomeUseInformationDialog. A success
		// that carries no data opens nothing.
		RetrofitApiSandbox.getApiService().getCustomerUseInfo(
				physisPhone, SharedPreUtils.getString(getActivity(), Config.TOKEN)).
				subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UseInfoBean>() {
			@Override
			public void accept(UseInfoBean useInfoBean) throws Exception {
				hideLoading();
				if(useInfoBean!=null){
					if(useInfoBean.success){
						UseInfo useInfo = useInfoBean.data;
						if(useInfo!=null){
							if(confirmHomeUseInformationDialog!=null){
								confirmHomeUseInformationDialog.showDialog(orderNo,
										physisName,physisPhone,useInfo);
							}
						}
					}else{
						if(!TextUtils.isEmpty(useInfoBean.msg)){
							T.showMessage(getActivity(),useInfoBean.msg);
						}
						if(!TextUtils.isEmpty(useInfoBean.code)){
							if(Config.CODE_TOKEN_INVALID.equals(useInfoBean.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}


	//工单订单信息修改
	private void submitOrderDetails(String orderNo, final int type, String addressRemark, String deviceModelNo, String deviceProductNo,
							String deviceCode,String simCode,String deviceName,String customerPic){
		// Full order edit from the device replacement dialog. All nine values go to
		// editWorkOrderInformation by position, with type sent as an int between addressRemark and
		// the model number.
		RetrofitApiSandbox.getApiService().editWorkOrderInformation(
				orderNo,addressRemark,type,deviceModelNo,deviceProductNo,deviceCode,simCode,deviceName,customerPic
				,SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonCodeHttpResponseResult>() {
			@Override
			public void accept(CommonCodeHttpResponseResult commonCodeHttpResponseResult) throws Exception {
				hideLoading();
				if(commonCodeHttpResponseResult!=null){
					if(commonCodeHttpResponseResult.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.msg)){
							T.showMessage(getActivity(),commonCodeHttpResponseResult.msg);
						}
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.code)){
							if(Config.CODE_TOKEN_INVALID.equals(commonCodeHttpResponseResult.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//工单订单信息修改
	private void submitOrderAction(String orderNo, final int type, String addressRemark, String deviceModelNo, String deviceProductNo){
			// Uses the same endpoint as submitOrderDetails for the production-only change. The
			// four trailing device fields are sent as empty strings.
			RetrofitApiSandbox.getApiService().editWorkOrderInformation(
					orderNo,addressRemark,type,deviceModelNo,deviceProductNo,"","","","",
					SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					showLoading();
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonCodeHttpResponseResult>() {
				@Override
				public void accept(CommonCodeHttpResponseResult commonCodeHttpResponseResult) throws Exception {
					hideLoading();
					if(commonCodeHttpResponseResult!=null){
						if(commonCodeHttpResponseResult.success){
							reloadWorkOrders(orderStatus,queryMode);
						}else{
							if(!TextUtils.isEmpty(commonCodeHttpResponseResult.msg)){
								T.showMessage(getActivity(),commonCodeHttpResponseResult.msg);
							}
							if(!TextUtils.isEmpty(commonCodeHttpResponseResult.code)){
								if(Config.CODE_TOKEN_INVALID.equals(commonCodeHttpResponseResult.code)){
									notifyLoginRequired();
								}
							}
						}
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					hideLoading();
					ExceptionHandler.handleException(throwable);
				}
			});
	}

	//确认居家用户信息
	private void submitHomeUseInfo(String orderNo, String physisName, String physisPhone, String userAreaId, final String area, final int type,
								   final String signPic, String customerPic, final int signType, boolean isSign, boolean isLunXun, String phoneType, boolean isCoupon,
								   boolean isFirst){
		// Forwards every field from ConfirmHomeUseInformationDialog unchanged. A successful save
		// reloads the list.
		RetrofitApiSandbox.getApiService().updateUserInfo(orderNo,
				physisName,physisPhone,userAreaId,area,type,signPic,customerPic,signType,isSign,isLunXun,phoneType,isCoupon,isFirst,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonCodeHttpResponseResult>() {
			@Override
			public void accept(CommonCodeHttpResponseResult commonCodeHttpResponseResult) throws Exception {
				hideLoading();
				if(commonCodeHttpResponseResult!=null){
					if(commonCodeHttpResponseResult.success){
						reloadWorkOrders(orderStatus,queryMode);
					}else{
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.msg)){
							T.showMessage(getActivity(),commonCodeHttpResponseResult.msg);
						}
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.code)){
							if(Config.CODE_TOKEN_INVALID.equals(commonCodeHttpResponseResult.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}


	//扫码获取编号
	private void openCaptureActivity(String flagString,String idFlag){
		// A scan needs an order id: with an empty idFlag nothing opens. Case 3 of onActivityResult
		// reads the flag and id back as tagReturn and idTagReturn to decide where the scanned text
		// goes.
		if(!TextUtils.isEmpty(idFlag)){
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("simSnLogisticsTag",flagString);
			intent.putExtra("idTag",idFlag);
			InHandOrdersFragment.this.startActivityForResult(intent,3);
		}
	}

	//申请成功待钉单
	private void submitWorkOrderComplete(String orderNo){
		// Unlike the other submits, success switches the host to tab 2 instead of reloading this
		// list. A signed contract in onActivityResult does the same.
		RetrofitApiSandbox.getApiService().signWeChat(orderNo,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonCodeHttpResponseResult>() {
			@Override
			public void accept(CommonCodeHttpResponseResult commonCodeHttpResponseResult) throws Exception {
				hideLoading();
				if(commonCodeHttpResponseResult!=null){
					if(commonCodeHttpResponseResult.success){
						if(listener!=null){
							listener.onTabSelected(2);
						}
					}else{
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.msg)){
							T.showMessage(getActivity(),commonCodeHttpResponseResult.msg);
						}
						if(!TextUtils.isEmpty(commonCodeHttpResponseResult.code)){
							if(Config.CODE_TOKEN_INVALID.equals(commonCodeHttpResponseResult.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//库存足够时打开开工或服务弹框，否则提示库存不足
	private void checkStockThenStart(final String code, final String address,
									 String productCode, final String requiredCount, final int fromSource) {
		// Fetches the usable stock of the product and compares it with the order's required count.
		// Example: required "3" with 2 usable opens CurrentInventoryZeroDialog with 2 and 3. With
		// 3 usable, source 0 opens the appointment dialog and source 1 the start-service dialog.
		// Any other source shows nothing when there is enough stock.
		RetrofitApiSandbox.getApiService().getGoodStockUsableNum(productCode,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GoodStockUsableNum>() {
			@Override
			public void accept(GoodStockUsableNum goodStockUsableNum) throws Exception {
				hideLoading();
				// A count that fails to parse, including null or empty text, stays 0, so any
				// usable count of 0 or more passes the check.
				int needCount = 0;
				try {
					needCount = Integer.parseInt(requiredCount);
				} catch (Exception e) {
					//数量无法解析时按0处理
				}
				if(goodStockUsableNum!=null){
					if(goodStockUsableNum.success){
						int usableCount = goodStockUsableNum.data;
						if(usableCount>=needCount){
							if(fromSource==0){
								if(startAppointmentDialog!=null){
									startAppointmentDialog.showDialog(code,address);
								}
							}else if(fromSource==1&&startServiceDialog!=null){
								startServiceDialog.showDialog(code);
							}
						}else{
							if(currentInventoryZeroDialog!=null){
								// The shortage dialog gets both numbers plus the code, address and
								// source. Continuing from it opens the appointment dialog, and
								// applying opens RepertotyActivity.
								currentInventoryZeroDialog.showDialog(usableCount,needCount,code,address,fromSource);
							}
						}
					}else{
						if(!TextUtils.isEmpty(goodStockUsableNum.msg)){
							T.showMessage(getActivity(),goodStockUsableNum.msg);
						}
						if(!TextUtils.isEmpty(goodStockUsableNum.code)){
							if(Config.CODE_TOKEN_INVALID.equals(goodStockUsableNum.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//下拉刷新
	private void initSwipeRefresh(){
		//样式配置
		swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,android.R.color.holo_red_light,android.R.color.holo_green_light, android.R.color.black);
		// The reload is asynchronous, so the swipe spinner is cleared straight away and
		// showLoading covers the request instead.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				reloadWorkOrders(orderStatus,queryMode);
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		//上拉加载
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			// Loads always request page 1 with 200 rows and nothing is appended, so the pull-up
			// spinner is stopped at once.
			@Override
			public void onLoad() {
				swipeRefreshLayout.setLoading(false);
			}
		});
	}

	//扫码前检测摄像头权限
	private void checkCameraPermissionAndScan(final String tag,final String idTag){
		// Before Android 6.0 the camera permission is granted at install time, so the scan starts
		// without asking.
		if(!PermissionsUtils.isMarshmallowOrAbove()){
			startScanIfNotPhoto(tag,idTag);
			return;
		}
		//没有扫码的权限
		if(PermissionsUtils.checkPermission("android.permission.CAMERA")==PackageManager.PERMISSION_DENIED){
			// requestEach emits one Permission per requested name, here just the camera. A grant
			// starts the scan. A plain denial and a denial that needs a rationale both show the
			// same prompt to allow the camera.
			rxPermissions.requestEach(new String[]{"android.permission.CAMERA"}).subscribe(new Consumer<Permission>() {
				@Override
				public void accept(Permission permission) throws Exception {
					if(permission.granted){
						startScanIfNotPhoto(tag,idTag);
					}else if(permission.shouldShowRequestPermissionRationale) {

						T.showMessage(getActivity(), getResources().getString(R.string.allow_camera_permission));
					}else {

						T.showMessage(getActivity(), getResources().getString(R.string.allow_camera_permission));
					}
				}
			});
		}else{
			startScanIfNotPhoto(tag,idTag);
		}
	}

	/**
	 * The "takePhoto" tag does nothing here, and every other tag opens the scanner.
	 */
	private void startScanIfNotPhoto(String tag,String idTag){
		//处理不是调取相机的情况
		if(!"takePhoto".equals(tag)){
			openCaptureActivity(tag,idTag);
		}
	}


	/**
	 * Public entry used by the host and by every refresh inside this fragment. It does nothing
	 * until the view is prepared, so earlier calls are dropped rather than queued. Example:
	 * orderType 100 sends an empty type and 5 sends "5". Query mode 0 uses listWorkOrders, and any
	 * other mode uses listHandlingWorkOrders with a mapped status.
	 */
	public void reloadWorkOrders(int tag,int queryMode){
		if(isViewPrepared()){
			// Saved before loading, so later refreshes and loadWorkOrders (which reads
			// orderStatus) use the same values.
			orderStatus = tag;
			this.queryMode =queryMode;
			// Filters are read again from the host on every reload, so a filter changed in the
			// host takes effect from the next reload.
			statusFilter = workOrdersActivity.orderType;
			typeFilter = workOrdersActivity.clickTag;
			String orderType = statusFilter==100?"":statusFilter+"";
			if(queryMode==0){
				loadWorkOrders(orderType);
			}else{
				loadWorkOrdersByStatus(orderType,queryMode);
			}
		}
	}

	//按关键字筛选工单
	public void onSearch(String charSequence){
		// Matches the query as a case-sensitive substring against creation time, the joined
		// province, city, region and address, code, name, phone, product name, plan time and
		// count. One matching field is enough. An empty query matches every order that has any
		// non-empty field. Until a load response arrives, workOrders is null and the method
		// returns.
		List<WaterDeviceWorkOrder> originalTaskList = workOrders;
		if(originalTaskList==null){
			return;
		}
		String filterString = charSequence;
		filteredOrders = new ArrayList<>();
		if(this.workOrders!=null){
			for(int i=0;i<workOrders.size();i++){
				WaterDeviceWorkOrder serviceOrder = this.workOrders.get(i);
				String createTime = serviceOrder.getCreateTime();
				String address = serviceOrder.getProvince()+serviceOrder.getCity()+
						serviceOrder.getRegion()+serviceOrder.getAddress();
				String code = serviceOrder.getCode();
				String name = serviceOrder.getName();
				String phone = serviceOrder.getPhone();
				String type = serviceOrder.getProductName();
				String isRegistered = serviceOrder.getPlanTime();
				String createBy = serviceOrder.getCount();
				if((!TextUtils.isEmpty(createTime)&&createTime.contains(filterString))||
						(!TextUtils.isEmpty(address)&&address.contains(filterString))||
						(!TextUtils.isEmpty(code)&&code.contains(filterString))||
						(!TextUtils.isEmpty(name)&&name.contains(filterString))||
						(!TextUtils.isEmpty(phone)&&phone.contains(filterString))||
						(!TextUtils.isEmpty(type)&&type.contains(filterString))||
						(!TextUtils.isEmpty(isRegistered)&&isRegistered.contains(filterString))||
						(!TextUtils.isEmpty(createBy)&&createBy.contains(filterString))){
					filteredOrders.add(workOrders.get(i));
				}
			}
		}else{
			return;
		}
		// The empty view and the host's count text follow the filtered size. Example: 3 of 10
		// orders matching gives the now_show_workorders text followed by 3.
		if(filteredOrders.size()==0){
			emptyTextView.setVisibility(View.VISIBLE);
		}else{
			emptyTextView.setVisibility(View.GONE);
		}
		if(listener!=null){
			listener.onSearch(MyApplication.getInstance().getResources().getString(R.string.now_show_workorders)+filteredOrders.size());
		}
		// The query and true go to the adapter here, where loads pass "" and false. The adapter is
		// created once and updated after that.
		if(adapter==null){
			adapter = new CustomerWorkOrderAdapter(getActivity(), filterString, true, filteredOrders, statusFilter, typeFilter,itemListener);
			listView.setAdapter(adapter);
		}else{
			adapter.updateData(getActivity(), filterString, true, filteredOrders, statusFilter, typeFilter,itemListener);
		}
	}
	//加载工单列表根据工单状态，需要其他参数
	private void loadWorkOrdersByStatus(String orderType,int type){
		// Maps the query mode to the status sent to listHandlingWorkOrders: 1 gives "005", 2 gives
		// "006", 3 gives "000", and so on up to 9, which gives "012". Any other mode leaves status
		// null.
		String status = null;
		switch (type){
			case 1:
				status = "005";
				break;

			case 2:
				status = "006";
				break;

			case 3:
				status = "000";
				break;
			case 4:
				status = "001";
				break;
			case 5:
				status = "002";
				break;
			case 6:
				status = "007";
				break;

			case 7:
				status = "008";
				break;

			case 8:
				status = "010";
				break;

			case 9:
				status = "012";
				break;
		}
		// Lists the orders of the stored user id for this type and status, page 1 with 200 rows.
		RetrofitApiSandbox.getApiService().listHandlingWorkOrders(
				SharedPreUtils.getString(getActivity(), Config.USER_ID), orderType, status,1,200,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderList>() {
			@Override
			public void accept(WaterDeviceWorkOrderList waterDeviceWorkOrderList) throws Exception {
				hideLoading();
				// Created only when nothing has loaded yet, so a failure or a null response leaves
				// onSearch with the previous list.
				if (workOrders == null) {
					workOrders = new ArrayList<>();
				}
				if(waterDeviceWorkOrderList!=null){
					if(waterDeviceWorkOrderList.success){
						// The list is replaced, not merged. The adapter is created on the first
						// success and updated after that, with no query text.
						workOrders = waterDeviceWorkOrderList.data;
						if(adapter==null){
							adapter = new CustomerWorkOrderAdapter(getActivity(), "", false, workOrders, statusFilter, typeFilter,itemListener);
							listView.setAdapter(adapter);
						}else{
							adapter.updateData(getActivity(), "", false, workOrders, statusFilter, typeFilter,itemListener);
						}
						if(workOrders.size()==0){
							emptyTextView.setVisibility(View.VISIBLE);
						}else{
							emptyTextView.setVisibility(View.GONE);
						}
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderList.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderList.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderList.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderList.code)){
								notifyLoginRequired();
							}
						}
					}
					// Runs after both a success and a server failure, but not for a null body.
					// After a failure the count reflects the earlier list, or an empty one if
					// nothing had loaded.
					if(listener!=null){
						listener.onRefresh();
						listener.onSearch(getActivity().getResources().getString(R.string.now_show_workorders)+workOrders.size());
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}

	//工单加载
	private void loadWorkOrders(String orderType){
		// The status sent is the orderStatus saved by reloadWorkOrders, as text, so tag 2 becomes
		// "2". The result is handled the same way as in loadWorkOrdersByStatus.
		RetrofitApiSandbox.getApiService().listWorkOrders(orderType, "" + orderStatus,1,200,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterDeviceWorkOrderList>() {
			@Override
			public void accept(final WaterDeviceWorkOrderList waterDeviceWorkOrderList) throws Exception {
				hideLoading();
				if (workOrders == null) {
					workOrders = new ArrayList<>();
				}
				if(waterDeviceWorkOrderList!=null){
					if(waterDeviceWorkOrderList.success){
						workOrders = waterDeviceWorkOrderList.data;
						if(adapter==null){
							adapter = new CustomerWorkOrderAdapter(getActivity(), "", false,
									workOrders, statusFilter, typeFilter,itemListener);
							listView.setAdapter(adapter);
						}else{
							adapter.updateData(getActivity(), "", false,
									workOrders, statusFilter, typeFilter,itemListener);
						}
						if(workOrders.size()==0){
							emptyTextView.setVisibility(View.VISIBLE);
						}else{
							emptyTextView.setVisibility(View.GONE);
						}
					}else{
						if(!TextUtils.isEmpty(waterDeviceWorkOrderList.msg)){
							T.showMessage(getActivity(),waterDeviceWorkOrderList.msg);
						}
						if(!TextUtils.isEmpty(waterDeviceWorkOrderList.code)){
							if(Config.CODE_TOKEN_INVALID.equals(waterDeviceWorkOrderList.code)){
								notifyLoginRequired();
							}
						}
					}
					if(listener!=null){
						listener.onRefresh();
						listener.onSearch(getActivity().getResources().getString(R.string.now_show_workorders)+workOrders.size());
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}
	//activity回调时处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Request codes: 3 is the scanner, 4 the pay page, 5 the contract, 6 order detail and
			// 7 water quality. Codes 4, 6 and 7 reload whatever the result code. Any other code,
			// including 8 from the stock screen, is ignored.
			switch (requestCode){
				case 3:
					if(data!=null){
						// Only data is checked for null before the extras are read, and the
						// scanned text is trimmed before it is checked.
						String scanResult =data.getExtras().getString("resultString").toString().trim();
						String tagReturn = data.getExtras().getString("tagReturn");
						String idTagReturn = data.getExtras().getString("idTagReturn");
						// Without both a tag and an order id, the scan is dropped.
						if(!TextUtils.isEmpty(tagReturn)&&!TextUtils.isEmpty(idTagReturn)){
							// Routing uses contains first and equals second. "simTagC" also
							// contains "simTag", so both SIM tags share the checks, and equals
							// then picks the SIM dialog or the device replacement dialog. The SN
							// and batch branches work the same way.
							if (tagReturn.contains("simTag")) {
								// A SIM must contain no Chinese characters and be exactly 20
								// characters long after trimming. Either failure shows a message
								// and stops.
								if (!StringUtil.hasNoChinese(scanResult)) {
									T.showMessage(getActivity(), getActivity().getResources().
											getString(R.string.sim_shouldnot_has_chinese));
									return;
								}
								if (scanResult.length() != 20) {
									T.showMessage(getActivity(), getActivity().getResources().
											getString(R.string.please_makesure_sim_length));
									return;
								}

								if("simTag".equals(tagReturn)){
									if (simCodeDialog != null) {
										// Fills the SIM dialog for the order id that started the
										// scan.
										simCodeDialog.fillSimCode(idTagReturn, scanResult);
									}
								}else if("simTagC".equals(tagReturn)){
									if(changeDeviceMachineDialog!=null){
										changeDeviceMachineDialog.setSimCode(scanResult);
									}
								}


								} else if (tagReturn.contains("snTag")) {
								// An SN must be letters or digits only and exactly 18 long.
								if(!StringUtil.isNumberOrLetter(scanResult)){
									T.showMessage(getActivity(),getActivity().getResources().
											getString(R.string.sn_shouldnot_has_chinese));
									return;
								}
								if (scanResult.length() != 18) {
									T.showMessage(getActivity(), getActivity().getResources().
											getString(R.string.make_sure_sn_length_eighteen));
									return;
								}
								if("snTag".equals(tagReturn)){
									if(snCodeDialog!=null){
										snCodeDialog.fillSnCode(idTagReturn, scanResult);
									}
								}else if("snTagC".equals(tagReturn)){
									if(changeDeviceMachineDialog!=null){
										changeDeviceMachineDialog.setSnCode(scanResult);
									}
								}
								//生产批次号
							}else if(tagReturn.contains("productionTag")){
								// A batch code must be letters or digits only and exactly 14 long.
								if(!StringUtil.isNumberOrLetter(scanResult)){
									T.showMessage(getActivity(),getActivity().getResources().
											getString(R.string.production_batch_code_only_number_letter));
									return;
								}
								if (scanResult.length() != 14) {
									T.showMessage(getActivity(), getActivity().getResources().
											getString(R.string.production_batch_code_length_error));
									return;
								}
								if("productionTag".equals(tagReturn)){
									if(productionBatchCodeDialog!=null){
										productionBatchCodeDialog.refreshBatchCode(idTagReturn,scanResult);
									}
								}else if("productionTagC".equals(tagReturn)){
									if(changeDeviceMachineDialog!=null){
										changeDeviceMachineDialog.setProductionBatchCode(scanResult);
									}
								}
							}
						}
					}
					break;
				case 4:
					reloadWorkOrders(orderStatus,queryMode);
					break;
				// After the contract screen, only an OK result with signSuccess true switches the
				// host to tab 2. Every other outcome reloads the list.
				case 5:
					if (resultCode == Activity.RESULT_OK) {
						if(data!=null){
							if(data.getExtras().getBoolean("signSuccess")){
								if(listener!=null){
									listener.onTabSelected(2);
								}
							}else{
								reloadWorkOrders(orderStatus,queryMode);
							}
						}else{
							reloadWorkOrders(orderStatus,queryMode);
						}
					} else {
						reloadWorkOrders(orderStatus,queryMode);
					}
					break;
				case 6:
					reloadWorkOrders(orderStatus,queryMode);
					break;
				case 7:
					reloadWorkOrders(orderStatus,queryMode);
					break;
			}
	}


	/**
	 * Builds the dialogs against the host activity. It connects confirm callbacks to their submit
	 * methods, and scan callbacks to checkCameraPermissionAndScan with a tag that onActivityResult
	 * later uses to route the result.
	 */
	private void initDialogs(){
		//开始预约
		startAppointmentDialog = new StartAppointmentDialog(getActivity());
		startAppointmentDialog.setCallback(new StartAppointmentDialog.OnDialogCallback() {

			@Override
			public void onAppointmentConfirmed(String orderNo, String timeRemark, String addressRemark) {
				updateWorkOrderStep(orderNo, timeRemark, addressRemark);
			}
		});

		//修改开工申请
		changeAppointmentDialog = new ChangeAppointmentDialog(getActivity());
		changeAppointmentDialog.setCallback(new ChangeAppointmentDialog.OnDialogCallback() {

			@Override
			public void onTimeConfirmed(String orderNo, String timeRemark) {
				submitAppointmentChange(orderNo, timeRemark);
			}
		});

		//修改设备型号
		changeDeviceModelDialog = new ChangeDeviceModelDialog(getActivity(), new ChangeDeviceModelDialog.ChangeDeviceModelDialogListener(){

			@Override
			public void onConfirm(String code, String name, String reamrk, String deviceModel) {
				submitDeviceModelChange(code,name,reamrk,deviceModel);
			}

			// When the dialog reports no charge types or no model types, the host is told through
			// onLoadMore or onAddClick.
			@Override
			public void onChargeTypesUnavailable() {
				if(listener!=null){
					listener.onLoadMore();
				}
			}

			@Override
			public void onDeviceModelTypesUnavailable() {
				if(listener!=null){
					listener.onAddClick();
				}
			}
		});

		//开始服务弹框
		startServiceDialog = new StartServiceDialog(getActivity(), new StartServiceDialog.StartServiceDialogListener(){

			@Override
			public void onServiceStarted(String code, String source, String tds, String address, String remark) {
				submitStartService(code,source,tds,address,remark);
			}
		});

		//生产批次号
		productionBatchCodeDialog = new ProductionBatchCodeDialog(getActivity(), new ProductionBatchCodeDialog.ProductionBatchCodeDialogListener() {

			@Override
			public void onConfirm(String code, String content) {//更新工单
				submitBatchChange(code,content);
			}

			//生产批次号扫码
			@Override
			public void onScanCode(String code) {
				// The tag has no C suffix, so the checked scan fills this batch-code dialog.
				checkCameraPermissionAndScan("productionTag",code);
			}
		});

		snCodeDialog = new SNCodeDialog(getActivity(), new SNCodeDialog.SnCodeDialogListener(){

			@Override
			public void onScanRequested(String code) {//sn码扫码
				checkCameraPermissionAndScan("snTag",code);

			}

			@Override
			public void onSnCodeConfirmed(String code, String content) {//更新工单
				submitSnCode(code,content);
			}
		});

		simCodeDialog = new SimCodeDialog(getActivity(), new SimCodeDialog.SimCodeDialogListener(){

			@Override
			public void onScanRequested(String code) {//sim扫码
				checkCameraPermissionAndScan("simTag",code);
			}

			@Override
			public void onSimCodeConfirmed(String code, String content) {
				submitSimCode(code,content);
			}
		});

		//更换物流信息弹框
		changeDeviceMachineDialog = new ChangeDeviceMachineDialog(getActivity(), new ChangeDeviceMachineDialog.ChangeDeviceMachineDialogListener(){

			@Override
			public void onConfirmWithWater(String code, int type, String addressRemark, String deviceModelNo,
						  String productionBatch, String deviceSnNo, String deviceSimNo, String oldDeviceSnNo, String oldDeviceSimNo) {
				submitOrderDetails(code,type, addressRemark, deviceModelNo,productionBatch,deviceSnNo, deviceSimNo,oldDeviceSnNo,oldDeviceSimNo);
			}

			@Override
			public void onConfirmProduction(String code, int type, String addressRemark, String deviceModelNo,
						  String productionBatch) {
				submitOrderAction(code,type,addressRemark,deviceModelNo,productionBatch);
			}

			//打开物流弹框时，点击生产批次号扫码
			@Override
			public void onScanProductionCode(String code) {
				// Tags ending in C send the checked scan back to this device replacement dialog.
				checkCameraPermissionAndScan("productionTagC",code);
			}

			@Override
			public void onScanSnCode(String code) {
				checkCameraPermissionAndScan("snTagC",code);
			}

			@Override
			public void onScanSimCode(String code) {
				checkCameraPermissionAndScan("simTagC",code);
			}

		});

		//确认居家用户信息
		confirmHomeUseInformationDialog = new ConfirmHomeUseInformationDialog(getActivity(),
				new ConfirmHomeUseInformationDialog.ConfirmHomeUseInformationDialogListener(){

			@Override
			public void onConfirm(String orderCode, String physisName, String phdjysisPhone, String userAreaId,
						  String area, int type,
						  String signPic, String customerPic, int signType, boolean isSign, boolean isLunXun, String phoneType,
						  boolean isCoupon, boolean isFirst) {
				submitHomeUseInfo(orderCode, physisName, phdjysisPhone, userAreaId,
						area, type,
						signPic, customerPic, signType, isSign, isLunXun, phoneType,
						isCoupon, isFirst);
			}
		});

		//钉单
		signContractDialog = new SignContractDialog(getActivity(), new SignContractDialog.SignContractDialogListener(){

			@Override
			public void onContractSigned(String orderCode, String phoneType, String payMoney, int signType, String clientCode, String tel,
						  String address, String registerNum, String doorNum) {
				// Starts the contract request. A successful response opens ContractActivity.
				signContract(orderCode,phoneType,payMoney,signType,clientCode,tel,address,registerNum,doorNum);
			}

			//申请成功待钉单,签署客户协议
			@Override
			public void onOfficialSignSubmitted(String code) {
				submitWorkOrderComplete(code);
			}

		});

		inputModelNotTheSameDialog = new InputModelNotTheSameDialog(getActivity());
		//库存为0
		currentInventoryZeroDialog = new CurrentInventoryZeroDialog(getActivity(), new CurrentInventoryZeroDialog.CurrentInventoryZeroDialogListener(){

			@Override
			public void onContinue(String code, String physisName) {
				// Continuing despite low stock opens the appointment dialog with the two values
				// the shortage dialog returns.
				if(startAppointmentDialog!=null){
					startAppointmentDialog.showDialog(code, physisName);
				}
			}

			@Override
			public void onApply() {
				// Opens the stock screen with request code 8.
				Intent intent = new Intent(getActivity(), RepertotyActivity.class);
				startActivityForResult(intent, 8);
			}
		});

		//收费类型
		chargeTypeDialog = new ChargeTypeDialog(getActivity(), new ChargeTypeDialog.ChargeTypeListener() {

			@Override
			public void onChargeTypeIdSelected(String confirmClick) {

			}
		});

		applySuccessWaitingAffirmDialog = new ApplySuccessWaitingAffirmDialog(getActivity());
		//退单原因
		backOrderReasonDialog = new BackOrderReasonDialog(getActivity(), new BackOrderReasonDialog.BackOrderReasonDialogListener(){

			@Override
			public void onReasonConfirmed(String code, String content, String backDesc) {
				 // The chosen reason is sent as the return type and the description as the extra
				 // text.
				 submitWorkOrderStepByType(code,content,backDesc);
			}
		});
	}

	//签合同
	private void signContract(String code,String phoneType, String payMoney,int signType,String clientCode,String tel,
							 String address, String registerNum, String doorNum)
	{
		// Requests a contract for the order. Success opens ContractActivity with the returned data
		// as "url" under request code 5. onActivityResult then turns the result into either a tab
		// switch or a reload.
		RetrofitApiSandbox.getApiService().signContract(code,phoneType,payMoney,signType,clientCode,tel,address,registerNum,doorNum,
				SharedPreUtils.getString(getActivity(), Config.TOKEN)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SignContractBean>() {
			@Override
			public void accept(SignContractBean signContractBean) throws Exception {
				hideLoading();
				if(signContractBean!=null){
					if(signContractBean.success){
						Intent intent = new Intent(getActivity(), ContractActivity.class);
						intent.putExtra("url", signContractBean.data);
						startActivityForResult(intent, 5);
					}else{
						if(!TextUtils.isEmpty(signContractBean.msg)){
							T.showMessage(getActivity(),signContractBean.msg);
						}
						if(!TextUtils.isEmpty(signContractBean.code)){
							if(Config.CODE_TOKEN_INVALID.equals(signContractBean.code)){
								notifyLoginRequired();
							}
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				hideLoading();
				ExceptionHandler.handleException(throwable);
			}
		});
	}
}
