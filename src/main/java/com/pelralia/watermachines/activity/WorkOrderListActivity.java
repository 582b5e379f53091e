/*
 * Runs the work order list screen: a ViewPager with four fragment pages, a tab strip that mirrors
 * the current page, a search box, and drop-down filter menus for the third and fourth pages.
 * initViews builds or reuses the four fragments in a fixed order, and it links page changes to
 * selectTab, which highlights the matching tab. Tab clicks move the pager the other way. Typed
 * search text goes to whichever fragment is on screen. The listener methods near the end let the
 * fragments set the count text, switch pages or clear the search. onCreate must run initViews
 * before bindListeners, because the listeners are attached to views that initViews looks up.
 */
package com.pelralia.watermachines.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.MyFragmentPagerAdapter;
import com.pelralia.watermachines.engine.GetCostListTask;
import com.pelralia.watermachines.fragmentFactory.WOAcceptFragment;
import com.pelralia.watermachines.fragmentFactory.WOAcceptFragment.WOAcceptFragmentListener;
import com.pelralia.watermachines.fragmentFactory.WOCompleteFragment;
import com.pelralia.watermachines.fragmentFactory.WOCompleteFragment.WOCompleteFragmentListener;
import com.pelralia.watermachines.fragmentFactory.WODoingFragment;
import com.pelralia.watermachines.fragmentFactory.WODoingFragment.WODoingFragmentListener;
import com.pelralia.watermachines.fragmentFactory.WONotAcceptFragment;
import com.pelralia.watermachines.fragmentFactory.WONotAcceptFragment.WONotAcceptFragmentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the four fragment listener interfaces alongside its own click handling; resetTitle,
 * onStateChanged and setTitle are the callbacks those interfaces require.
 */
