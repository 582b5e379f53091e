// Stand-in for the yzq zxing library (com.yzq.zxinglibrary.camera): the camera is a device, and this stand-in
// opens none. "Opening" keeps the preview surface; a preview frame (NV21/YUV bytes, as a camera preview gives
// them) handed in through onPreviewFrame goes to the handler that asked for the next frame, once per request.
package com.yzq.zxinglibrary.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public class CameraManager {

    private SurfaceHolder surfaceHolder;
    private Handler previewHandler;
    private int previewMessage;

    public CameraManager(Context context) {
        // there is no camera service to reach through the context
    }

    public synchronized boolean isOpen() {
        return surfaceHolder != null;
    }

    public synchronized void openCamera(SurfaceHolder holder) throws IOException {
        surfaceHolder = holder;
    }

    public synchronized void closeCamera() {
        surfaceHolder = null;
        previewHandler = null;
    }

    /** The next preview frame is sent to handler as message (arg1 width, arg2 height, obj the bytes). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
    }

    public synchronized void onPreviewFrame(byte[] data, int width, int height) {
        if (surfaceHolder != null && previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, width, height, data).sendToTarget();
            previewHandler = null;
        }
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
