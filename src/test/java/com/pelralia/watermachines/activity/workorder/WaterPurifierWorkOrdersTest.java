/*
 * Robolectric tests that drive the work-orders screen against the stub server held by ServerRule.
 * They cover fetching and renewing the token, listing and filtering the three order pages,
 * accepting and refusing an order, and opening an order's detail. Each test runs logIn to seed the
 * login and clear the shared SystemDomain lists, then start, which builds the activity and blocks
 * until a token is saved. The screen loads its lists off the main thread, so the helpers poll:
 * list finds a page's ListView among the fragments, codes joins the codes its adapter holds, and
 * assertCodes idles the main looper until they match. Server-side effects are read back from
 * server.store().
 */
package com.pelralia.watermachines.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;
import com.pelralia.watermachines.bean.workorder.WorkOrderType;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.fragment.BeforeAcceptOrdersFragment;
import com.pelralia.watermachines.fragment.HaveFinishedOrdersFragment;
import com.pelralia.watermachines.fragment.InHandOrdersFragment;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Store;

/** Work orders, third generation: token, the three pages and their popups, accept, refuse, detail. */
@RunWith(RobolectricTestRunner.class)
public class WaterPurifierWorkOrdersTest {

    /**
     * Supplies the stub server and its Store; tests both seed it before the screen starts and
     * inspect it afterwards.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set in logIn and shared by every helper that reads preferences or popups.
     */
    private Application app;
    /**
     * Set by start; null until a test calls it.
     */
    private WaterPurifierWorkOrdersActivity activity;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        // The screen sends these when it fetches a token, and the first test expects the issued
        // token to belong to this same user name.
        PrefsUtil.putString2(app, "username", "engineer1");
        PrefsUtil.putString2(app, "password", "E1DB6F0379E148A24BE84916D1457BD0");
        // Robolectric reports ungranted runtime permissions as denied, so the permission is
        // granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // SystemDomain is a singleton that outlives each test; clearing both lists lets the first
        // test see them refilled (two entries each) when the screen is created.
        SystemDomain.getInstance().setChargeTypeList(null);
        SystemDomain.getInstance().setDeviceModelTypeList(null);
    }

    /** Starts the screen with every order type; its first list has no token, which makes it fetch one. */
    private void start() {
        ArrayList<WorkOrderType> types = new ArrayList<WorkOrderType>();
        // Popup rows follow this order: position 0 is the empty type (all orders), 1 is "0" and 2
        // is "1". So pick(2) selects the last type, whose name the title then shows.
        String[][] names = {{"", "全部工单"}, {"0", "安装"}, {"1", "维修"}};
        for (String[] name : names) {
            WorkOrderType type = new WorkOrderType();
            type.setOrderType(name[0]);
            type.setOrderTypeName(name[1]);
            types.add(type);
        }
        Intent intent = new Intent(app, WaterPurifierWorkOrdersActivity.class).putExtra("workOrderTypeList", types);
        // setup() runs the activity to resumed; the token arrives later from the server, hence the
        // wait below.
        activity = Robolectric.buildActivity(WaterPurifierWorkOrdersActivity.class, intent).setup().get();
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return !token().isEmpty();
            }
        });
    }

    private String token() {
        return SharedPreUtils.getString(app, Config.KEY_TOKEN);
    }

    /**
     * Returns the order ListView of the first shown fragment of the given class, or fails the test
     * if that page has not been added yet.
     */
    private ListView list(Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.water_purifier_orders_lv);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    private String codes(Class<? extends Fragment> page) {
        ListAdapter adapter = list(page).getAdapter();
        StringBuilder codes = new StringBuilder();
        // A page that has not loaded yet may have no adapter; the loop then yields "" instead of
        // throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Codes are space-separated in adapter order, for example "W3001 W3002"; an empty
            // adapter gives "", which the refuse test relies on.
            codes.append(i == 0 ? "" : " ").append(((WaterDeviceWorkOrder) adapter.getItem(i)).getCode());
        }
        return codes.toString();
    }

    /** Waits up to 10 s for the page to list these codes. */
    private void assertCodes(final Class<? extends Fragment> page, final String expected) throws Exception {
        // Up to 500 passes of 20 ms, about 10 s. Each pass idles the main looper so callbacks
        // posted by the network code run before the codes are read again.
        for (int i = 0; i < 500 && !expected.equals(codes(page)); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Compares once more so a timeout fails with the last codes seen rather than passing
        // silently.
        assertEquals(expected, codes(page));
    }

    /** Clicks a view of the screen; the looper then runs ButterKnife's re-enabling of clicks. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the posted runnable that re-enables clicks, so the next click in the same
        // test is not swallowed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a row of the popup that is showing (the order-type popup or a state popup). */
    private void pick(int position) {
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // A state popup holds popup_lv and the order-type popup holds order_types_lv; the check
        // picks whichever the latest popup has.
        ListView rows = (ListView) popup.findViewById(popup.findViewById(R.id.popup_lv) != null ? R.id.popup_lv : R.id.order_types_lv);
        // The position doubles as the row id; no row view is passed.
        rows.performItemClick(null, position, position);
    }

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tokenIsFetchedWithTheLoginAndRenewedWhenTheServerDeclaresItInvalid() {
        start();
        String first = token();
        // store().tokens maps each issued token to its user, so this shows the token was issued
        // for the stored login.
        assertEquals("engineer1", server.store().tokens.get(first));
        assertEquals("engineer1", SharedPreUtils.getString(app, Config.USER_ID));
        // charge types and device models were loaded on create
        assertEquals(2, SystemDomain.getInstance().getChargeTypeList().size());
        assertEquals(2, SystemDomain.getInstance().getDeviceModelTypeList().size());

        // With the map empty, the server no longer knows the saved token, so the next request is
        // answered as invalid and the screen must fetch a new one.
        server.store().tokens.clear();
        // Switching pages triggers a load, which is the request that meets the invalid token.
        click(R.id.in_handing_tv);
        // Copied into a final local so the anonymous Check can read it.
        final String old = first;
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return !token().equals(old);
            }
        });
        // The renewed token must be known to the server and belong to the same user.
        assertEquals("engineer1", server.store().tokens.get(token()));
    }

    @Test
    public void eachPageListsItsOrdersAndThePopupsAndSearchFilterThem() throws Exception {
        start();
        click(R.id.order_type_tv);
        // Position 0 is all orders, so both waiting orders show.
        pick(0);
        assertCodes(BeforeAcceptOrdersFragment.class, "W3001 W3002");
        click(R.id.order_type_tv);
        // Position 2 narrows the list to the last order type; only W3002 has it.
        pick(2);
        assertCodes(BeforeAcceptOrdersFragment.class, "W3002");
        assertEquals("维修", text(activity, R.id.tv_title));
        click(R.id.order_type_tv);
        pick(0);
        assertCodes(BeforeAcceptOrdersFragment.class, "W3001 W3002");
        ((EditText) activity.findViewById(R.id.search_et)).setText("文一路");
        assertCodes(BeforeAcceptOrdersFragment.class, "W3001");
        assertEquals("当前显示工单数：1", text(activity, R.id.show_number_tv));

        click(R.id.in_handing_tv);
        assertCodes(InHandOrdersFragment.class, "W3003 W3004");
        // On the in-hand page the popup is the state popup; the row at position 4 leaves only
        // W3004, and its name becomes the tab's label.
        pick(4);
        assertCodes(InHandOrdersFragment.class, "W3004");
        assertEquals("待扫描SN码", text(activity, R.id.in_handing_tv));

        click(R.id.have_finished_tv);
        assertCodes(HaveFinishedOrdersFragment.class, "W3005 W3006");
        pick(2);
        assertCodes(HaveFinishedOrdersFragment.class, "W3006");
        // Position 0 of the finished page's state popup shows every finished order again.
        pick(0);
        assertCodes(HaveFinishedOrdersFragment.class, "W3005 W3006");
    }

    @Test
    public void acceptAndRefuseChangeTheOrderOnTheServer() throws Exception {
        start();
        click(R.id.order_type_tv);
        pick(0);
        assertCodes(BeforeAcceptOrdersFragment.class, "W3001 W3002");
        ListView orders = list(BeforeAcceptOrdersFragment.class);
        // getView with a null convertView builds a fresh row outside the list; its button still
        // runs the page's accept handler for row 0.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.right_btn_tv).performClick();
        // the accepted order is now in hand, and the screen shows the in-hand page
        assertCodes(InHandOrdersFragment.class, "W3001 W3003 W3004");
        Store.WaterOrder accepted = server.store().waterOrder("W3001");
        // The store records the accept as state 2 with the booking step next.
        assertEquals(2, accepted.state);
        assertEquals(Config.STEP_SUBSCRIBE, accepted.step);

        click(R.id.before_accept_order_tv);
        // W3001 has left the waiting page, so W3002 is now row 0.
        assertCodes(BeforeAcceptOrdersFragment.class, "W3002");
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.right_center_btn_tv).performClick();
        // Climbs from a known view to the latest dialog's root so later lookups reach the reason
        // field.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.sure_rel).getRootView();
        // Confirming with an empty reason only toasts; the dialog stays and the order is not
        // refused.
        dialog.findViewById(R.id.sure_rel).performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.refuse_reason_et)).setText("用户不在家");
        dialog.findViewById(R.id.sure_rel).performClick();
        assertCodes(BeforeAcceptOrdersFragment.class, "");
        assertEquals("用户不在家", server.store().waterOrder("W3002").refuseReason);
        // A refused order goes back with no engineer assigned.
        assertEquals("", server.store().waterOrder("W3002").engineer);
        // With no waiting orders left, the page shows its empty-result label.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_nothing_tv).getVisibility());
    }

    @Test
    public void theDetailShowsTheSearchedOrderTappedAndRenewsItsToken() throws Exception {
        start();
        click(R.id.in_handing_tv);
        assertCodes(InHandOrdersFragment.class, "W3003 W3004");
        ((EditText) activity.findViewById(R.id.search_et)).setText("W3004");
        assertCodes(InHandOrdersFragment.class, "W3004");
        list(InHandOrdersFragment.class).performItemClick(null, 0, 0);
        // Tapping a row starts the detail screen with the order's code in the "id" extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("W3004", intent.getStringExtra("id"));

        // Tokens are cleared before the detail screen exists, so its own first request is refused
        // and it renews the token itself.
        server.store().tokens.clear();
        final String old = token();
        ActivityController<WorkOrderDetailActivity> controller = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup();
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return !token().equals(old);
            }
        });
        // The same activity goes through pause and resume before the test waits for its fields to
        // fill.
        final WorkOrderDetailActivity detail = controller.pause().resume().get();
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                // The receiver field filling in is taken as the sign the detail has loaded; the
                // other fields are read only after it.
                return text(detail, R.id.receive_people_tv).length() > 0;
            }
        });
        assertEquals("W3004", text(detail, R.id.work_order_id_tv));
        assertEquals("何女士", text(detail, R.id.receive_people_tv));
        assertEquals("处理中", text(detail, R.id.work_order_state_tv));
        assertEquals("待扫描SN码", text(detail, R.id.now_state_tv));
        assertEquals("浙江省杭州市西湖区天目山路14号", text(detail, R.id.address_tv));
        assertEquals("移机费 80.0元", text(detail, R.id.chargetype_tv));
    }
}
