// Stand-in for the yzq zxing library (com.yzq.zxinglibrary.android): runs the scan loop of RepertoryCaptureActivity.
// It asks the CameraManager for a preview frame, decodes each frame on its own thread with zxing core and hands
// a found code to the activity; a frame without a code asks for the next one.
package com.yzq.zxinglibrary.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.camera.CameraManager;

public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final RepertoryCaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean running = true;

    public CaptureActivityHandler(RepertoryCaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(cameraManager.buildLuminanceSource(data, width, height))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        obtainMessage(result != null ? DECODE_SUCCEEDED : DECODE_FAILED, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            activity.handleDecode((Result) message.obj);
        } else if (message.what == DECODE_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quit() {
        running = false;
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
