/*
 * Scans a code by passing camera frames between two handlers. requestFrame asks CameraManager for
 * a preview frame for decodeHandler, on a background thread, where decode runs zxing. decode then
 * posts the outcome to the main-thread handler. A failed frame asks for the next one. A found code
 * goes to handleDecode, and the loop stops until restartPreviewAfterDelay or the next onResume.
 */
package com.pelralia.watermachines.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.SNDialogFragment;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.view.ViewfinderView;

import java.io.IOException;

/**
 * 扫码界面：相机预览的每一帧交给zxing解码。
 * 带simTag或simSnLogisticsTag启动时把结果(resultString, tagReturn, idTagReturn)返回给启动者；
 * 否则(受理后扫描SN，带id)弹出SNDialogFragment校验并提交SN码。
 */
public class CaptureActivity extends Activity {

    /**
     * DECODE tags frames for the decode thread; the main handler acts on the other three.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int RESTART_PREVIEW = 4;

    private CameraManager cameraManager;
    private SurfaceView previewView;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean resumed;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == DECODE_SUCCEEDED) {
                // A result that arrives after onPause is dropped, so nothing is returned and no
                // dialog is shown while paused.
                if (!resumed) {
                    return;
                }
                handleDecode((Result) message.obj);
            } else if (message.what == DECODE_FAILED || message.what == RESTART_PREVIEW) {
                requestFrame();
            }
        }
    };

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        cameraManager = new CameraManager(getApplication());
        ((ViewfinderView) findViewById(R.id.viewfinder_view)).setCameraManager(cameraManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A new decode thread is built on each resume, because onPause quits the previous one's
        // looper.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // arg1 and arg2 carry the frame's width and height.
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        try {
            cameraManager.openCamera(previewView.getHolder());
        } catch (IOException e) {
            finish();
            return;
        }
        requestFrame();
    }

    @Override
    protected void onPause() {
        resumed = false;
        // Pending restart and failed-frame messages are removed, so none asks for a frame after
        // the camera closes.
        handler.removeCallbacksAndMessages(null);
        cameraManager.closeCamera();
        decodeThread.quit();
        super.onPause();
    }

    private void requestFrame() {
        // A message that arrives while the camera is closed requests nothing, which ends the loop.
        if (cameraManager.isOpen()) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    // 在解码线程中运行
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    cameraManager.buildLuminanceSource(data, width, height))));
        } catch (ReaderException e) {
            // 这一帧中没有条码
        } finally {
            // The reader is reset after every frame, found or not.
            reader.reset();
        }
        handler.obtainMessage(result != null ? DECODE_SUCCEEDED : DECODE_FAILED, result).sendToTarget();
    }

    private void handleDecode(Result result) {
        String resultString = result.getText();
        Intent intent = getIntent();
        String tag = intent.getStringExtra("simSnLogisticsTag");
        // Either tag makes this a scan that returns its text to the caller. tagReturn holds
        // simSnLogisticsTag alone, so it is null when only simTag was given.
        if (!TextUtils.isEmpty(tag) || !TextUtils.isEmpty(intent.getStringExtra("simTag"))) {
            Intent data = new Intent();
            data.putExtra("resultString", resultString);
            data.putExtra("tagReturn", tag);
            data.putExtra("idTagReturn", intent.getStringExtra("idTag"));
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Otherwise the scanned text and the id extra go to SNDialogFragment; the activity
            // stays open and scanning stays paused.
            SNDialogFragment dialog = new SNDialogFragment();
            Bundle args = new Bundle();
            args.putString("result", resultString);
            args.putString("id", intent.getStringExtra("id"));
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "sn");
        }
    }

    /** 重新开始扫描 */
    public void restartPreviewAfterDelay(long delayMS) {
        // RESTART_PREVIEW makes the main handler request a new frame once the delay has passed.
        handler.sendEmptyMessageDelayed(RESTART_PREVIEW, delayMS);
    }
}
