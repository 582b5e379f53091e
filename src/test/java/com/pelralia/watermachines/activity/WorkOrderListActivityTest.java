/*
 * Robolectric tests of WorkOrderListActivity, whose pager holds the not-accepted, accepted,
 * in-service and finished fragments, and of WordDetailActivity, which is opened with an order's
 * server id in the "id" extra. Each test saves a log-in and clears the charge types cached in the
 * SystemDomain singleton. It then edits orders in the ServerRule store, starts an activity and
 * polls with ServerRule.await for rows, texts or toasts. Rows are compared as the space-separated
 * order numbers read from adapter-built views. Refusals go through a dialog found by walking its
 * views, and empty server replies are arranged to check the detail screen's failure path.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.fragmentFactory.WOAcceptFragment;
import com.pelralia.watermachines.fragmentFactory.WOCompleteFragment;
import com.pelralia.watermachines.fragmentFactory.WODoingFragment;
import com.pelralia.watermachines.fragmentFactory.WONotAcceptFragment;
import com.pelralia.watermachines.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The second-generation work orders: WorkOrderListActivity's four tabs and WordDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderListActivityTest {

    /**
     * JUnit builds a new test instance, and so a new ServerRule, for every test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        // as LoginRequestCallback stores them
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "username", "engineer1");
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "password", "E1DB6F0379E148A24BE84916D1457BD0");
        // SystemDomain is a singleton that outlives a test, so the charge types are cleared; tests
        // expect them to be fetched again, as the empty charge-type text in the detail test shows.
        SystemDomain.getInstance().setChargeTypeList(null);
    }

    private static <T extends Activity> T start(Class<T> type, String id) {
        // The list tests pass a null id, which is stored as a null extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Store.WorkOrder order(String workorderId) {
        // Store orders are live objects; fields set before an activity starts change what the
        // server returns.
        for (Store.WorkOrder order : server.store().workOrders) {
            if (order.workorderId.equals(workorderId)) {
                return order;
            }
        }
        return null;
    }

    private static ListView list(FragmentActivity activity, Class<?> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment of that class whose view exists counts, so the result stays null
            // until the pager has created that page.
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(R.id.workorders_list_lv);
            }
        }
        return null;
    }

    /** The order numbers the page's list shows, space-separated. */
    private static String rows(FragmentActivity activity, Class<?> page) {
        ListView list = list(activity, page);
        StringBuilder ids = new StringBuilder();
        // A missing list or adapter ends the loop at once with "", so a poll simply continues
        // until the page is there.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ids.append(((TextView) row.findViewById(R.id.work_order_number_tv)).getText()).append(' ');
        }
        // trim drops the trailing space: two rows give "WO1002 WO1007".
        return ids.toString().trim();
    }

    private static void awaitRows(final FragmentActivity activity, final Class<?> page, final String ids) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // An exact match, so both the set of rows and their order must agree.
                return ids.equals(rows(activity, page));
            }
        });
    }

    private static void awaitText(final Activity activity, final int id, final String text) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return text.equals(text(activity, id));
            }
        });
    }

    private static void awaitToast(final String text) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pickInPopup(int id) {
        // The most recent PopupWindow recorded by the application's shadow; the id must lie inside
        // its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /** Types the reason into the latest refuse dialog (view.CustomDialog) and confirms. */
    private static void refuseWith(String reason) {
        // Starts from the latest dialog's root, so the refuse dialog must be the one most recently
        // shown.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(root, null)).setText(reason);
        // After an empty reason the dialog stays open, so a second call fills in and confirms the
        // same dialog.
        find(root, "确定").performClick();
    }

    /** The first EditText (button null) or the Button with that text. */
    private static View find(View view, String button) {
        // A null argument matches the first EditText; a text matches only a Button with exactly
        // that text, not other TextViews.
        if (button == null ? view instanceof EditText
                : view instanceof Button && button.equals(((Button) view).getText().toString())) {
            return view;
        }
        // Pre-order depth-first: the view itself, then each child's subtree in turn; the first hit
        // is returned, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), button);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachTabListsItsStateWithItsFilterAndSearch() {
        WorkOrderListActivity activity = start(WorkOrderListActivity.class, null);
        awaitRows(activity, WONotAcceptFragment.class, "WO1004");
        assertEquals("当前显示工单数：1", text(activity, R.id.tv_number_of));
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // Starting the list screen fetches the charge types into SystemDomain; the wait
                // ends when they are cached.
                return SystemDomain.getInstance().getChargeTypeList() != null;
            }
        });
        assertEquals("移机费", SystemDomain.getInstance().getChargeTypeList().get(1).getName());

        ListView notAccepted = list(activity, WONotAcceptFragment.class);
        // A null view at position 0 still reaches the list's item click listener.
        notAccepted.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra carries the order's server id, not its order number.
        assertEquals(order("WO1004").id, detail.getStringExtra("id"));

        activity.findViewById(R.id.accepted_rel).performClick();
        awaitRows(activity, WOAcceptFragment.class, "WO1003");

        // in service: only orders past pick-up (step >= 2); the popup filters by pay state
        activity.findViewById(R.id.in_hand_rel).performClick();
        awaitRows(activity, WODoingFragment.class, "WO1002 WO1007");
        ((EditText) activity.findViewById(R.id.search)).setText("1007");
        // The search narrows the rows at once, so no wait is needed.
        assertEquals("WO1007", rows(activity, WODoingFragment.class));
        pickInPopup(R.id.not_pay_rel);
        // The pay-state choice reloads the page, and the tab's label then names the filter.
        awaitRows(activity, WODoingFragment.class, "WO1002");
        assertEquals("未付款", text(activity, R.id.in_hand_tv));

        activity.findViewById(R.id.finished_rel).performClick();
        awaitRows(activity, WOCompleteFragment.class, "WO1001 WO1005 WO1006");
        pickInPopup(R.id.no_nomal_finish_rel);
        // Picking no_nomal_finish_rel leaves only WO1005 of the three.
        awaitRows(activity, WOCompleteFragment.class, "WO1005");
        ((EditText) activity.findViewById(R.id.search)).setText("无此单");
        assertEquals("", rows(activity, WOCompleteFragment.class));
        // When nothing matches, the nothing-found text is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.service_search_nothing_tv).getVisibility());
    }

    @Test
    public void rowsAcceptAndRefuseOnTheServerAndRefusingNeedsAReason() {
        // Two not-accepted orders, WO1003 then WO1004, so row 0 is WO1003.
        order("WO1003").state = 1;
        WorkOrderListActivity activity = start(WorkOrderListActivity.class, null);
        awaitRows(activity, WONotAcceptFragment.class, "WO1003 WO1004");
        ListView list = list(activity, WONotAcceptFragment.class);

        list.getAdapter().getView(0, null, list).findViewById(R.id.refuse_workorder_tv).performClick();
        refuseWith("");
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        // An empty reason keeps the dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        refuseWith("不在服务区域");
        // The refused order leaves the page after the reload.
        awaitRows(activity, WONotAcceptFragment.class, "WO1004");
        assertEquals("", order("WO1003").username);
        assertEquals("不在服务区域", order("WO1003").reason);

        // The same list is reused; after the reload its adapter gives WO1004 at row 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.accept_workorder_tv).performClick();
        // accepted: the order moves to state 2 and the pager to the accepted tab
        awaitRows(activity, WOAcceptFragment.class, "WO1004");
        assertEquals(2, order("WO1004").state);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsTheServersOrderAcceptsAndRefuses() {
        WordDetailActivity detail = start(WordDetailActivity.class, order("WO1004").id);
        // The order-number text appears once the detail request has answered.
        awaitText(detail, R.id.word_id, "工单号：WO1004");
        assertEquals("未接单", text(detail, R.id.word_state));
        assertEquals("孙女士", text(detail, R.id.name));
        assertEquals("浙江省杭州市西湖区天目山路4号", text(detail, R.id.address));
        assertEquals("杭州水处理经销部", text(detail, R.id.dealer_name));
        // charge types not cached yet: fetched now, the name is shown next time
        assertEquals("", text(detail, R.id.chargetype_tv));
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return SystemDomain.getInstance().getChargeTypeList() != null;
            }
        });

        detail.findViewById(R.id.refuse_btn_tv).performClick();
        refuseWith("");
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        refuseWith("用户改期");
        // A final copy is needed because detail is reassigned below, and the anonymous Check can
        // capture only a final local.
        final WordDetailActivity refused = detail;
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return refused.isFinishing();
            }
        });
        assertEquals("用户改期", order("WO1004").reason);

        order("WO1003").state = 1;
        // The charge types are now cached from the fetch above, so costId C1 is shown as its name
        // and price when the screen opens.
        order("WO1003").costId = "C1";
        detail = start(WordDetailActivity.class, order("WO1003").id);
        awaitText(detail, R.id.chargetype_tv, "安装费 100.0元");
        detail.findViewById(R.id.accept_btn_tv).performClick();
        final WordDetailActivity accepted = detail;
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return accepted.isFinishing();
            }
        });
        assertEquals(2, order("WO1003").state);
        // Accepting finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void detailStaysWithAWordWhenTheAcceptOrRefuseReplyIsEmpty() {
        // Both endpoints reply with an empty body.
        server.answerEmpty("api/workorder/accept");
        server.answerEmpty("api/workorder/refuse");
        order("WO1003").state = 1;
        WordDetailActivity detail = start(WordDetailActivity.class, order("WO1003").id);
        awaitText(detail, R.id.word_id, "工单号：WO1003");
        detail.findViewById(R.id.accept_btn_tv).performClick();
        // An empty reply gives the failure toast instead of closing the screen.
        awaitToast("接单失败");
        detail.findViewById(R.id.refuse_btn_tv).performClick();
        refuseWith("用户改期");
        awaitToast("拒单失败");
        // The screen is still open after both failures.
        assertFalse(detail.isFinishing());
    }
}
