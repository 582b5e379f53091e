/*
 * Drives the order pay screen and the other-payment screen against the fake server of ServerRule,
 * signed in as engineer1. The screens fill in after calls return, so each test opens order W3004
 * and waits, through ServerRule.await polling a Check, for its unpaid label. One test follows the
 * paid state as the store changes and refresh is pressed. The other picks a voucher photo and
 * confirms it, then checks the upload, the stored voucher and the status the pay screen shows.
 */
package com.pelralia.watermachines.wxapi;

import static com.pelralia.watermachines.activity.workorder.WaterQualityCompareActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.activity.workorder.OtherTypePayActivity;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The token maps to engineer1 on the fake server and is saved where the app reads its
        // token, so requests act as that engineer.
        server.store().tokens.put("tokenE1", "engineer1");
        SharedPreUtils.putString(app, Config.TOKEN, "tokenE1");
    }

    /** The pay screen as the in-hand list opens it, for engineer1's order W3004 (charge type C2, 80 yuan). */
    private WXPayEntryActivity openPayScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("code", "W3004").putExtra("pageTag", 2);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Once the unpaid label appears the order has been loaded, so callers can read the fee and
        // payment codes.
        awaitText(activity, R.id.pay_state_tv, "未付款");
        return activity;
    }

    private static void awaitText(final Activity activity, final int id, final String text) {
        // Polls until the view's text equals the given string; the id must name a TextView or the
        // cast fails.
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void orderStaysUnpaidUntilTheBillingServiceReportsItPaid() {
        // The order is put at the pay step before the screen loads it; the other test leaves the
        // store's step as it is.
        server.store().waterOrder("W3004").step = Config.STEP_PAY;
        final WXPayEntryActivity activity = openPayScreen();
        // The 80-yuan charge is shown with two decimals, as 80.00.
        assertEquals("80.00", ((TextView) activity.findViewById(R.id.pay_fee_tv)).getText().toString());
        // Waits for the Alipay code image; the WeChat one is then asserted without waiting.
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return ((ImageView) activity.findViewById(R.id.alipay_code_iv)).getDrawable() != null;
            }
        });
        assertNotNull(((ImageView) activity.findViewById(R.id.wx_code_iv)).getDrawable());

        ((TextView) activity.findViewById(R.id.pay_state_tv)).setText("");
        activity.findViewById(R.id.pay_state_refresh_bt).performClick();
        awaitText(activity, R.id.pay_state_tv, "未付款");

        // Only after the store records payment does a refresh show the paid label.
        server.store().markPaid("W3004");
        activity.findViewById(R.id.pay_state_refresh_bt).performClick();
        awaitText(activity, R.id.pay_state_tv, "已付款");
    }

    @Test
    public void otherPaymentSendsTheVoucherPhotoForAudit() throws Exception {
        WXPayEntryActivity payScreen = openPayScreen();
        payScreen.findViewById(R.id.other_pay_bt).performClick();
        // The button starts OtherTypePayActivity for a result; its intent builds that screen here
        // and returns the result later.
        ShadowActivity.IntentForResult otherPay = shadowOf(payScreen).getNextStartedActivityForResult();
        assertEquals(OtherTypePayActivity.class.getName(), otherPay.intent.getComponent().getClassName());
        final OtherTypePayActivity activity =
                Robolectric.buildActivity(OtherTypePayActivity.class, otherPay.intent).setup().get();

        // a voucher photo from the gallery
        activity.findViewById(R.id.first_iv).performClick();
        // The image click opens a dialog; choosing a photo starts a gallery request whose result
        // is faked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_rel).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // picture writes an image into the cache directory and returns its file, sent back as the
        // gallery result's data Uri.
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png"));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // The first image's delete icon shows once the photo has been taken in.
                return activity.findViewById(R.id.first_iv_delete).getVisibility() == View.VISIBLE;
            }
        });

        activity.findViewById(R.id.confirm_other_pay_btn).performClick();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return activity.isFinishing();
            }
        });
        // The upload is checked through the store: the image is filed under W3004, and its file
        // name is the voucher saved for the payment.
        String name = server.store().orderImages.get(0).fileName;
        assertEquals("W3004", server.store().orderImages.get(0).code);
        assertEquals(name, server.store().payment("W3004").voucher);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("auditingPay", result.getStringExtra("payResultString"));

        // The two screens were built apart, so the result code and intent the other screen set are
        // handed to the pay screen by hand.
        shadowOf(payScreen).receiveResult(otherPay.intent, shadowOf(activity).getResultCode(), result);
        // After a voucher the pay screen shows the auditing label while the store still has the
        // order unpaid.
        assertEquals("审核中", ((TextView) payScreen.findViewById(R.id.pay_state_tv)).getText().toString());
        assertFalse(server.store().payment("W3004").paid);
    }
}
