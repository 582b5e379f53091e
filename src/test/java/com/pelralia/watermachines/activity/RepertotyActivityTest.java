/*
 * Tests scanning a material code from the stock screen. scan() opens RepertotyActivity, clicks its
 * scan button and builds the capture activity from the intent started for a result. It then fires
 * the preview surface callbacks and feeds the camera manager one frame drawn from a QR code of the
 * given text. A code in stock lets the scanner look up its device code and return it, together
 * with the scanned text, to the stock screen. A code not in stock closes the scanner with an error
 * toast.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.yzq.zxinglibrary.android.RepertoryCaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepertotyActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by scan() so a test can deliver the scanner's result back to the stock screen.
     */
    private RepertotyActivity stock;
    private ShadowActivity.IntentForResult scan;

    /** Opens the stock screen and its scanner, and shows the scanner's camera a frame holding code. */
    private RepertoryCaptureActivity scan(String code) throws Exception {
        stock = Robolectric.buildActivity(RepertotyActivity.class).setup().get();
        stock.findViewById(R.id.scan_materiel_bt).performClick();
        scan = shadowOf(stock).getNextStartedActivityForResult();
        RepertoryCaptureActivity scanner =
                Robolectric.buildActivity(RepertoryCaptureActivity.class, scan.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scanner.findViewById(com.yzq.zxinglibrary.R.id.capture_preview)).getFakeSurfaceHolder();
        // A fake surface holder never creates a surface itself, so its callbacks are called by
        // hand to run the scanner's surface-created handling.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // the luminance plane of a camera preview frame
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        // 240 × 240 × 3 / 2 = 86,400 bytes, the size of a YUV 4:2:0 frame; only the first 57,600
        // bytes, the luminance plane, are filled, and the chroma part stays zero.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Dark modules become 0 and light ones 255; matrix.get takes the column first,
                // then the row.
                frame[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The width and height passed here must match the 240 size used to draw the frame.
        scanner.getCameraManager().onPreviewFrame(frame, 240, 240);
        return scanner;
    }

    @Test
    public void scannedMaterialIsLookedUpAndItsDeviceCodeShown() throws Exception {
        final RepertoryCaptureActivity scanner = scan("PB202406010001");
        final TextView deviceCode = (TextView) scanner.findViewById(com.yzq.zxinglibrary.R.id.device_code);
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return deviceCode.getText().length() > 0;
            }
        });
        assertEquals("WP-A1-0001", deviceCode.getText().toString());
        assertEquals("PB202406010001",
                ((TextView) scanner.findViewById(com.yzq.zxinglibrary.R.id.tv_code)).getText().toString());

        scanner.findViewById(com.yzq.zxinglibrary.R.id.capture_reinput).performClick();
        assertTrue(scanner.isFinishing());
        // The result joins the device code and the scanned text with a comma; the stock screen
        // then shows only the device code.
        assertEquals("WP-A1-0001,PB202406010001", shadowOf(scanner).getResultIntent().getStringExtra("codedContent"));
        // Hands the scanner's result code and intent to the stock screen under the request that
        // opened the scanner.
        shadowOf(stock).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("WP-A1-0001", ((TextView) stock.findViewById(R.id.materiel_code_tv)).getText().toString());
    }

    @Test
    public void materialNotInStockIsRefused() throws Exception {
        final RepertoryCaptureActivity scanner = scan("PB209999999999");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return scanner.isFinishing();
            }
        });
        // After the refused lookup, the scanner has finished and its reinput button is disabled.
        assertEquals("抱歉，识别失败,换个图片试试！", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.findViewById(com.yzq.zxinglibrary.R.id.capture_reinput).isEnabled());
    }
}
