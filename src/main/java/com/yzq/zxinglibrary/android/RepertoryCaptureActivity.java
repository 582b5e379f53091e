/*
 * Scans a code with the camera, looks up the matching device code on a server, and returns both to
 * the caller. onResume builds a CameraManager and, once the preview surface exists, opens the
 * camera and starts CaptureActivityHandler, which reports each decoded code to handleDecode. The
 * decoded text is sent as batchCode in a GET request. A reply with status 1 and a non-null
 * deviceCode fills the two text views and enables the confirm button; any other reply shows a
 * toast and closes the activity. hasSurface decides whether onResume opens the camera at once or
 * waits for surfaceCreated.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yzq.zxinglibrary.R;
import com.yzq.zxinglibrary.bean.MaterielBean;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.decode.DecodeImgCallback;
import com.yzq.zxinglibrary.decode.DecodeImgThread;
import com.yzq.zxinglibrary.decode.ImageUtil;
import com.yzq.zxinglibrary.view.ViewfinderView;

import java.io.IOException;

public class RepertoryCaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = RepertoryCaptureActivity.class.getSimpleName();

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether the
     * camera can be opened immediately.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private Button reinputButton;
    private TextView codeTextView;
    private TextView deviceCodeView;
    private ImageView returnImage;
    private LinearLayout deviceLayout;

    private ZxingConfig config;
    private CameraManager cameraManager;
    /**
     * Created only after the camera opens and set back to null in onPause, so getHandler returns
     * null while paused.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Last decoded result; onClick reads it to choose between a full result and an empty one.
     */
    private Result lastResult;
    private SurfaceHolder surfaceHolder;
    private KProgressHUD progressHud;

    private String materielCode;  //系统里的设备码
    private String extraCode;  //防伪码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i("onCreate", "setContentView");
        // getExtras() is null when the launching Intent carries no extras, and the resulting
        // exception is caught, so a missing or wrong-typed extra falls through to the default
        // config below.
        try {
            config = (ZxingConfig) getIntent().getExtras().get("zxingConfig");
        } catch (Exception e) {
            Log.i("config", e.toString());
        }
        if (config == null) {
            config = new ZxingConfig();
        }
        setContentView(R.layout.activity_capture_repertory);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        initViews();

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);//嘟嘟声
        beepManager.setPlayBeep(config.isPlayBeep());
        beepManager.setShake(config.isShake());
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped before the camera is closed, so no decode step runs
        // against a closed camera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeCamera();//关闭摄像头

        // If the surface was never created, the callback added in onResume is removed so a later
        // surfaceCreated cannot open the camera while paused.
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is made on each resume because onPause closed the previous camera.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);

        captureHandler = null;
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {//activity暂停了，surface还在
            initCamera(surfaceHolder);
        } else {//添加回调等待surface创建后初始化camera
            surfaceHolder.addCallback(this);
        }
        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }

    /**
     * 初始化Camera
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Both onResume and surfaceCreated can reach this method, and this early return keeps a
        // second call from reopening a camera that is already open.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openCamera(surfaceHolder);//打开摄像头
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager);//开启解码线程
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * 启动设备摄像头出错
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 根据批次码请求物料信息
     */
    private void queryMaterielInfo(final String batchCode) {
        // showProgress first dismisses any spinner still showing, so repeated scans do not stack
        // dialogs.
        showProgress();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("batchCode", batchCode);
        HttpUtils utils = new HttpUtils();
        // An expiry of 0 keeps xUtils from serving a cached reply, so every scan queries the
        // server again.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,
                com.pelralia.watermachines.config.Config.BASE_URL + "web/waterDevice/stock/getMaterielInfoBySnCode",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgress();
                        Toast.makeText(RepertoryCaptureActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgress();
                        MaterielBean bean = new Gson().fromJson(responseInfo.result, MaterielBean.class);
                        // Only status 1 counts as success. For example,
                        // {"status":1,"materiel":{"deviceCode":"D1"}} shows D1 and enables the
                        // button, while a null deviceCode still closes the activity.
                        if (bean.status == 1) {
                            MaterielBean.Materiel m = bean.materiel;
                            materielCode = m.deviceCode;
                            codeTextView.setText(batchCode);
                            deviceCodeView.setText(materielCode);
                            if (materielCode != null) {
                                reinputButton.setEnabled(true);
                            } else {
                                Toast.makeText(RepertoryCaptureActivity.this, "抱歉，识别失败,换个图片试试！", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(RepertoryCaptureActivity.this, "抱歉，识别失败,换个图片试试！", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                });
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceView.setOnClickListener(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setOnClickListener(this);
        reinputButton = (Button) findViewById(R.id.capture_reinput);
        // The confirm button stays disabled until a lookup returns a non-null device code.
        reinputButton.setEnabled(false);
        reinputButton.setOnClickListener(this);
        codeTextView = (TextView) findViewById(R.id.tv_code);
        deviceCodeView = (TextView) findViewById(R.id.device_code);
        returnImage = (ImageView) findViewById(R.id.iv_return);
        deviceLayout = (LinearLayout) findViewById(R.id.device_linear_layout);
        returnImage.setOnClickListener(this);
    }

    /**
     * 二维码解析回调函数
     */
    public void handleDecode(Result rawResult) {
        // Each decode resets the inactivity timer before the beep and the network lookup.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        lastResult = rawResult;
        queryMaterielInfo(rawResult.getText());
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    public void returnResult(Result rawResult) {
        inactivityTimer.onActivity();
        extraCode = rawResult.getText();
        Intent intent = getIntent();
        // The result joins the device code and the scanned text with a comma; device code D1 and
        // scan ABC give "D1,ABC".
        intent.putExtra("codedContent", materielCode + "," + extraCode);//设备码,防伪码
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    public void returnEmptyResult() {
        inactivityTimer.onActivity();
        Intent intent = getIntent();
        // The caller gets RESULT_OK here too, so only the empty codedContent distinguishes this
        // case.
        intent.putExtra("codedContent", "");
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated surfaceCreated from calling initCamera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a new
        // surface.
        hasSurface = false;
    }

    /**
     * 扫描结果回调（相册）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled; any other result is ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {

            //获取选中图片的路径
            String photo_path = ImageUtil.getImagePath(this, data.getData());

            // Calling run() instead of start() runs the decode synchronously on the calling
            // thread, which is why the callbacks below can update views directly.
            new DecodeImgThread(photo_path, new DecodeImgCallback() {
                @Override
                public void onDecodeFailed() {
                    Toast.makeText(RepertoryCaptureActivity.this, "抱歉，解析失败,换个图片试试.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDecodeSucceeded(Result result) {
                    queryMaterielInfo(result.toString());
                    codeTextView.setText(result.toString());
                    lastResult = result;
                }
            }).run();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.capture_reinput) {
            // With no decoded result yet, the caller receives an empty string rather than a
            // device-code pair.
            if (lastResult == null) {
                returnEmptyResult();
            } else {
                returnResult(lastResult);
            }
        } else if (id == R.id.iv_return) {
            finish();
        }
    }

    /**
     * 显示正在加载的动画
     */
    private void showProgress() {
        dismissProgress();
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getResources().getString(R.string.loading))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f).show();
    }

    /**
     * 隐藏正在加载的动画
     */
    private void dismissProgress() {
        // Both checks are needed: nothing has been created before the first showProgress, and the
        // spinner may already have been cancelled by the user.
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }
    }
}
