/*
 * Robolectric tests of the field jobs on an order in hand, driven through the in-progress page's
 * buttons, dialogs, popups and wheels against the stub server. Each test first seeds an order in
 * the Store, then start logs in, opens the screen with only the all-orders type, waits for the
 * token and both SystemDomain lists, and switches to the in-hand page. row waits until the list
 * shows an order at a given step and returns a fresh row whose buttons run the page's handlers.
 * dialog, pick and tap then drive what those buttons open, and scan feeds a generated QR frame to
 * the real capture activity. The assertions read each refusal's toast and the fields the server
 * stored.
 */
package com.pelralia.watermachines.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.activity.RepertotyActivity;
import com.pelralia.watermachines.activity.workorder.ContractActivity;
import com.pelralia.watermachines.activity.workorder.WaterPurifierWorkOrdersActivity;
import com.pelralia.watermachines.adapter.workorder.PopBackReasonListAdapter;
import com.pelralia.watermachines.adapter.workorder.PopContractDeadlineListAdapter;
import com.pelralia.watermachines.adapter.workorder.PopOrderChargeTypesListAdapter;
import com.pelralia.watermachines.adapter.workorder.PopOrderDeviceModelTypesListAdapter;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;
import com.pelralia.watermachines.bean.workorder.WorkOrderType;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;

import stubserver.Store;

