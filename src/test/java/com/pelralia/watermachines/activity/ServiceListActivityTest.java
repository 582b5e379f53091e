/*
 * Robolectric tests that drive ServiceListActivity against the ServerRule's in-memory store. Each
 * test saves the engineer's log-in in preferences and may edit orders in the store. It then opens
 * the screen on a tab, clicks rows and dialogs built by the adapters, and checks the toasts and
 * the store's changed fields. The screen's requests answer asynchronously, so each click that
 * reaches the server is followed by a ServerRule.await on a title, toast or store field. Scanning
 * is driven by drawing a QR code into a luminance frame and handing it to the started
 * CaptureActivity's camera manager.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Store;

/** The service list (work orders, first generation): its four tabs and the jobs on them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {

    /**
     * JUnit builds a new test instance, and with it a new ServerRule, for every test; orders are
     * read and changed through its store().
     */
    @Rule
    public ServerRule server = new ServerRule();

    private ServiceListActivity activity;

    @Before
    public void loggedIn() {
        // Runs before every test, ahead of the activity being built, so the log-in is already
        // saved when the screen makes its first request.
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "username", "engineer1");
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "password", "E1DB6F0379E148A24BE84916D1457BD0");
    }

    /** Opens the list as MainActivity does, on the given tab, once its orders are shown. */
    private void open(int tab, String title) {
        // setup() creates, starts and resumes the activity; the wait below matches only the
        // title's prefix because the count after the colon depends on the store.
        activity = Robolectric.buildActivity(ServiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class)).setup().get();
        // The first tab is shown on opening; waiting for its title means the initial load has
        // answered before another tab is chosen.
        awaitTitle("显示的未受理:");
        tab(tab, title);
    }

    private void tab(int tab, final String title) {
        // Indexes 0 to 3 choose the not-accepted, accepted, in-progress and completed tabs, as the
        // titles checked in eachTabListsTheEngineersOrdersOfItsState show.
        activity.tabStrip.getChildAt(tab).performClick();
        awaitTitle(title);
        // The wait matched by prefix, so an expected ":2" would also accept ":20"; this exact
        // comparison pins the count.
        assertEquals(title, ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
    }

    private void awaitTitle(final String start) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // Polled by ServerRule.await until true; a prefix is compared because the title
                // ends with a count.
                return ((TextView) activity.findViewById(R.id.title_view)).getText().toString().startsWith(start);
            }
        });
    }

    private ListView list(int id) {
        // Searches only the view of the fragment in activity.currentFragment, so the id must
        // belong to the tab last chosen; an id from another tab finds nothing and gives null.
        return (ListView) activity.currentFragment.getView().findViewById(id);
    }

    private View row(int listId, int position) {
        ListView list = list(listId);
        // Passes no recycled view, so the adapter builds a new row for that position; the row is
        // not attached to the list, but clicking its buttons still reaches the screen, which is
        // what the tests rely on.
        return list.getAdapter().getView(position, null, list);
    }

    private Store.WorkOrder order(String workorderId) {
        // The store's WorkOrder objects are live: setting a field before the screen opens changes
        // what the server reports, as setting WO1003 to state 1 raises the not-accepted count from
        // 1 to 2.
        for (Store.WorkOrder order : server.store().workOrders) {
            if (order.workorderId.equals(workorderId)) {
                return order;
            }
        }
        return null;
    }

    private static void awaitToast(final String text) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // Only the latest toast is compared, so a later toast with other text hides an
                // earlier match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static View button(View root, String text) {
        // Pre-order depth-first search: the view is checked before its children and the first
        // match wins; any TextView counts, including Buttons, which extend TextView; null if
        // nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View root, Class<T> type) {
        // The same pre-order search as button() but by class, so in the reject dialog the first
        // EditText found is the reason field.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View content(Dialog dialog) {
        // The window's root view, so searches from it cover the dialog's whole content, its own
        // buttons included.
        return dialog.getWindow().getDecorView();
    }

    /** Shows the code to the scanner's camera as a preview frame (its luminance plane). */
    private static void showCode(CaptureActivity capture, String code) throws Exception {
        // Encoded at 200 by 200 to match the frame size passed below; matrix.get takes x first,
        // then y.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Row-major luminance: a dark module becomes 0 and a light one 255, stored as the
                // signed byte -1; the module at x 3, y 2 lands at index 2*200+3 = 403.
                frame[y * 200 + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Passed as a 200-wide, 200-high preview frame, as a camera callback would deliver it.
        capture.getCameraManager().onPreviewFrame(frame, 200, 200);
    }

    private CaptureActivity scanner() {
        // peek leaves the intent queued; the class check fails the test if the click started
        // anything else, and the same intent then builds the scanner with the extras the screen
        // sent.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void eachTabListsTheEngineersOrdersOfItsState() {
        // Counts after the colon, from the store as it stands before any edit: 1 not accepted, 1
        // accepted, 2 in progress, 3 completed.
        open(0, "显示的未受理:1");
        tab(1, "显示的已受理:1");
        tab(2, "显示的处理中:2");
        tab(3, "显示的已完成:3");
        RatingBar stars = (RatingBar) row(R.id.lv_complete, 0).findViewById(R.id.complete_rating_bar);
        // The first completed row's stars show 4.5, within 0.01.
        assertEquals(4.5f, stars.getRating(), 0.01f);
        // The filter applies as the text is typed, since the count is checked with no wait.
        activity.searchInput.setText("拱墅");
        assertEquals(1, list(R.id.lv_complete).getAdapter().getCount());
    }

    @Test
    public void aTabChosenAgainLoadsItsOwnListAfresh() {
        open(2, "显示的处理中:2");
        tab(3, "显示的已完成:3");
        // State 3 puts WO1004 among the in-progress orders; choosing tab 2 again must fetch afresh
        // for the title to read 3.
        order("WO1004").state = 3;
        tab(2, "显示的处理中:3");
        assertEquals(3, list(R.id.orderList).getAdapter().getCount());
    }

    @Test
    public void rejectNeedsAReasonAndAcceptTakesTheOrder() {
        // Makes WO1003 not accepted as well, so the tab holds two orders and row 0 is WO1003, the
        // order rejected below.
        order("WO1003").state = 1;
        open(0, "显示的未受理:2");
        row(R.id.lv_not_accept, 0).findViewById(R.id.btn_not_accept_reject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no reason the toast appears at once and the dialog stays, so the same dialog is
        // filled in next.
        button(content(dialog), "确定").performClick();
        assertEquals("必须输入拒绝理由", ShadowToast.getTextOfLatestToast());
        find(content(dialog), EditText.class).setText("客户不在家");
        button(content(dialog), "确定").performClick();
        awaitToast("提交成功");
        assertEquals("客户不在家", order("WO1003").reason);
        // A rejected order gets the reason stored and its username cleared.
        assertEquals("", order("WO1003").username);

        // The list has reloaded, so row 0 is now WO1004; accepting it moves it to state 2 and
        // empties the tab.
        row(R.id.lv_not_accept, 0).findViewById(R.id.btn_not_accept_complete).performClick();
        awaitToast("接单成功");
        assertEquals(2, order("WO1004").state);
        assertEquals(0, list(R.id.lv_not_accept).getAdapter().getCount());
    }

    @Test
    public void searchedRowsTakeTheSimAndTheAcceptanceForTheirOwnOrder() {
        order("WO1003").state = 1;
        open(0, "显示的未受理:2");
        // Filters to WO1004 alone, so row 0 of the filtered adapter must act on WO1004 and not on
        // WO1003, which is row 0 of the full list.
        activity.searchInput.setText("WO1004");
        row(R.id.lv_not_accept, 0).findViewById(R.id.btn_not_accept_complete).performClick();
        awaitToast("接单成功");
        assertEquals(2, order("WO1004").state);
        assertEquals(0, list(R.id.lv_not_accept).getAdapter().getCount());
        activity.searchInput.setText("WO100");
        // WO1003 is still not accepted, so this prefix matches one row after the reload.
        assertEquals(1, list(R.id.lv_not_accept).getAdapter().getCount());

        tab(2, "显示的处理中:2");
        // The same check for the SIM dialog: WO1002 is row 0 without a filter, yet the number must
        // be stored on WO1007.
        activity.searchInput.setText("WO1007");
        row(R.id.orderList, 0).findViewById(R.id.tv_action_not_doing).performClick();
        Dialog sim = ShadowDialog.getLatestDialog();
        ((EditText) sim.findViewById(R.id.remarkEditTask)).setText("89860012345678901234");
        sim.findViewById(R.id.confirmLayoutTask).performClick();
        awaitToast("SIM卡激活成功");
        assertEquals("89860012345678901234", order("WO1007").sim);
    }

    @Test
    public void scannedSnOfAnAcceptedOrderMustHave17To19CharactersAndMovesItInProgress() throws Exception {
        open(1, "显示的已受理:1");
        // Tab 1 holds only WO1003; its complete button opens the dialog that offers the scan.
        row(R.id.lv_accept, 0).findViewById(R.id.complete_btn_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_dialog_scan).performClick();
        final CaptureActivity capture = scanner();

        // 16 characters, one fewer than the 17 to 19 allowed, so submitting must be refused with a
        // toast.
        showCode(capture, "SN12345678901234");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // A decoded code shows the SN dialog as a fragment tagged "sn" on the scanner.
                return capture.getFragmentManager().findFragmentByTag("sn") != null;
            }
        });
        Dialog dialog = ((DialogFragment) capture.getFragmentManager().findFragmentByTag("sn")).getDialog();
        dialog.findViewById(R.id.submitButton).performClick();
        assertEquals("请确保SN码长度为17、18或19位", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cancelButton).performClick();
        // Advances the main looper clock by one second, running tasks posted with delays up to
        // then, before the next code is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 18 characters, inside the allowed range.
        showCode(capture, "SN1234567890123456");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                DialogFragment sn = (DialogFragment) capture.getFragmentManager().findFragmentByTag("sn");
                // The fragment from the first scan may still be found by its tag, so the wait also
                // requires its dialog to be showing.
                return sn != null && sn.getDialog() != null && sn.getDialog().isShowing();
            }
        });
        ((DialogFragment) capture.getFragmentManager().findFragmentByTag("sn")).getDialog()
                .findViewById(R.id.submitButton).performClick();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return capture.isFinishing();
            }
        });
        // Submitting stores the SN and moves WO1003 to state 3; the pager moves to page 2, the
        // in-progress tab.
        assertEquals("SN1234567890123456", order("WO1003").sncode);
        assertEquals(3, order("WO1003").state);
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void editedHouseholdProfileIsSavedThenTheRatingCompletesTheService() {
        open(2, "显示的处理中:2");
        // Row 0 of the in-progress tab is WO1002.
        row(R.id.orderList, 0).findViewById(R.id.tv_detail_not_doing).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        ((EditText) detail.findViewById(R.id.personHobbyEdit)).setText("钓鱼");
        detail.findViewById(R.id.haveChildYesButton).performClick();
        detail.findViewById(R.id.confirmLayoutDetail).performClick();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // A dialog with a RatingBar follows the profile save, so once it appears the save
                // has reached the store.
                return find(content(ShadowDialog.getLatestDialog()), RatingBar.class) != null;
            }
        });
        assertEquals("钓鱼", order("WO1002").hobby);
        assertTrue(order("WO1002").haveChild);

        Dialog rating = ShadowDialog.getLatestDialog();
        find(content(rating), RatingBar.class).setRating(4f);
        button(content(rating), "确定").performClick();
        awaitToast("完成服务成功");
        assertEquals(4, order("WO1002").state);
        // A rating of 4 is stored as a score of 40, with WO1002 in state 4.
        assertEquals(40, order("WO1002").score);
    }

    @Test
    public void commercialProfileUploadsThePickedPhotoFirst() throws Exception {
        // Mounted storage lets the screen write under external storage, where the icon folder is
        // checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A few bytes are enough, since the test checks where the file goes and that it is
        // uploaded.
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        // Changing the device name makes WO1002's profile dialog show companyEdit and imageLayout.
        order("WO1002").deviceName = "商用";
        open(2, "显示的处理中:2");
        row(R.id.orderList, 0).findViewById(R.id.tv_detail_not_doing).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        ((EditText) detail.findViewById(R.id.companyEdit)).setText("西湖茶社");
        detail.findViewById(R.id.imageLayout).performClick();
        // The picture-source dialog's second choice starts an activity for a result, which is
        // answered next with the file's URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.selectTypeLayoutTwo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        final File icons = new File(Environment.getExternalStorageDirectory(), "watermachines/icon");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // list() is null until the folder exists; one file there means the picked picture
                // has been copied in.
                return icons.list() != null && icons.list().length == 1;
            }
        });

        detail.findViewById(R.id.confirmLayoutDetail).performClick();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // The wait ends when the profile save reaches the store.
                return "西湖茶社".equals(order("WO1002").company);
            }
        });
        String name = icons.list()[0];
        assertEquals(name, order("WO1002").image);
        // Both the stored image field and the upload's key are the copied file's name.
        assertTrue(server.store().uploads.containsKey(name));
    }

    @Test
    public void simMustHave20CharactersAndAScannedOneIsActivated() throws Exception {
        open(2, "显示的处理中:2");
        row(R.id.orderList, 0).findViewById(R.id.tv_action_not_doing).performClick();
        Dialog sim = ShadowDialog.getLatestDialog();
        ((EditText) sim.findViewById(R.id.remarkEditTask)).setText("8986001234567890123");
        // Confirming 19 characters, one fewer than 20, is refused with a toast.
        sim.findViewById(R.id.confirmLayoutTask).performClick();
        assertEquals("请确保SIM卡号长度为20位", ShadowToast.getTextOfLatestToast());

        // Cancel in the SIM dialog starts the scanner, which scanner() checks.
        sim.findViewById(R.id.cancelLayoutTask).performClick();
        final CaptureActivity capture = scanner();
        showCode(capture, "89860012345678901234");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return capture.isFinishing();
            }
        });
        // Hands the scanner's result code and intent back to the screen as its activity result;
        // the dialog found next holds the scanned number.
        shadowOf(activity).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        sim = ShadowDialog.getLatestDialog();
        assertEquals("89860012345678901234", ((EditText) sim.findViewById(R.id.remarkEditTask)).getText().toString());
        sim.findViewById(R.id.confirmLayoutTask).performClick();
        awaitToast("SIM卡激活成功");
        assertEquals("89860012345678901234", order("WO1002").sim);
    }
}
