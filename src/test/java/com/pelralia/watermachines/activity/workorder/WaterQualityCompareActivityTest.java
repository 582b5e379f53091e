/*
 * Robolectric test of the water-quality comparison screen, which takes comparison photos for an
 * order, compresses them and uploads them. signIn seeds a token in the stub store and in the app's
 * preferences, so no login runs. The test fills photo slots through the camera dialog; in place of
 * a camera, picture writes a small PNG to the path the screen reads back. It then polls label for
 * the slot counter, uploads, and checks the stored images and the order's next step in the store.
 */
package com.pelralia.watermachines.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class WaterQualityCompareActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** engineer1's token; W3004 is an order engineer1 has in hand. */
    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted so the screen's files, and the one picture
        // writes, can live under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The store accepts tokenE1 as engineer1; saving it under Config.TOKEN lets the screen
        // call the server without fetching a token.
        server.store().tokens.put("tokenE1", "engineer1");
        SharedPreUtils.putString(app, Config.TOKEN, "tokenE1");
    }

    /** A small picture written where the path says (the camera's or the gallery's file). */
    public static File picture(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // A 16 by 12 bitmap saved as PNG; PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Reads the text that ends in the slot counter the test waits on.
     */
    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.quality_compare_tv)).getText().toString();
    }

    @Test
    public void cameraPhotosAreCompressedAndUploadedForTheOrder() throws Exception {
        // The upload is only valid while the order is at the compare-picture step; the test later
        // checks it moves on.
        server.store().waterOrder("W3004").step = Config.STEP_COMPARE_PICTURE;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterQualityCompareActivity.class)
                .putExtra("code", "W3004");
        final WaterQualityCompareActivity activity =
                Robolectric.buildActivity(WaterQualityCompareActivity.class, intent).setup().get();
        activity.findViewById(R.id.upload_bt).performClick();
        // With no photos taken, upload only toasts and nothing is sent.
        assertEquals("请添加水质对比图片", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame

        int[] slots = {R.id.first_iv, R.id.second_iv};
        for (int i = 0; i < slots.length; i++) {
            activity.findViewById(slots[i]).performClick();
            // The chooser dialog's camera row starts the capture request checked below.
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera_rel).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The output URI must come from the app's file provider authority, not a bare file
            // path.
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.pelralia.watermachines.provider", output.getAuthority());
            // No camera runs, so the test writes the captured image itself where the screen
            // expects it before delivering the result.
            picture(new File(Environment.getExternalStorageDirectory(), "capture.png"));
            // The result carries no data; the screen has to read the image from its own output
            // file.
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // The label counts filled slots out of three, so the first pass waits for "(1/3)" and
            // the second for "(2/3)".
            final String count = "(" + (i + 1) + "/3)";
            ServerRule.await(new ServerRule.Check() {
                @Override
                public boolean done() {
                    return label(activity).endsWith(count);
                }
            });
        }

        // Upload goes ahead with two of three slots filled; the screen closes once the server
        // accepts.
        activity.findViewById(R.id.upload_bt).performClick();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return activity.isFinishing();
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // One stored image per filled slot, under fields file1 and file2 in slot order.
        assertEquals(2, server.store().orderImages.size());
        for (int i = 0; i < 2; i++) {
            Store.OrderImage image = server.store().orderImages.get(i);
            assertEquals("W3004", image.code);
            assertEquals("file" + (i + 1), image.field);
            // JPEG, as compressImage writes it
            assertEquals((byte) 0xFF, image.bytes[0]);
            assertEquals((byte) 0xD8, image.bytes[1]);
        }
        // Each upload must carry its own file name.
        assertTrue(!server.store().orderImages.get(0).fileName.equals(server.store().orderImages.get(1).fileName));
        // A successful upload moves the order to the information-confirmation step.
        assertEquals(Config.STEP_CONFIRM_INFO, server.store().waterOrder("W3004").step);
    }
}