/** Work orders, third generation: the field jobs of an order in hand, through the in-progress page's buttons and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class InHandOrdersFragmentTest {

    /**
     * Stub server; its Store objects are live, so tests change them before start and read them
     * after.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private Application app;
    private WaterPurifierWorkOrdersActivity activity;

    /**
     * Returns the Store's own order object, not a copy taken at some moment, which is why awaits
     * can poll its fields.
     */
    private Store.WaterOrder order(String code) {
        return server.store().waterOrder(code);
    }

    /** Logs in and opens the work orders on the in-progress page. */
    private void start() {
        app = RuntimeEnvironment.getApplication();
        PrefsUtil.putString2(app, "username", "engineer1");
        PrefsUtil.putString2(app, "password", "E1DB6F0379E148A24BE84916D1457BD0");
        // CAMERA is granted as well, since the scanning test starts the capture activity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        SystemDomain.getInstance().setChargeTypeList(null);
        SystemDomain.getInstance().setDeviceModelTypeList(null);
        WorkOrderType all = new WorkOrderType();
        all.setOrderType("");
        all.setOrderTypeName("全部工单");
        ArrayList<WorkOrderType> types = new ArrayList<WorkOrderType>();
        types.add(all);
        activity = Robolectric.buildActivity(WaterPurifierWorkOrdersActivity.class,
                new Intent(app, WaterPurifierWorkOrdersActivity.class).putExtra("workOrderTypeList", types)).setup().get();
        // Dialogs fill their model and charge-type choices from SystemDomain, so all three must be
        // ready before any row is clicked.
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return !SharedPreUtils.getString(app, Config.KEY_TOKEN).isEmpty()
                        && SystemDomain.getInstance().getDeviceModelTypeList() != null
                        && SystemDomain.getInstance().getChargeTypeList() != null;
            }
        });
        // No looper idle here; row idles the looper while it waits for the page to list the order.
        activity.findViewById(R.id.in_handing_tv).performClick();
    }

    /** The order's row, once the in-progress list shows it at this step (and no reload is on its way). */
    private View row(String code, String step) throws Exception {
        ServerRule.settle();
        ListView list = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof InHandOrdersFragment) {
                list = (ListView) page.getView().findViewById(R.id.water_purifier_orders_lv);
            }
        }
        // Polls for up to 10 s in 10 ms steps, idling the main looper each pass so list reloads
        // posted by network callbacks take effect.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                WaterDeviceWorkOrder item = (WaterDeviceWorkOrder) list.getAdapter().getItem(i);
                // Code and step must both match, so a row still showing an earlier step is not
                // returned before the server's change has reloaded the list.
                if (code.equals(item.getCode()) && step.equals(item.getStep())) {
                    // A fresh row built by the adapter; clicking its buttons runs the same
                    // handlers as the visible row.
                    return list.getAdapter().getView(i, null, list);
                }
            }
        }
        // Fails naming the code and step that never showed up.
        throw new AssertionError(code + " is not listed at step " + step);
    }

    /** The dialog showing with this view, once it shows. */
    private static Dialog dialog(final int id) {
        // Waits until the newest dialog is showing and contains the view, so a dialog shown
        // earlier does not match.
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the view; returns the toast the click gave, or null. */
    private static String click(Dialog dialog, int id) {
        // Resetting first means a toast from an earlier step cannot be mistaken for this click's
        // result.
        ShadowToast.reset();
        dialog.findViewById(id).performClick();
        // Idling runs anything the click posted, including a toast, before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        // Messages are compared against the app's string resources, not literal text.
        return app.getString(id);
    }

    /** Picks a row of the popup once it shows its rows (given by this adapter class). */
    private void pick(final Class<?> rows, int position) {
        // A one-element array lets the anonymous Check hand back the list it found.
        final ListView[] list = new ListView[1];
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                list[0] = popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.popup_lv);
                // Every popup uses popup_lv, so the adapter's class is what tells the reason,
                // model, charge-type and deadline popups apart.
                return list[0] != null && popup.isShowing() && rows.isInstance(list[0].getAdapter());
            }
        });
        list[0].performItemClick(null, position, position);
    }

    /** Taps a wheel this many rows below its middle row. */
    private static void tap(View wheel, int rows) {
        // Rows are taken as 40 dp tall. For example, on a 200-pixel-high wheel at density 1, rows
        // = 1 gives y = 100 + 40 = 140, one row below the middle.
        float y = wheel.getHeight() / 2f + rows * 40 * wheel.getResources().getDisplayMetrics().density;
        // A down and an up at the same point, with no move between, make a tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static View yearWheel(Dialog dialog) {
        // The year wheel is the first child of the picker's first child.
        return ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.time_picker_one)).getChildAt(0)).getChildAt(0);
    }

    /** Shows the code to the scanner the page started and hands its result back; returns the toast it gave, or null. */
    private String scan(String code) throws Exception {
        // The intent the page used to start the scanner; the same request is later handed back
        // with the scanner's result.
        Intent request = shadowOf(activity).getNextStartedActivity();
        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // Encodes the given text as a 200 by 200 QR matrix.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int i = 0; i < frame.length; i++) {
            // Builds a one-byte-per-pixel frame in row order: i % 200 is the column and i / 200
            // the row, so i = 201 is column 1 of row 1. Dark modules become 0 and light ones 255.
            frame[i] = matrix.get(i % 200, i / 200) ? 0 : (byte) 255;
        }
        // The frame goes in as if the camera had delivered a preview; the capture activity decodes
        // it and finishes with the result.
        capture.getCameraManager().onPreviewFrame(frame, 200, 200);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return capture.isFinishing();
            }
        });
        // Cleared so only a toast given while the page handles the result is returned.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        return ShadowToast.getTextOfLatestToast();
    }

    private static String read(URL url) throws Exception {
        // The \A delimiter makes next() return the whole stream as one token.
        return new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private int page() {
        // The pager's current index; 2 is the third page, which the signing tests expect to be
        // shown once the order is complete.
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void bookingChecksTheStockTakesTheDefaultTimeAndTheTimeCanBeChanged() throws Exception {
        // The order needs two machines while the store's usable stock is one, which is what the
        // shortage message reports.
        order("W3003").count = "2";
        start();
        row("W3003", "1").findViewById(R.id.right_btn_tv).performClick();
        Dialog shortage = dialog(R.id.content_tv);
        assertEquals(text(R.string.current_inventory) + 1 + text(R.string.under_instrall_number) + 2
                + text(R.string.cannnot_appointment), text(shortage, R.id.content_tv));
        // Booking may go ahead despite the shortage; the time picker follows.
        click(shortage, R.id.continue_subscribe_rel);
        // Confirms the picker's default time unchanged.
        click(dialog(R.id.time_picker_one), R.id.btn_confirm);
        row("W3003", "2");
        // the default: a quarter of an hour from now
        long ahead = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order("W3003").planTime).getTime() - System.currentTimeMillis();
        // The stored plan time must lie after now and at most 15 minutes ahead.
        assertTrue(ahead > 0 && ahead <= 15 * 60000);
        assertEquals("浙江省杭州市西湖区古翠路13号", order("W3003").appointAddress);

        // W3004 already has a plan time, which the change dialog starts from; confirming it
        // unchanged is refused as being before now.
        row("W3004", "4").findViewById(R.id.time_subscribe_tv).performClick();
        Dialog change = dialog(R.id.time_picker_one);
        assertEquals(text(R.string.subscribe_time_cannot_before_now_time), click(change, R.id.btn_confirm));
        click(change, R.id.btn_cancel);
        row("W3003", "2").findViewById(R.id.time_subscribe_tv).performClick();
        change = dialog(R.id.time_picker_one);
        // One row below the middle of the year wheel is next year, which the stored plan time must
        // then start with.
        tap(yearWheel(change), 1);
        click(change, R.id.btn_confirm);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return order("W3003").planTime.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-");
            }
        });
    }

    @Test
    public void aChangedTimeLateInTheDayDefaultsToTheNextMorning() throws Exception {
        final int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A plan time of 23:50 late in a day of next year, so the default can be checked across
        // midnight.
        order("W3004").planTime = next + "-06-08 23:50";
        start();
        row("W3004", "4").findViewById(R.id.time_subscribe_tv).performClick();
        click(dialog(R.id.time_picker_one), R.id.btn_confirm);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return !order("W3004").planTime.equals(next + "-06-08 23:50");
            }
        });
        // 23:50 plus a quarter of an hour rolls over to 00:05:00 on the next day.
        assertEquals(next + "-06-09 00:05:00", order("W3004").planTime);
    }

    @Test
    public void startingServiceNeedsTheStockAndTheRawWaterAndTakesTheStock() throws Exception {
        // Starts the order at the start-service step, again needing two machines against a stock
        // of one.
        order("W3003").step = Config.STEP_START_SERVER;
        order("W3003").count = "2";
        start();
        View start = row("W3003", "2").findViewById(R.id.right_btn_tv);
        start.performClick();
        Dialog shortage = dialog(R.id.content_tv);
        // In this shortage dialog the cancel side reads as a plain cancel.
        assertEquals(text(R.string.cancel), text(shortage, R.id.continue_cancel_tv));
        click(shortage, R.id.continue_subscribe_rel);
        // Continuing while short only closes the dialog; no service dialog opens, so the latest
        // dialog is still the shortage one.
        assertFalse(shortage.isShowing());
        assertSame(shortage, ShadowDialog.getLatestDialog());
        start.performClick();
        // The apply-or-borrow choice opens the stock screen instead.
        click(dialog(R.id.content_tv), R.id.apply_or_borrow_rel);
        assertEquals(RepertotyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Stock now matches the two machines the order needs, so the next click goes straight to
        // the service dialog.
        server.store().usableStock.put("净水器A1", 2);
        start.performClick();
        Dialog service = dialog(R.id.raw_water_tds_et);
        // Choosing another water source makes its description required before the TDS value is
        // checked.
        click(service, R.id.other_water_rb);
        assertEquals(text(R.string.input_other_water_source), click(service, R.id.sure_rel));
        type(service, R.id.other_water_source_et, "井水");
        assertEquals(text(R.string.input_raw_water_tds), click(service, R.id.sure_rel));
        type(service, R.id.raw_water_tds_et, "120");
        type(service, R.id.raw_water_gage_et, "0.3");
        click(service, R.id.sure_rel);
        row("W3003", "3");
        Store.WaterOrder order = order("W3003");
        // Another source is stored as ismunicipal "0" along with the typed TDS, pressure and
        // source.
        assertEquals("0 120 0.3 井水", order.ismunicipal + " " + order.tds + " " + order.hydraulic + " " + order.otherSource);
        // Starting service takes the order's two machines from the stock, 2 - 2 = 0.
        assertEquals(0, (int) server.store().usableStock.get("净水器A1"));
    }

    @Test
    public void batchCodeSnAndSimAreBoundTypedOrScannedAndChecked() throws Exception {
        order("W3003").step = Config.STEP_PRODUCT_CODE;
        start();
        row("W3003", "3").findViewById(R.id.right_btn_tv).performClick();
        Dialog batch = dialog(R.id.production_batch_code_et);
        // The code contains a non-ASCII character, which the letters-and-digits check refuses.
        type(batch, R.id.production_batch_code_et, "PB2024060100一1");
        assertEquals(text(R.string.production_batch_code_only_number_letter), click(batch, R.id.sure_rel));
        // Ten characters are refused for length; the fourteen-character code below is accepted.
        type(batch, R.id.production_batch_code_et, "PB20240601");
        assertEquals(text(R.string.production_batch_code_length_error), click(batch, R.id.sure_rel));
        type(batch, R.id.production_batch_code_et, "PB202406010003");
        click(batch, R.id.sure_rel);

        row("W3003", "4").findViewById(R.id.right_btn_tv).performClick();
        Dialog sn = dialog(R.id.sn_code_et);
        click(sn, R.id.code_scan_rel);
        // A scanned code shorter than eighteen characters is refused with a toast; the scanner is
        // then opened again.
        assertEquals(text(R.string.make_sure_sn_length_eighteen), scan("SN123"));
        click(sn, R.id.code_scan_rel);
        scan("SN0000000000000003");
        // An eighteen-character scan lands in the SN field of the still-open dialog.
        assertEquals("SN0000000000000003", text(sn, R.id.sn_code_et));
        click(sn, R.id.sure_rel);

        row("W3003", "5").findViewById(R.id.right_btn_tv).performClick();
        Dialog sim = dialog(R.id.sim_code_et);
        type(sim, R.id.sim_code_et, "8986011234567890123");
        // Nineteen digits are refused; the twenty-digit number below is accepted.
        assertEquals(text(R.string.please_makesure_sim_length), click(sim, R.id.sure_rel));
        type(sim, R.id.sim_code_et, "89860112345678901234");
        click(sim, R.id.sure_rel);
        row("W3003", "6");
        Store.WaterOrder order = order("W3003");
        assertEquals("PB202406010003 SN0000000000000003 89860112345678901234", order.batchCode + " " + order.sncode + " " + order.iccid);
    }

    @Test
    public void aReturnNeedsAReasonFromTheListAndARemark() throws Exception {
        start();
        row("W3004", "4").findViewById(R.id.left_btn_tv).performClick();
        Dialog back = dialog(R.id.back_order_reason_tv);
        // Confirming before a reason is picked only toasts.
        assertEquals(text(R.string.please_add_chargeback_reason), click(back, R.id.sure_rel));
        click(back, R.id.back_order_reason_tv);
        pick(PopBackReasonListAdapter.class, 0);
        // With a reason picked, an empty remark is refused next.
        assertEquals(text(R.string.please_add_remark_info), click(back, R.id.sure_rel));
        type(back, R.id.back_order_reason_remark_et, "用户已买别家");
        click(back, R.id.sure_rel);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                // The return shows as state 3 on the server; the reason, remark and complete type
                // are checked after.
                return order("W3004").state == 3;
            }
        });
        Store.WaterOrder order = order("W3004");
        assertEquals("用户取消 用户已买别家 1", order.returnReason + " " + order.returnRemark + " " + order.completeType);
    }

    @Test
    public void deviceModelAndChargeTypeArePickedForTheOrdersUse() throws Exception {
        final Store.WaterOrder order = order("W3003");
        order.step = Config.STEP_PRODUCT_CODE;
        // An extra device model and charge type are added; the assertions expect position 1 of
        // each popup to be these entries.
        Store.DeviceModel model = new Store.DeviceModel();
        model.id = "M3";
        model.name = "净水器A3";
        model.type = "家用";
        server.store().deviceModels.add(model);
        Store.Cost cost = new Store.Cost();
        cost.id = "C3";
        cost.name = "换机费";
        cost.costType = 2;
        server.store().costs.add(cost);
        start();
        row("W3003", "3").findViewById(R.id.left_center_btn_tv).performClick();
        Dialog change = dialog(R.id.device_model_rel);
        // The dialog opens on the order's current model.
        assertEquals("净水器A1", text(change, R.id.device_model_tv));
        click(change, R.id.device_model_rel);
        pick(PopOrderDeviceModelTypesListAdapter.class, 1);
        click(change, R.id.chargetype_rel);
        pick(PopOrderChargeTypesListAdapter.class, 1);
        click(change, R.id.sure_rel);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return "C3".equals(order.costId);
            }
        });
        assertEquals("M3 净水器A3 换机费", order.productId + " " + order.productName + " " + order.costName);
    }

    @Test
    public void aSwappedMachineGetsItsCodesAndRawWaterOrItsCodesOnly() throws Exception {
        final Store.WaterOrder order = order("W3004");
        // Seeds the swapped machine's existing codes and raw-water readings, which the edit option
        // shows prefilled.
        order.batchCode = "PB202406010001";
        order.ismunicipal = "1";
        order.tds = "100";
        order.hydraulic = "0.2";
        start();
        row("W3004", "4").findViewById(R.id.left_center_btn_tv).performClick();
        Dialog swap = dialog(R.id.edit_rb);
        click(swap, R.id.edit_rb);
        assertEquals("PB202406010001", text(swap, R.id.production_batch_code_et));
        // Clearing TDS is refused, so raw water stays required when edited.
        type(swap, R.id.raw_water_tds_et, "");
        assertEquals(text(R.string.input_raw_water_tds), click(swap, R.id.sure_rel));
        type(swap, R.id.raw_water_tds_et, "150");
        click(swap, R.id.sure_rel);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return "150".equals(order.tds);
            }
        });
        // Fields left alone keep their stored values.
        assertEquals("1 0.2", order.ismunicipal + " " + order.hydraulic);

        row("W3004", "4").findViewById(R.id.left_center_btn_tv).performClick();
        swap = dialog(R.id.edit_rb);
        // The second swap, without the edit option, changes only the codes; a six-character batch
        // code is refused for length.
        type(swap, R.id.production_batch_code_et, "PB2024");
        assertEquals(text(R.string.production_batch_code_length_error), click(swap, R.id.sure_rel));
        type(swap, R.id.production_batch_code_et, "PB202406019999");
        click(swap, R.id.sure_rel);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return "PB202406019999".equals(order.batchCode);
            }
        });
        // The raw-water TDS from the first swap is kept.
        assertEquals("150", order.tds);
    }

    @Test
    public void householdInfoIsConfirmedAsTypedWithAgeAndEducationPicked() throws Exception {
        order("W3004").step = Config.STEP_CONFIRM_INFO;
        // A household record already stored under U14 prefills the dialog's name and hobby.
        Store.HomeUser known = new Store.HomeUser();
        known.name = "何女士";
        known.hobby = "登山";
        server.store().homeUsers.put("U14", known);
        start();
        row("W3004", "8").findViewById(R.id.right_btn_tv).performClick();
        Dialog info = dialog(R.id.real_name_tv);
        assertEquals("何女士 登山", text(info, R.id.real_name_tv) + " " + text(info, R.id.interest_et));
        type(info, R.id.people_number_et, "4");
        type(info, R.id.interest_et, "钓鱼");
        // Confirming with no mail address is refused by the mail format check.
        assertEquals(text(R.string.make_sure_mail_format), click(info, R.id.sure_rel));
        type(info, R.id.mail_et, "he@example.com");
        click(info, R.id.if_child_merried_yes_rb);
        click(info, R.id.child_age_tv);
        Dialog age = dialog(R.id.wheel_age_wv);
        // One row below the middle of the age wheel gives the child age stored as 14.
        tap(age.findViewById(R.id.wheel_age_wv), 1);
        click(age, R.id.sure_rel);
        click(info, R.id.education_tv);
        ((ListView) dialog(R.id.educate_degrees_lv).findViewById(R.id.educate_degrees_lv)).performItemClick(null, 3, 3);
        click(info, R.id.sure_rel);
        row("W3004", "9");
        Store.HomeUser user = server.store().homeUsers.get("U14");
        // Mail, household size, hobby, child age, degree and the married choice are all stored as
        // entered.
        assertEquals("he@example.com 4 钓鱼 14 本科 true", user.mail + " " + user.count + " " + user.hobby + " " + user.childAge + " " + user.degeree + " " + user.marry);
    }

    @Test
    public void aContractIsSignedOnItsPageAfterTheDialogsChecks() throws Exception {
        final Store.WaterOrder order = order("W3004");
        order.step = Config.STEP_SIGN_CONTRACT;
        start();
        row("W3004", "9").findViewById(R.id.right_btn_tv).performClick();
        Dialog sign = dialog(R.id.contract_identity_id_et);
        // Checks run in order: deadline first, then an ID number, then its format.
        assertEquals(text(R.string.choose_contract_deadline), click(sign, R.id.sure_rel));
        click(sign, R.id.contract_deadline_rel);
        pick(PopContractDeadlineListAdapter.class, 1);
        assertEquals(text(R.string.input_contract_identity_id), click(sign, R.id.sure_rel));
        type(sign, R.id.contract_identity_id_et, "330106199003071235");
        // These two ID numbers differ only in the last character; the first is refused by the
        // format check and the second accepted.
        assertEquals(text(R.string.make_sure_idcard_format), click(sign, R.id.sure_rel));
        type(sign, R.id.contract_identity_id_et, "330106199003071236");
        type(sign, R.id.contract_email_et, "he@example.com");
        type(sign, R.id.contract_address_et, "杭州市西湖区天目山路14号");
        click(sign, R.id.sure_rel);
        // A valid form starts the contract page; the waiting ends when that start is recorded.
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The deadline row at position 1 is stored as two contract years.
        assertEquals("2 330106199003071236", order.contractYears + " " + order.idCard);

        Intent request = shadowOf(activity).getNextStartedActivity();
        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, request).setup().get();
        // The contract page's WebView is the first child of its content view.
        WebView view = (WebView) ((ViewGroup) contract.findViewById(android.R.id.content)).getChildAt(0);
        URL page = new URL(shadowOf(view).getLastLoadedUrl());
        assertEquals(request.getStringExtra("url"), page.toString());
        // the customer taps the page's sign button
        URL signed = new URL(page, read(page).replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"));
        // Fetching the sign link from the stub server stands in for the customer's tap.
        read(signed);
        // Reports the signed page as loaded, as the WebView would, which makes the contract page
        // finish.
        shadowOf(view).getWebViewClient().onPageFinished(view, signed.toString());
        assertTrue(contract.isFinishing());
        // The page's result goes back to the orders screen, which then shows the third page.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(contract).getResultIntent());
        assertEquals(2, page());
        // Signing in the app is stored as "app", and the order is complete at state 3.
        assertEquals("app 3", order.signWay + " " + order.state);
    }

    @Test
    public void signingCanBeLeftToTheOfficialAccount() throws Exception {
        final Store.WaterOrder order = order("W3004");
        order.step = Config.STEP_SIGN_CONTRACT;
        start();
        row("W3004", "9").findViewById(R.id.right_btn_tv).performClick();
        Dialog sign = dialog(R.id.official_accounts_sign_contract_rb);
        // Choosing the official account skips the contract page; confirming completes the order
        // directly.
        click(sign, R.id.official_accounts_sign_contract_rb);
        click(sign, R.id.sure_rel);
        ServerRule.await(new ServerRule.Check() {
            public boolean done() {
                return page() == 2;
            }
        });
        // This signing path is stored under its own sign way, again with state 3.
        assertEquals("wechat 3", order.signWay + " " + order.state);
    }
}
