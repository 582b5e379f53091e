/*
 * Hosts a three-page work-order screen for water purifiers: pending acceptance, in progress and
 * finished, with each page a fragment in a ViewPager. Tab headers, page swipes and fragment
 * callbacks all lead into selectTab. selectTab highlights one header, resets both status filters
 * and asks that page's fragment to reload. The search box, the order-type popup and the two status
 * popups act on whichever page is current, passing the tab codes and status filters held in
 * fields. At creation the screen also fetches charge types and device model types in the
 * background and stores them on the shared SystemDomain singleton.
 */
package com.pelralia.watermachines.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.adapter.MyFragmentPagerAdapter;
import com.pelralia.watermachines.bean.ChargeType;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.bean.workorder.ChargeTypeList;
import com.pelralia.watermachines.bean.workorder.DeviceModelType;
import com.pelralia.watermachines.bean.workorder.DeviceModelTypeList;
import com.pelralia.watermachines.bean.workorder.WorkOrderType;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.dialog.ShowFinishedStatesPopUpWindow;
import com.pelralia.watermachines.dialog.ShowInHandStatesPopUpWindow;
import com.pelralia.watermachines.dialog.ShowOrderTypePopUpWindow;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiOne;
import com.pelralia.watermachines.fragment.BeforeAcceptOrdersFragment;
import com.pelralia.watermachines.fragment.HaveFinishedOrdersFragment;
import com.pelralia.watermachines.fragment.InHandOrdersFragment;
import com.pelralia.watermachines.listener.WorkOrdersFragmentListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WaterPurifierWorkOrdersActivity extends WorkOrderBaseActivity implements WorkOrdersFragmentListener{

    @BindView(R.id.order_type_tv)
    TextView orderTypeTv;
    @BindView(R.id.top_line_iv)
    ImageView topLineIv;
    @BindView(R.id.before_accept_order_line)
    View beforeAcceptOrderLine;
    @BindView(R.id.in_handing_line)
    View inHandingLine;
    @BindView(R.id.have_finished_line)
    View haveFinishedLine;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.show_number_tv)
    TextView showNumberTv;
    @BindView(R.id.before_accept_order_tv)
    TextView beforeAcceptOrderTv;
    @BindView(R.id.before_accept_order_rel)
    RelativeLayout beforeAcceptOrderRel;
    @BindView(R.id.in_handing_tv)
    TextView inHandingTv;
    @BindView(R.id.in_handing_rel)
    RelativeLayout inHandingRel;
    @BindView(R.id.have_finished_tv)
    TextView haveFinishedTv;
    @BindView(R.id.have_finished_rel)
    RelativeLayout haveFinishedRel;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.search_nothing_tv)
    TextView searchNothingTv;
    @BindView(R.id.type_seclect_rel)
    RelativeLayout typeSeclectRel;
    @BindView(R.id.pop_tag_rel)
    RelativeLayout popTagRel;
    @BindView(R.id.have_finished_iv)
    View haveFinishedIv;

    /**
     * Tab codes passed to the fragments' load calls. They start at 1 while ViewPager pages start
     * at 0, so page 0 maps to code 1, page 1 to code 2 and page 2 to code 3.
     */
    private int tabBeforeAccept = 1;
    private int tabInHanding = 2;
    private int tabHaveFinished = 3;
    /**
     * A value of 0 means no status filter. Every tab switch through selectTab resets both filters
     * to 0, together with their header labels.
     */
    private int inHandingState;//处理中工单的状态筛选
    private int haveFinishedState;//已完成工单的状态筛选

    /**
     * Pager pages in order: index 0 pending, 1 in progress, 2 finished. Every switch on
     * getCurrentItem in this class relies on this order.
     */
    private ArrayList<Fragment> fragments;
    private BeforeAcceptOrdersFragment beforeAcceptOrdersFragment;
    private InHandOrdersFragment inHandOrdersFragment;
    private HaveFinishedOrdersFragment haveFinishedOrdersFragment;

    private ShowOrderTypePopUpWindow orderTypePopUp;
    private ShowInHandStatesPopUpWindow inHandStatesPopUp;
    private ShowFinishedStatesPopUpWindow finishedStatesPopUp;

    private SystemDomain systemDomain;

    /**
     * Order types passed in by the caller. This is null when the extra is absent, and then the
     * title is never updated and the type popup is never shown.
     */
    private List<WorkOrderType> workOrderTypes;

    /**
     * Currently selected order type. It starts at clickTag and is replaced by each choice made in
     * the order-type popup.
     */
    public int orderType;
    /**
     * Defaults to 100 when the launching intent carries no clickTag extra.
     */
    public int clickTag;//传入的工单类型，为100时可切换工单类型


    @Override
    protected void initPreferenceStorage() {
        super.initPreferenceStorage();

        // Without an intent, clickTag and orderType stay 0, workOrderTypes stays null and the type
        // selector keeps its layout visibility.
        Intent intent = getIntent();
        if (intent != null) {
            clickTag = intent.getIntExtra("clickTag", 100);//默认值
            orderType = clickTag;

            workOrderTypes = new ArrayList<>();
            workOrderTypes = (List<WorkOrderType>) intent.getSerializableExtra("workOrderTypeList");

            // Example: launched without the extra, clickTag is 100 and the selector row is shown.
            // Launched with 3, the row is hidden and the type stays fixed at 3.
            if (clickTag == 100){//特殊状态才显示可选中状态
                typeSeclectRel.setVisibility(View.VISIBLE);
            }else {
                typeSeclectRel.setVisibility(View.GONE);
            }
        }

        // Sets both titles from the starting orderType before any page loads.
        refreshOrderTypeTitle();

        beforeAcceptOrdersFragment = new BeforeAcceptOrdersFragment();
        inHandOrdersFragment = new InHandOrdersFragment();
        haveFinishedOrdersFragment = new HaveFinishedOrdersFragment();

        fragments = new ArrayList<>();
        fragments.add(beforeAcceptOrdersFragment);
        fragments.add(inHandOrdersFragment);
        fragments.add(haveFinishedOrdersFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        selectTab(1);
                        hideSearchNothing();
                        break;
                    case 1:
                        selectTab(2);
                        hideSearchNothing();
                        break;
                    case 2:
                        selectTab(3);
                        hideSearchNothing();
                        break;
                    default:
                        break;
                }
            }
        });
        /**
         * 搜索监听
         */
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewPager != null){
                    switch (viewPager.getCurrentItem()){
                        case 0:
                            if (beforeAcceptOrdersFragment != null){
                                beforeAcceptOrdersFragment.filterOrders(s.toString());
                            }
                            break;
                        case 1:
                            if (inHandOrdersFragment != null){
                                inHandOrdersFragment.onSearch(s.toString());
                            }
                            break;
                        case 2:
                            if (haveFinishedOrdersFragment != null){
                                haveFinishedOrdersFragment.filterOrders(s.toString());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        orderTypePopUp = new ShowOrderTypePopUpWindow(this, new ShowOrderTypePopUpWindow.OnShowPopUpListener() {
            @Override
            public void onOrderTypeSelected(int type) {
                orderType = type;
                switch (viewPager.getCurrentItem()){
                    case 0:
                        if (beforeAcceptOrdersFragment != null){
                            beforeAcceptOrdersFragment.loadOrders(tabBeforeAccept);
                        }
                        break;
                    case 1:
                        if (inHandOrdersFragment != null){
                            inHandOrdersFragment.reloadWorkOrders(tabInHanding, inHandingState);
                        }
                        break;
                    case 2:
                        if (haveFinishedOrdersFragment != null){
                            haveFinishedOrdersFragment.refreshOrders(tabHaveFinished, haveFinishedState);
                        }
                        break;
                    default:
                        break;
                }
                refreshOrderTypeTitle();
            }
        });

        // Marks the first tab and requests its first load. This runs before the status popups are
        // created, which selectTab does not use.
        selectTab(1);

        inHandStatesPopUp = new ShowInHandStatesPopUpWindow(this, new ShowInHandStatesPopUpWindow.OnShowPopUpListener() {
            @Override
            public void onInHandStateSelected(String state, int type) {
                inHandingTv.setText(TextUtils.isEmpty(state) ? "" : state);
                inHandingState = type;
                if (inHandOrdersFragment != null){
                    inHandOrdersFragment.reloadWorkOrders(tabInHanding, inHandingState);
                }
            }
        });

        finishedStatesPopUp = new ShowFinishedStatesPopUpWindow(this, new ShowFinishedStatesPopUpWindow.OnShowPopUpListener() {
            @Override
            public void onFinishedStateSelected(String state, int type) {
                haveFinishedTv.setText(TextUtils.isEmpty(state) ? "" : state);
                haveFinishedState = type;
                if (haveFinishedOrdersFragment != null){
                    haveFinishedOrdersFragment.refreshOrders(tabHaveFinished, haveFinishedState);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.water_purifier_workorders_activity);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        /**
         * 加载收费类型
         */
        loadChargeTypes();
        /**
         * 加载整机类型
         */
        loadDeviceModelTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Applies a tab code: it selects that header, shows only its underline, resets both status
     * filters and labels to their defaults, and reloads that page with filter 0. Codes other than
     * 1 to 3 do nothing. Example: swiping to page 1 calls selectTab(2), which runs
     * inHandOrdersFragment.reloadWorkOrders(2, 0).
     */
    private void selectTab(int tab){
        switch (tab){
            case 1:
                beforeAcceptOrderTv.setSelected(true);
                inHandingTv.setSelected(false);
                haveFinishedTv.setSelected(false);
                beforeAcceptOrderLine.setVisibility(View.VISIBLE);
                inHandingLine.setVisibility(View.GONE);
                haveFinishedLine.setVisibility(View.GONE);
                //清空筛选状态
                inHandingState = 0;
                inHandingTv.setText(MyApplication.getInstance().getResources().getString(R.string.in_handing));
                haveFinishedState = 0;
                haveFinishedTv.setText(MyApplication.getInstance().getResources().getString(R.string.have_finished));

                if (beforeAcceptOrdersFragment != null){
                    beforeAcceptOrdersFragment.loadOrders(tabBeforeAccept);
                }
                break;
            case 2:
                beforeAcceptOrderTv.setSelected(false);
                inHandingTv.setSelected(true);
                haveFinishedTv.setSelected(false);
                beforeAcceptOrderLine.setVisibility(View.GONE);
                inHandingLine.setVisibility(View.VISIBLE);
                haveFinishedLine.setVisibility(View.GONE);
                //清空筛选状态
                inHandingState = 0;
                inHandingTv.setText(MyApplication.getInstance().getResources().getString(R.string.in_handing));
                haveFinishedState = 0;
                haveFinishedTv.setText(MyApplication.getInstance().getResources().getString(R.string.have_finished));

                if (inHandOrdersFragment != null){
                    inHandOrdersFragment.reloadWorkOrders(tabInHanding, inHandingState);
                }
                break;
            case 3:
                beforeAcceptOrderTv.setSelected(false);
                inHandingTv.setSelected(false);
                haveFinishedTv.setSelected(true);
                beforeAcceptOrderLine.setVisibility(View.GONE);
                inHandingLine.setVisibility(View.GONE);
                haveFinishedLine.setVisibility(View.VISIBLE);
                //清空筛选状态
                inHandingState = 0;
                inHandingTv.setText(MyApplication.getInstance().getResources().getString(R.string.in_handing));
                haveFinishedState = 0;
                haveFinishedTv.setText(MyApplication.getInstance().getResources().getString(R.string.have_finished));

                if (haveFinishedOrdersFragment != null){
                    haveFinishedOrdersFragment.refreshOrders(tabHaveFinished, haveFinishedState);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 根据当前工单类型刷新标题
     */
    private void refreshOrderTypeTitle(){
        // Scans every type without stopping, so if two types share orderType the last one's name
        // wins. With no match, the titles keep their previous text. Example: orderType 100 with no
        // type 100 in the list leaves both titles unchanged.
        if (workOrderTypes != null && workOrderTypes.size() > 0){
            for (WorkOrderType type:workOrderTypes) {
                if (type.getOrderType() == orderType){
                    tvTitle.setText(TextUtils.isEmpty(type.getOrderTypeName()) ? "" : type.getOrderTypeName());
                    orderTypeTv.setText(TextUtils.isEmpty(type.getOrderTypeName()) ? "" : type.getOrderTypeName());
                }
            }
        }
    }


    /**
     * Fetches charge types on an IO thread and delivers them on the main thread. The filter drops
     * responses whose list is null. Failures go to ExceptionHandler and leave SystemDomain
     * untouched.
     */
    private void loadChargeTypes() {
        RetrofitApiOne.getApiService().listChargeTypes(Config.token)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<ChargeTypeList>() {
                    @Override
                    public boolean test(ChargeTypeList s) {
                        return s.list != null;
                    }
                })
                .map(new Function<ChargeTypeList, List<ChargeType>>() {
                    @Override
                    public List<ChargeType> apply(ChargeTypeList s) {
                        return s.list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChargeType>>() {
                    @Override
                    public void accept(List<ChargeType> data) {
                        if (data != null) {
                            systemDomain = SystemDomain.getInstance();
                            systemDomain.setChargeTypeList(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ExceptionHandler.handleException(e);
                    }
                });
    }

    /**
     * Uses the same pipeline for device model types. It runs alongside loadChargeTypes and may
     * finish first, or the charge request may fail, so it fetches the singleton itself when the
     * field is still null.
     */
    private void loadDeviceModelTypes() {
        RetrofitApiOne.getApiService().listDeviceModelTypes(Config.token)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<DeviceModelTypeList>() {
                    @Override
                    public boolean test(DeviceModelTypeList s) {
                        return s.list != null;
                    }
                })
                .map(new Function<DeviceModelTypeList, List<DeviceModelType>>() {
                    @Override
                    public List<DeviceModelType> apply(DeviceModelTypeList s) {
                        return s.list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DeviceModelType>>() {
                    @Override
                    public void accept(List<DeviceModelType> data) {
                        if (data != null) {
                            if (systemDomain == null) { //防止由于loadChargeTypes接口失败登导致systemDomain = null
                                systemDomain = SystemDomain.getInstance();
                            }
                            systemDomain.setDeviceModelTypeList(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ExceptionHandler.handleException(e);
                    }
                });
    }

    /**
     * The null check lets this run after unbind has cleared the field without throwing.
     */
    private void hideSearchNothing() {
        if (searchNothingTv != null){
            searchNothingTv.setVisibility(View.GONE);
        }
    }


    //从Fragment中跳转到对应的tab
    @Override
    public void onTabSelected(int tab) {
        if (viewPager != null){
            if (tab == 1) {
                inHandingState = 0;
                inHandingTv.setText(MyApplication.getInstance().getResources().getString(R.string.in_handing));
                viewPager.setCurrentItem(tab);

            } else if (tab == 2) {
                haveFinishedState = 0;
                haveFinishedTv.setText(MyApplication.getInstance().getResources().getString(R.string.have_finished));
                viewPager.setCurrentItem(tab);
            }
        }
    }


    @Override
    public void onSearch(String keywords) {
        showNumberTv.setText(keywords);
    }

    @Override
    public void onRefresh() {
        // Clearing the text fires the search watcher, so the current page's fragment is filtered
        // with an empty string.
        searchEt.setText("");
    }

    @Override
    public void onLoadMore() {
        //加载收费类型
        loadChargeTypes();
    }

    @Override
    public void onAddClick() {
        /**
         * 加载整机类型
         */
        loadDeviceModelTypes();
    }

    @Override
    public void onFilterClick() {
        checkPhonePermission();
    }


    @OnClick({R.id.order_type_tv, R.id.before_accept_order_rel, R.id.before_accept_order_tv, R.id.in_handing_rel, R.id.in_handing_tv,
            R.id.have_finished_rel, R.id.have_finished_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_type_tv:
                if (workOrderTypes != null && workOrderTypes.size() > 0){
                    orderTypePopUp.showPopUp(topLineIv, workOrderTypes, orderType);
                }
                break;
            case R.id.before_accept_order_rel:
            case R.id.before_accept_order_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.in_handing_rel:
            case R.id.in_handing_tv:
                // Resetting here covers the case where the in-progress page is already showing and
                // the pager reports no page change, so selectTab does not reset the filter.
                inHandingState = 0;
                viewPager.setCurrentItem(1);
                if (inHandStatesPopUp != null) {
                    inHandStatesPopUp.showPopUp(popTagRel, inHandingTv.getText().toString().trim());
                }
                break;
            case R.id.have_finished_rel:
            case R.id.have_finished_tv:
                haveFinishedState = 0;
                viewPager.setCurrentItem(2);
                if (finishedStatesPopUp != null) {
                    finishedStatesPopUp.showPopUp(haveFinishedIv, haveFinishedTv.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }
}