public class WorkOrderListActivity extends FragmentActivity implements OnClickListener,
        WOAcceptFragmentListener, WOCompleteFragmentListener, WODoingFragmentListener, WONotAcceptFragmentListener {

    /**
     * Written only by setTitle, so it shows whatever string a fragment passes in.
     */
    private TextView numberText;
    /**
     * Grouped per page in page order; selectTab keeps at most one label selected and one underline
     * visible across each group of four.
     */
    public RelativeLayout notAcceptedLayout, acceptedLayout, inHandLayout, finishedLayout;// 未受理, 已受理，上门中，完成
    public TextView notAcceptedTab, acceptedTab, inHandTab, finishedTab;// 未受理, 已受理，上门中，完成
    public View notAcceptedLine, acceptedLine, inHandLine, finishedLine;
    private ImageView backButton;
    private ViewPager viewPager;
    private EditText searchEdit;
    /**
     * Assigned only in initViews, to a fragment the manager restored or to a new instance.
     */
    private WONotAcceptFragment notAcceptFragment;
    private WOAcceptFragment acceptFragment;
    private WODoingFragment doingFragment;
    private WOCompleteFragment completeFragment;
    /**
     * Passed to the pager adapter, so the position of each fragment here is its page index.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Looked up first in initViews and touched only by hideEmptyHint.
     */
    private TextView emptySearchText;

    // 费用列表任务的回调，消息不做处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * 显示上门中的
     */
    private void showInHandPopup(View clickView) {
        // A fresh view and window are built on every call, so no popup state carries over from one
        // opening to the next.
        View popupView = LayoutInflater.from(WorkOrderListActivity.this).inflate(
                R.layout.choose_inhanding_type_popup_dialog, null);

        // 声明一个PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // A non-null background is what lets the window respond to outside touches on older
        // platform versions, which the outside-touch setting on the next line depends on.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // Each option row below repeats the same steps: set the tab label, dismiss, reload the
        // doing page with its own second argument, then clear the search box.
        RelativeLayout doingRel = (RelativeLayout) popupView.findViewById(R.id.pop_doing_rel);// 上门中
        RelativeLayout notPayRel = (RelativeLayout) popupView.findViewById(R.id.not_pay_rel);// 待缴费
        RelativeLayout hadPayRel = (RelativeLayout) popupView.findViewById(R.id.had_pay_rel);// 已缴费
        RelativeLayout auditingRel = (RelativeLayout) popupView.findViewById(R.id.auditing_rel);// 审核中
        RelativeLayout notThroughRel = (RelativeLayout) popupView.findViewById(R.id.not_through_rel);// 审核未通过

        doingRel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inHandTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.in_hand));
                popupWindow.dismiss();
                // Reloading happens only while page 2 is current. onClick moves the pager there
                // just before opening this popup, so the switch acts as a guard rather than a
                // choice between pages.
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 2:
                        if (doingFragment != null) {
                            // The row that restores the default label passes -1. The other rows
                            // pass 0, 3, 1 and 2 with the same first argument of 3.
                            doingFragment.loadWorkOrders(3, -1);
                        }
                        break;
                }
                // Clearing the box fires afterTextChanged, which runs the search with "" on the
                // current page after the reload has been requested.
                searchEdit.setText("");
            }
        });
        notPayRel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inHandTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.not_pay));
                popupWindow.dismiss();
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 2:
                        if (doingFragment != null) {
                            doingFragment.loadWorkOrders(3, 0);
                        }
                        break;
                }
                searchEdit.setText("");
            }
        });
        hadPayRel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inHandTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.had_pay));
                popupWindow.dismiss();
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 2:
                        if (doingFragment != null) {
                            doingFragment.loadWorkOrders(3, 3);
                        }
                        break;
                }
                searchEdit.setText("");
            }
        });
        auditingRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inHandTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.auditing));
                popupWindow.dismiss();
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 2:
                        if (doingFragment != null) {
                            doingFragment.loadWorkOrders(3, 1);
                        }
                        break;
                }
                searchEdit.setText("");
            }
        });
        notThroughRel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inHandTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.not_pass));
                popupWindow.dismiss();
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 2:
                        if (doingFragment != null) {
                            doingFragment.loadWorkOrders(3, 2);
                        }
                        break;
                }
                searchEdit.setText("");
            }
        });
        // 按按钮外部会dismiss
        popupWindow.showAsDropDown(clickView);
    }

    /**
     * Wraps GetCostListTask in a new plain thread each time onCreate runs. The 3 given to its
     * constructor is not interpreted anywhere in this class.
     */
    private void startCostListTask() {
        GetCostListTask getCostListTask = new GetCostListTask(this, handler, 3);
        // 新建线程并启动
        Thread thread = new Thread(getCostListTask);
        // start returns at once, so onCreate goes on to bindListeners while the task runs in
        // parallel.
        thread.start();
    }

    /**
     * Takes a 1-based tab number, one more than the page index; for example, page 2 maps to tab 3.
     * Each case selects one label and shows one underline while clearing the other three. An index
     * outside 1 to 4 leaves the strip unchanged.
     */
    private void selectTab(int index) {
        switch (index) {
            case 1:// 1.未受理
                notAcceptedTab.setSelected(true);
                acceptedTab.setSelected(false);
                inHandTab.setSelected(false);
                finishedTab.setSelected(false);
                notAcceptedLine.setVisibility(View.VISIBLE);
                acceptedLine.setVisibility(View.GONE);
                inHandLine.setVisibility(View.GONE);
                finishedLine.setVisibility(View.GONE);
                break;
            case 2:
                notAcceptedTab.setSelected(false);
                acceptedTab.setSelected(true);
                inHandTab.setSelected(false);
                finishedTab.setSelected(false);
                notAcceptedLine.setVisibility(View.GONE);
                acceptedLine.setVisibility(View.VISIBLE);
                inHandLine.setVisibility(View.GONE);
                finishedLine.setVisibility(View.GONE);
                break;
            case 3:
                notAcceptedTab.setSelected(false);
                acceptedTab.setSelected(false);
                inHandTab.setSelected(true);
                finishedTab.setSelected(false);
                notAcceptedLine.setVisibility(View.GONE);
                acceptedLine.setVisibility(View.GONE);
                inHandLine.setVisibility(View.VISIBLE);
                finishedLine.setVisibility(View.GONE);
                // The label is reset to the default each time this page is selected, so a filter
                // label chosen from the popup is replaced when the user leaves and comes back.
                inHandTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.in_hand));
                break;
            case 4:
                notAcceptedTab.setSelected(false);
                acceptedTab.setSelected(false);
                inHandTab.setSelected(false);
                finishedTab.setSelected(true);
                notAcceptedLine.setVisibility(View.GONE);
                acceptedLine.setVisibility(View.GONE);
                inHandLine.setVisibility(View.GONE);
                finishedLine.setVisibility(View.VISIBLE);
                // Same reset as the third tab: the finished label replaces any option label chosen
                // in the completed popup.
                finishedTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.finished));
                break;
        }
    }

    /**
     * 显示完成的
     */
    private void showCompletedPopup(View clickView) {
        // Mirrors showInHandPopup for the fourth page, with three option rows instead of five and
        // completeFragment as the reload target.
        View popupView = LayoutInflater.from(WorkOrderListActivity.this).inflate(
                R.layout.choose_completed_type_popup_dialog, null);

        // 声明一个PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // The rows pass 4 as the first argument, and -1, 0 and 2 as the second; -1 again goes with
        // the row that restores the default label.
        RelativeLayout finished = (RelativeLayout) popupView.findViewById(R.id.pop_finish_rel);
        RelativeLayout nomal = (RelativeLayout) popupView.findViewById(R.id.nomal_finish_rel);
        RelativeLayout noNomal = (RelativeLayout) popupView.findViewById(R.id.no_nomal_finish_rel);

        finished.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishedTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.finished));
                popupWindow.dismiss();
                // Acts only while page 3 is current; onClick selects that page before opening this
                // popup.
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 3:
                        if (completeFragment != null) {
                            completeFragment.loadWorkOrders(4, -1);
                        }
                        break;
                }
                searchEdit.setText("");
            }
        });
        nomal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishedTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.nomal));
                popupWindow.dismiss();
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 3:
                        if (completeFragment != null) {
                            completeFragment.loadWorkOrders(4, 0);
                        }
                        break;
                }
                searchEdit.setText("");
            }
        });
        noNomal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishedTab.setText(MyApplication.getInstance().getResources()
                        .getString(R.string.not_nomal));
                popupWindow.dismiss();
                switch (viewPager.getCurrentItem()) {// 当前界面
                    case 3:
                        if (completeFragment != null) {
                            completeFragment.loadWorkOrders(4, 2);
                        }
                        break;
                }
                searchEdit.setText("");
            }
        });
        // 按按钮外部会dismiss
        popupWindow.showAsDropDown(clickView);
    }

    /**
     * Must run after setContentView, because every lookup below searches the activity's content
     * layout and would return null otherwise.
     */
    private void initViews() {
        emptySearchText = (TextView) findViewById(R.id.service_search_nothing_tv);
        // The list order fixes the page index: 0 not accepted, 1 accepted, 2 doing, 3 complete.
        // Every switch on getCurrentItem, and selectTab's index + 1 mapping, rely on this order.
        // Pages the fragment manager kept from an earlier instance are reused, so the fields and
        // the adapter refer to the fragments that are actually shown.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        // getFragments can return null when nothing is attached, hence the check. Null entries in
        // the list fail instanceof and are skipped. If two fragments of one type are present, the
        // later one in the list wins.
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof WONotAcceptFragment) {
                    notAcceptFragment = (WONotAcceptFragment) f;
                } else if (f instanceof WOAcceptFragment) {
                    acceptFragment = (WOAcceptFragment) f;
                } else if (f instanceof WODoingFragment) {
                    doingFragment = (WODoingFragment) f;
                } else if (f instanceof WOCompleteFragment) {
                    completeFragment = (WOCompleteFragment) f;
                }
            }
        }
        // Any fragment type that was not restored is created here, so after these four checks
        // every fragment field is non-null.
        if (notAcceptFragment == null) {
            notAcceptFragment = new WONotAcceptFragment();
        }
        if (acceptFragment == null) {
            acceptFragment = new WOAcceptFragment();
        }
        if (doingFragment == null) {
            doingFragment = new WODoingFragment();
        }
        if (completeFragment == null) {
            completeFragment = new WOCompleteFragment();
        }
        fragments = new ArrayList<>();
        fragments.add(notAcceptFragment);
        fragments.add(acceptFragment);
        fragments.add(doingFragment);
        fragments.add(completeFragment);

        notAcceptedLayout = (RelativeLayout) findViewById(R.id.not_accepted_rel);// 未受理
        acceptedLayout = (RelativeLayout) findViewById(R.id.accepted_rel);
        inHandLayout = (RelativeLayout) findViewById(R.id.in_hand_rel);
        finishedLayout = (RelativeLayout) findViewById(R.id.finished_rel);

        notAcceptedTab = (TextView) findViewById(R.id.not_accepted_tv);// 未受理
        acceptedTab = (TextView) findViewById(R.id.accepted_tv);
        inHandTab = (TextView) findViewById(R.id.in_hand_tv);
        finishedTab = (TextView) findViewById(R.id.finished_tv);

        notAcceptedLine = findViewById(R.id.not_accepted_line);// 未受理
        acceptedLine = findViewById(R.id.accepted_line);
        inHandLine = findViewById(R.id.in_hand_line);
        finishedLine = findViewById(R.id.finished_line);

        backButton = (ImageView) findViewById(R.id.service_list_back);

        numberText = (TextView) findViewById(R.id.tv_number_of);

        searchEdit = (EditText) findViewById(R.id.search);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter receives the list in the fixed page order, so its positions match the
        // indexes used by every getCurrentItem switch.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Maps each page index to tab number index + 1 and hides the empty search hint, because
        // that hint belonged to the search on the page being left.
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                switch (index) {
                    case 0:// 1.未受理
                        selectTab(1);
                        hideEmptyHint();
                        break;
                    case 1:
                        selectTab(2);
                        hideEmptyHint();
                        break;
                    case 2:
                        selectTab(3);
                        hideEmptyHint();
                        break;
                    case 3:
                        selectTab(4);
                        hideEmptyHint();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The listener was attached after the adapter, so no selection event arrives for the
        // initial page 0; this call sets the strip to match that page.
        selectTab(1);// 初始化的时候选中的是第一个tab
    }

    /**
     * 给所有的按钮设置监听器
     */
    private void bindListeners() {
        // Both the label and its container are bound for each tab, and onClick treats each pair as
        // one target, so a tap anywhere on a tab works.
        backButton.setOnClickListener(this);
        notAcceptedLayout.setOnClickListener(this);
        acceptedLayout.setOnClickListener(this);
        inHandLayout.setOnClickListener(this);
        finishedLayout.setOnClickListener(this);
        notAcceptedTab.setOnClickListener(this);
        acceptedTab.setOnClickListener(this);
        inHandTab.setOnClickListener(this);
        finishedTab.setOnClickListener(this);
        // Only afterTextChanged does work; it reads the whole current text, so the other two
        // callbacks have nothing to add.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the setText calls from the popups and resetTitle,
                // so clearing the box also reruns the current page's search with an empty string.
                if (viewPager != null) {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            if (notAcceptFragment != null) {
                                // The four fragments expose differently named search methods; each
                                // receives the full box contents, not just the typed change.
                                notAcceptFragment.filterOrders(s.toString());
                            }
                            break;
                        case 1:
                            if (acceptFragment != null) {
                                acceptFragment.searchWorkOrders(s.toString());
                            }
                            break;
                        case 2:
                            if (doingFragment != null) {
                                doingFragment.search(s.toString());
                            }
                            break;
                        case 3:
                            if (completeFragment != null) {
                                completeFragment.searchByKeyword(s.toString());
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void resetTitle() {
        hideEmptyHint();
        searchEdit.setText("");
    }

    @Override
    public void onStateChanged(int state) {
        if (viewPager != null) {
            viewPager.setCurrentItem(state);
        }
    }

    @Override
    public void setTitle(String str) {
        numberText.setText(str);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_list_back:
                finish();
                break;
            case R.id.not_accepted_tv:
            case R.id.not_accepted_rel:
                viewPager.setCurrentItem(0);
                break;
            case R.id.accepted_tv:
            case R.id.accepted_rel:
                viewPager.setCurrentItem(1);
                break;
            case R.id.in_hand_tv:
            case R.id.in_hand_rel:
                // The page is switched before the popup is built, so the option handlers that
                // check getCurrentItem find page 2 current when a row is tapped.
                viewPager.setCurrentItem(2);
                showInHandPopup(inHandLayout);
                break;
            case R.id.finished_tv:
            case R.id.finished_rel:
                viewPager.setCurrentItem(3);
                // Same order as the third tab: select page 3 first, then anchor the popup below
                // the finished tab container.
                showCompletedPopup(finishedLayout);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, and initViews before bindListeners, because
        // each step uses the views the previous one produced.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workorder_list_activity);
        initViews();
        // Started once the views and fragments exist but before any listener is attached.
        startCostListTask();
        bindListeners();
    }

    /**
     * Called on every page change and from resetTitle. The null check covers a layout without the
     * hint view, since findViewById returns null for an absent id.
     */
    private void hideEmptyHint() {
        /**
         * 有搜索框的情况下，当切换界面的时候就隐藏搜索不到结果的提示
         */
        if (emptySearchText != null) {
            emptySearchText.setVisibility(View.GONE);
        }
    }
}
