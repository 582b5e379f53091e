/*
 * Shows one work order's details, fetched from the API by id each time the screen resumes, and
 * arranges its rows by order state. The id is read from the launching intent in
 * initPreferenceStorage(), which the base onCreate invokes after this class has bound its views.
 * onResume sends the request with the saved token. A successful reply becomes workOrder, and
 * updateStateView() fills the text fields through fillViews() and then picks a layout for state 1,
 * 2 or 3. An invalid-token reply starts the base class's token refresh, and onPause cancels any
 * request still in flight.
 */
package com.pelralia.watermachines.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.bean.ChargeType;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.bean.workorder.ChargeTypeList;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderDetail;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WorkOrderDetailActivity extends WorkOrderBaseActivity {
    @BindView(R.id.work_order_time_tv)
    TextView workOrderTimeTv;
    @BindView(R.id.work_order_state_tv)
    TextView workOrderStateTv;
    @BindView(R.id.work_order_id_tv)
    TextView workOrderIdTv;

    @BindView(R.id.dealer_name_tv)
    TextView dealerNameTv;
    @BindView(R.id.dealer_phone_tv)
    TextView dealerPhoneTv;

    @BindView(R.id.receive_people_tv)
    TextView receivePeopleTv;
    @BindView(R.id.telephone_tv)
    TextView telephoneTv;

    @BindView(R.id.address_tv)
    TextView addressTv;

    @BindView(R.id.product_type_name_tv)
    TextView productTypeNameTv;

    @BindView(R.id.chargetype_tv)
    TextView chargetypeTv;

    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.sn_code_tv)
    TextView snCodeTv;
    @BindView(R.id.subscribe_time_tv)
    TextView subscribeTimeTv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.now_state_tv)
    TextView nowStateTv;

    @BindView(R.id.install_time_tv)
    TextView installTimeTv;

    @BindView(R.id.now_state_linout)
    LinearLayout nowStateLinout;
    @BindView(R.id.state_bg_linout)
    LinearLayout stateBgLinout;

    @BindView(R.id.telephone_linout)
    LinearLayout telephoneLinout;

    @BindView(R.id.install_time_linout)
    LinearLayout installTimeLinout;

    @BindView(R.id.customer_appraise_tv)
    TextView customerAppraiseTv;
    @BindView(R.id.agency_appraise_tv)
    TextView agencyAppraiseTv;

    @BindView(R.id.customer_appraise_linout)
    LinearLayout customerAppraiseLinout;
    @BindView(R.id.agency_appraise_linout)
    LinearLayout agencyAppraiseLinout;
    @BindView(R.id.buttom_view)
    View buttomView;

    @BindView(R.id.sn_linout)
    LinearLayout snLinout;
    @BindView(R.id.subscribe_time_linout)
    LinearLayout subscribeTimeLinout;

    /**
     * Read from the intent extra "id" and stays null if there is no intent; it is sent with the
     * detail request and shown as the order number as given.
     */
    private String workOrderId;
    private String createTime, dealerName, dealerPhone, receiverName, receiverPhone;
    private String address;

    /**
     * Replaced on each successful detail reply; fillViews reads every displayed value from it.
     */
    private WaterDeviceWorkOrder workOrder;
    /**
     * Copied from workOrder in fillViews. updateStateView switches on it: 1, 2 and 3 each pick a
     * layout, and any other value leaves the state text and rows as they were.
     */
    private int state;
    private String surplusTime, count;
    private String productName, snCode, planTime, remark, chargeTypeName,step;
    private String costId;
    /**
     * Fetched lazily as a singleton; it caches the charge-type list so the lookup below need not
     * reload it.
     */
    private SystemDomain systemDomain;
    /**
     * Kept so onPause can cancel the request started in onResume.
     */
    private Disposable detailDisposable;

    /**
     * Turns a charge-type id into text made of the name, a space, the price and the currency
     * string; an entry named "Basic" with price 80 gives "Basic 80" plus the yuan resource. It
     * returns null when no list is cached yet and "" when the list has no matching id.
     */
    private String getChargeTypeText(String code) {
        String chargeTypeTxt = null;
        if (systemDomain == null) {
            systemDomain = SystemDomain.getInstance();
        }
        List<ChargeType> chargeTypeList = systemDomain.getChargeTypeList();
        if (chargeTypeList == null) {
            // With no cached list, a background load starts and null is returned now; the loaded
            // list takes effect only the next time fillViews runs, for example on the next resume.
            loadChargeTypes();
        } else {
            if (chargeTypeList != null) {
                // The loop has no break, so if several entries share the id, the last one wins.
                for (int i = 0; i < chargeTypeList.size(); i++) {
                    if (chargeTypeList.get(i).getId().equals(code)) {
                        chargeTypeTxt = chargeTypeList.get(i).getName() + " " + chargeTypeList.get(i).getPrice() + getResources().getString(R.string.yuan);
                    }
                }
            }
            if (TextUtils.isEmpty(chargeTypeTxt)) {
                chargeTypeTxt = "";
            }
        }
        return chargeTypeTxt;
    }

    private void updateStateView() {
        // fillViews must run first, because it assigns state from the new workOrder and the switch
        // below reads that value.
        fillViews();
        switch (state) {
            case 1:
                workOrderStateTv.setText(MyApplication.getInstance().getResources().getString(R.string.before_accept_order));
                // The background resource set here is replaced by the colour that each apply
                // method then sets on the same view.
                stateBgLinout.setBackgroundResource(R.color.before_accept_bg);
                applyBeforeAcceptLayout();
                break;
            case 2:
                workOrderStateTv.setText(MyApplication.getInstance().getResources().getString(R.string.in_handing));
                stateBgLinout.setBackgroundResource(R.color.inhand_bg);
                applyInHandLayout();
                break;
            case 3:
                workOrderStateTv.setText(MyApplication.getInstance().getResources().getString(R.string.have_finished));
                stateBgLinout.setBackgroundResource(R.color.have_finished_bg);
                applyFinishedLayout();
                break;
        }
    }

    private void fillViews() {
        createTime = workOrder.getCreateTime();
        dealerName = workOrder.getDealerName();
        dealerPhone = workOrder.getDealerPhone();
        state = workOrder.getState();
        // Province, city, region and street are joined with no separators and nulls become empty,
        // so province "P", city null, region "R" and address "A" give "PRA".
        address = (workOrder.getProvince() != null ? workOrder.getProvince() : "") + (workOrder.getCity() != null ? workOrder.getCity() : "") + (workOrder.getRegion() != null ? workOrder.getRegion() : "") + (workOrder.getAddress() != null ? workOrder.getAddress() : "");
        receiverName = workOrder.getName();
        receiverPhone = workOrder.getPhone();
        surplusTime = workOrder.getSurplusTime();
        count = workOrder.getCount();
        costId = workOrder.getCostId();
        productName = workOrder.getProductName();
        snCode = workOrder.getSncode();
        planTime = workOrder.getPlanTime();
        remark = workOrder.getRemark();
        step = workOrder.getStep();
        // May be null while the charge-type list is not cached; the display line below turns that
        // into empty text.
        chargeTypeName = getChargeTypeText(costId);

        // The order id comes from the intent rather than from workOrder.
        workOrderIdTv.setText(workOrderId);
        // Each text view gets an empty string in place of null or empty values, which also clears
        // text left over from an earlier reply.
        workOrderTimeTv.setText(!TextUtils.isEmpty(createTime) ? createTime : "");
        dealerNameTv.setText(!TextUtils.isEmpty(dealerName) ? dealerName : "");
        dealerPhoneTv.setText(!TextUtils.isEmpty(dealerPhone) ? dealerPhone : "");
        receivePeopleTv.setText(!TextUtils.isEmpty(receiverName) ? receiverName : "");
        telephoneTv.setText(!TextUtils.isEmpty(receiverPhone) ? receiverPhone : "");
        addressTv.setText(!TextUtils.isEmpty(address) ? address : "");
        productTypeNameTv.setText(!TextUtils.isEmpty(productName) ? productName : "");
        chargetypeTv.setText(!TextUtils.isEmpty(chargeTypeName) ? chargeTypeName : "");
        countTv.setText(!TextUtils.isEmpty(count) ? count : "");
        snCodeTv.setText(!TextUtils.isEmpty(snCode) ? snCode : "");
        subscribeTimeTv.setText(!TextUtils.isEmpty(planTime) ? planTime : "");
        remarkTv.setText(!TextUtils.isEmpty(remark) ? remark : "");
    }

    /**
     * Before acceptance, this hides the phone, current-step, serial, appointment, install-time and
     * both appraisal rows plus the bottom view; the remaining rows keep their layout visibility.
     */
    private void applyBeforeAcceptLayout() {
        stateBgLinout.setBackgroundColor(getResources().getColor(R.color.before_accept_bg));
        telephoneLinout.setVisibility(View.GONE);
        nowStateLinout.setVisibility(View.GONE);
        snLinout.setVisibility(View.GONE);
        subscribeTimeLinout.setVisibility(View.GONE);
        installTimeLinout.setVisibility(View.GONE);
        customerAppraiseLinout.setVisibility(View.GONE);
        agencyAppraiseLinout.setVisibility(View.GONE);
        buttomView.setVisibility(View.GONE);
    }

    /**
     * In the branches below, the appointment row is hidden only at the subscribe step, and the
     * serial row is shown only from the SIM-scan step through the later listed steps.
     */
    private void applyInHandLayout() {
        stateBgLinout.setBackgroundColor(getResources().getColor(R.color.inhand_bg));
        nowStateLinout.setVisibility(View.VISIBLE);
        // For an empty, start or unrecognised step, the step text and the serial and appointment
        // rows keep whatever they showed before.
        if (!TextUtils.isEmpty(step)) {
            if (Config.STEP_START.equals(step)) {
                // first step: no state text to show
            } else if (Config.STEP_SUBSCRIBE.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_subscribe));
                snLinout.setVisibility(View.GONE);
                subscribeTimeLinout.setVisibility(View.GONE);
            } else if (Config.STEP_INPUT_TDS.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_input_tds));
                snLinout.setVisibility(View.GONE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_SCAN_BATCH_CODE.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_scan_production_batch_code));
                snLinout.setVisibility(View.GONE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_SCAN_SN_CODE.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_scan_sn_code));
                snLinout.setVisibility(View.GONE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_SCAN_SIM_CODE.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_scan_sim_code));
                snLinout.setVisibility(View.VISIBLE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_PAY.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_pay));
                snLinout.setVisibility(View.VISIBLE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_UPLOAD_PICTURE_COMPARE.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_upload_picture_compare));
                snLinout.setVisibility(View.VISIBLE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_CONFIRM_USER_INFO.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_confirm_user_info));
                snLinout.setVisibility(View.VISIBLE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_SIGN_CONTRACT.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.before_sign_contract));
                snLinout.setVisibility(View.VISIBLE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            } else if (Config.STEP_CONTRACT_SIGNED.equals(step)) {
                nowStateTv.setText(getResources().getString(R.string.after_sign_contract));
                snLinout.setVisibility(View.VISIBLE);
                subscribeTimeLinout.setVisibility(View.VISIBLE);
            }
        }
        // These are set after the step branches, so they apply to every step: phone shown, and
        // install time, both appraisals and the bottom view hidden.
        telephoneLinout.setVisibility(View.VISIBLE);
        installTimeLinout.setVisibility(View.GONE);
        agencyAppraiseLinout.setVisibility(View.GONE);
        buttomView.setVisibility(View.GONE);
        customerAppraiseLinout.setVisibility(View.GONE);
    }

    /**
     * A finished order shows every optional row, including install time and both appraisals, and
     * hides only the current-step row.
     */
    private void applyFinishedLayout() {
        stateBgLinout.setBackgroundColor(getResources().getColor(R.color.have_finished_bg));
        telephoneLinout.setVisibility(View.VISIBLE);
        nowStateLinout.setVisibility(View.GONE);
        snLinout.setVisibility(View.VISIBLE);
        buttomView.setVisibility(View.VISIBLE);
        subscribeTimeLinout.setVisibility(View.VISIBLE);
        installTimeLinout.setVisibility(View.VISIBLE);
        customerAppraiseLinout.setVisibility(View.VISIBLE);
        agencyAppraiseLinout.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches the charge-type list on the io scheduler and stores it in the SystemDomain singleton
     * on the main thread; it does not refresh the screen.
     */
    private void loadChargeTypes() {
        RetrofitApiSandbox.getApiService().listChargeTypes(Config.CHARGE_TYPE_KEY)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<ChargeTypeList>() {
                    @Override
                    public boolean test(ChargeTypeList s) {
                        return s.list != null;
                    }
                })
                .map(new Function<ChargeTypeList, List<ChargeType>>() {
                    @Override
                    public List<ChargeType> apply(ChargeTypeList chargeTypeList) throws Exception {
                        return chargeTypeList.list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChargeType>>() {
                    @Override
                    public void accept(List<ChargeType> chargeTypes) throws Exception {
                        if (chargeTypes != null) {
                            systemDomain = SystemDomain.getInstance();
                            systemDomain.setChargeTypeList(chargeTypes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures only go to ExceptionHandler; the cache stays empty, so the next
                        // getChargeTypeText call tries again.
                        ExceptionHandler.handleException(throwable);
                    }
                });
    }

    /**
     * Runs inside the base onCreate; tvTitle is usable here only because onCreate below binds the
     * views before calling super.
     */
    @Override protected void initPreferenceStorage() {
        super.initPreferenceStorage();
        tvTitle.setText(getResources().getString(R.string.work_order_detail));
        Intent intent = getIntent();
        if (intent != null) {
            workOrderId = intent.getStringExtra("id");
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.work_order_detail_activity);
        // The layout and bindings must come before super.onCreate, which calls
        // initPreferenceStorage and touches tvTitle; reversing the order would leave tvTitle null
        // at that point.
        ButterKnife.bind(WorkOrderDetailActivity.this);
        super.onCreate(savedInstanceState);
    }

    @Override protected void onResume() {
        super.onResume();
        // Fetched on every resume, so coming back to the screen shows fresh data; the token stored
        // by the base class is sent along with the id.
        detailDisposable = RetrofitApiSandbox.getApiService().getWorkOrderDetail(workOrderId, SharedPreUtils.getString(this, Config.KEY_TOKEN))
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(Disposable disposable) {
                        showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WaterDeviceWorkOrderDetail>() {
                    @Override
                    public void accept(WaterDeviceWorkOrderDetail workOrderDetail) throws Exception {
                        hideProgress();
                        // A null reply is ignored apart from hiding the spinner.
                        if (workOrderDetail != null) {
                            if (workOrderDetail.success) {
                                workOrder = workOrderDetail.data;
                                updateStateView();
                            } else {
                                if (!TextUtils.isEmpty(workOrderDetail.msg)) {
                                    T.showShort(WorkOrderDetailActivity.this, workOrderDetail.msg);
                                }
                                // An invalid token triggers the base permission check and token
                                // refresh; this request is not retried here, so new data arrives
                                // on a later resume.
                                if (!TextUtils.isEmpty(workOrderDetail.code) && Config.CODE_TOKEN_INVALID.equals(workOrderDetail.code)) {
                                    checkPhonePermission();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                        ExceptionHandler.handleException(throwable);
                    }
                });
    }

    @Override protected void onPause() {
        // Disposing cancels the pending reply so its callbacks cannot touch views after the pause;
        // the spinner is hidden here because those callbacks, which would have hidden it, will no
        // longer run.
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
            hideProgress();
        }
        super.onPause();
    }


}
