/*
 * Runs the screen where a work order's "other" payment is proven by attaching up to three voucher
 * photos and submitting them for audit. Each photo comes from the camera or the gallery and is
 * copied on a worker thread into the icon directory under a random name. The Handler then writes
 * that name into the first empty preference slot (FIRST, SECOND, THIRD) and updates the
 * thumbnails. The slots always fill from first to third, and the delete buttons shift later names
 * down to keep them that way. Confirm compresses the named files, uploads them as one multipart
 * form, and then passes the joined names to the payment submission, which ends the screen with
 * RESULT_OK.
 */
package com.pelralia.watermachines.activity.workorder;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.bean.workorder.CommonCodeHttpResponseResult;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.dialog.ChooseCameraImageDialog;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;
import com.pelralia.watermachines.listener.MulitPointTouchListener;
import com.pelralia.watermachines.storage.FileStorage;
import com.pelralia.watermachines.utils.BitmapUtil;
import com.pelralia.watermachines.utils.PermissionsUtils;
import com.pelralia.watermachines.utils.PictureActionUtil;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.StreamUtil;
import com.pelralia.watermachines.utils.T;
import com.lidroid.xutils.BitmapUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every click on the thumbnails, delete icons and confirm button comes to onClick through this
 * class. The screen state is kept in three preference strings, not in fields, so the views must
 * always be redrawn to match them.
 */
public class OtherTypePayActivity extends WorkOrderBaseActivity implements View.OnClickListener {

    /**
     * Set from the "code" intent extra. It becomes null if the intent lacks that extra, and
     * confirm rejects both null and "".
     */
    private String workOrderCode = "";
    /**
     * The random file name for the most recent picked or captured image. It is written on a worker
     * thread and read later by the Handler to fill a slot.
     */
    private String pictureName;
    /**
     * The image names joined with no separator, set only after the upload succeeds.
     */
    private String uploadedNames;
    /**
     * Read from preferences at upload time and reused by submitPayAudit, so uploadImages must run
     * first.
     */
    private String token;
    /**
     * The copy of the current picture in the icon directory, shared between the worker thread that
     * writes it and the Handler that displays it.
     */
    private File imageFile;
    private ImageView firstImageView, secondImageView, thirdImageView;
    private ImageView firstDeleteView, secondDeleteView, thirdDeleteView;
    private Button confirmButton;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate and recreated lazily in requestCameraPermission if it is still null.
     */
    private RxPermissions rxPermissions2;
    //显示大图的dialog
    private Dialog bigImageDialog;
    /**
     * These are looked up from each new big-image dialog layout, so they only point to the latest
     * dialog.
     */
    private ImageView bigImageView, dialogBackView;
    private RelativeLayout bigImageLayout;
    /**
     * Its camera choice goes through the permission check, and its gallery choice opens the picker
     * directly.
     */
    private ChooseCameraImageDialog chooseImageDialog;
    //点击的是哪个图片
    private int imageSlot = -1;

    /**
     * Created on the main thread in a field initializer, so it is bound to the main looper. Worker
     * threads post here so that preference writes and view changes happen on the UI thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                //图片保存成功
                case 34952:
                    //没有保存过任何图片
                    if (TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))) {
                        // The worker sets pictureName before it sends the message, so a null here
                        // means nothing new was saved and the slot stays empty.
                        if (pictureName != null) {
                            SharedPreUtils.putString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME, pictureName);
                            firstImageView.setVisibility(View.VISIBLE);
                            firstDeleteView.setVisibility(View.VISIBLE);
                            secondImageView.setVisibility(View.VISIBLE);
                            thirdImageView.setVisibility(View.INVISIBLE);
                            // The slot name is stored even if the file is gone. Only the thumbnail
                            // and the next "add" tile depend on the file existing.
                            if (imageFile.exists()) {
                                BitmapUtils bitmapUtils = new BitmapUtils(OtherTypePayActivity.this);
                                bitmapUtils.display(firstImageView, imageFile.getAbsolutePath());
                                secondDeleteView.setVisibility(View.INVISIBLE);
                                secondImageView.setVisibility(View.VISIBLE);
                                secondImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                            }
                        }
                    } else if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))) {
                        //保存过一个图片，准备添加第二个图片
                        if (pictureName != null) {
                            // Second slot: the first thumbnail keeps its image, and the third view
                            // becomes the next add tile.
                            SharedPreUtils.putString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME, pictureName);
                            firstImageView.setVisibility(View.VISIBLE);
                            firstDeleteView.setVisibility(View.VISIBLE);
                            secondImageView.setVisibility(View.VISIBLE);
                            secondDeleteView.setVisibility(View.VISIBLE);
                            thirdImageView.setVisibility(View.VISIBLE);
                            if (imageFile.exists()) {
                                BitmapUtils bitmapUtils = new BitmapUtils(OtherTypePayActivity.this);
                                bitmapUtils.display(secondImageView, imageFile.getAbsolutePath());
                                thirdDeleteView.setVisibility(View.INVISIBLE);
                                thirdImageView.setVisibility(View.VISIBLE);
                                thirdImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                            }
                        }
                    } else if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                            !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))) {
                        //前两个图片都已经保存了
                        if (pictureName != null) {
                            // When this third branch runs, all three slots are full, so every
                            // delete icon is shown and no add tile is left.
                            SharedPreUtils.putString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME, pictureName);
                            firstImageView.setVisibility(View.VISIBLE);
                            firstDeleteView.setVisibility(View.VISIBLE);
                            secondImageView.setVisibility(View.VISIBLE);
                            secondDeleteView.setVisibility(View.VISIBLE);
                            thirdImageView.setVisibility(View.VISIBLE);
                            thirdDeleteView.setVisibility(View.VISIBLE);
                            if (imageFile.exists()) {
                                BitmapUtils bitmapUtils = new BitmapUtils(OtherTypePayActivity.this);
                                bitmapUtils.display(thirdImageView, imageFile.getAbsolutePath());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the three slot names so that each visit starts with no vouchers, then finds the views
     * and shows only the first tile as an add button. For example, after a restart that left
     * "x.png" in FIRST, the first tap still opens the chooser, because this method resets FIRST to
     * null.
     */
    @Override
    protected void initPreferenceStorage() {
        //删除保存名字的本地数据
        SharedPreUtils.putString(this, Config.FIRST_IMAGE_NAME, null);
        SharedPreUtils.putString(this, Config.SECOND_IMAGE_NAME, null);
        SharedPreUtils.putString(this, Config.THIRD_IMAGE_NAME, null);
        // These lookups need the layout from onCreate. Called before setContentView, findViewById
        // would return null.
        firstImageView = (ImageView) findViewById(R.id.first_iv);
        secondImageView = (ImageView) findViewById(R.id.second_iv);
        thirdImageView = (ImageView) findViewById(R.id.third_iv);
        firstDeleteView = (ImageView) findViewById(R.id.first_iv_delete);
        secondDeleteView = (ImageView) findViewById(R.id.second_iv_delete);
        thirdDeleteView = (ImageView) findViewById(R.id.third_iv_delete);
        confirmButton = (Button) findViewById(R.id.confirm_other_pay_btn);
        // The start state matches empty slots: one visible add tile and no delete icons.
        firstImageView.setVisibility(View.VISIBLE);
        secondImageView.setVisibility(View.INVISIBLE);
        thirdImageView.setVisibility(View.INVISIBLE);
        firstDeleteView.setVisibility(View.INVISIBLE);
        secondDeleteView.setVisibility(View.INVISIBLE);
        thirdDeleteView.setVisibility(View.INVISIBLE);
        //获得传进来的值
        Intent intent = getIntent();
        // A missing extra leaves workOrderCode null, not "", so any later check must treat null as
        // empty.
        if (intent != null){
            workOrderCode = intent.getStringExtra("code");
        }
        // The dialog reports the user's choice back through this listener. The camera path checks
        // permission first, and the gallery path needs none.
        chooseImageDialog = new ChooseCameraImageDialog(this, new ChooseCameraImageDialog.ChooseCameraImageDialogListener() {
            @Override
            public void onCameraSelected() {
                requestCameraPermission();
            }
            @Override
            public void onPhotoSelected() {
                openGallery();
            }
        });
    }

    /**
     * rxPermissions2 is created after super.onCreate. initPreferenceStorage runs once more here,
     * which clears the slot names and rebuilds the chooser dialog a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls initPreferenceStorage, which looks up views, so the content
        // view is set before it.
        setContentView(R.layout.other_pay_type_activity);
        super.onCreate(savedInstanceState);
        rxPermissions2 = new RxPermissions(this);
        // Click listeners are bound only after this call, because it assigns the view fields they
        // attach to.
        initPreferenceStorage();
        bindClickListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The activity itself is the listener for all seven views, and onClick tells them apart by
     * view id.
     */
    private void bindClickListeners() {
        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);
        firstDeleteView.setOnClickListener(this);
        secondDeleteView.setOnClickListener(this);
        thirdDeleteView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Builds a new full-screen dialog each time it is called and shows the image stored in the
     * slot that imageSlot points to. The views are found after show() runs.
     */
    private void showBigImageDialog(){
        bigImageDialog = new Dialog(this, R.style.myDialog);
        bigImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.big_image_dailog, null);
        bigImageDialog.setContentView(dialogView);
        Display display = getWindowManager().getDefaultDisplay();
        Window window = bigImageDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置dialog的宽度为当前手机的宽度
        layoutParams.width = (int) (display.getWidth() * 1);
        //设置dialog的高度为当前手机的高度
        layoutParams.height = (int) (display.getHeight() * 1);
        // The width and height set above make the dialog cover the whole display, using the
        // display's reported size.
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        bigImageDialog.show();
        //全部控件初始化
        bigImageView = (ImageView) dialogView.findViewById(R.id.big_image_iv);
        dialogBackView = (ImageView) dialogView.findViewById(R.id.dialog_back_iv);
        bigImageLayout = (RelativeLayout) dialogView.findViewById(R.id.big_image_rel);
        //点击返回按钮关闭
        dialogBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBigImageDialog();
            }
        });
        // The large image's touch events go to MulitPointTouchListener, while a tap on the
        // surrounding layout closes the dialog.
        bigImageView.setOnTouchListener(new MulitPointTouchListener());
        // The slot file is rebuilt from the icon directory and the stored name. If the file has
        // been removed, the app icon is shown, fitted to the view.
        if (imageSlot == 1) {
            FileStorage fileStorage = new FileStorage();
            File iconDir = fileStorage.getIconDir();
            // onClick only sets imageSlot to 1 when FIRST is non-empty, so the name here is not
            // null.
            File bigImageFile = new File(iconDir, SharedPreUtils.getString(this, Config.FIRST_IMAGE_NAME));
            if (bigImageFile.exists()) {
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(bigImageView, bigImageFile.getAbsolutePath());
            } else {
                bigImageView.setImageResource(R.drawable.icon_120);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else if (imageSlot == 2) {
            FileStorage fileStorage = new FileStorage();
            File iconDir = fileStorage.getIconDir();
            File bigImageFile = new File(iconDir, SharedPreUtils.getString(this, Config.SECOND_IMAGE_NAME));
            if (bigImageFile.exists()) {
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(bigImageView, bigImageFile.getAbsolutePath());
            } else {
                bigImageView.setImageResource(R.drawable.icon_120);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else if (imageSlot == 3) {
            FileStorage fileStorage = new FileStorage();
            File iconDir = fileStorage.getIconDir();
            File bigImageFile = new File(iconDir, SharedPreUtils.getString(this, Config.THIRD_IMAGE_NAME));
            if (bigImageFile.exists()) {
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(bigImageView, bigImageFile.getAbsolutePath());
            } else {
                bigImageView.setImageResource(R.drawable.icon_120);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        // The outer layout closes the dialog when tapped, so tapping outside the image area
        // dismisses it.
        bigImageLayout.setOnClickListener(new dissmissBigImageClickListener());
    }

    /**
     * Acts only when the clicked view has the big_image_rel id. Any other view that shares this
     * listener is ignored.
     */
    public class dissmissBigImageClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.big_image_rel:
                    dismissBigImageDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks both null and isShowing, so calling it when no dialog was ever created does nothing.
     */
    private void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Can be called from the back icon and from the layout tap. The isShowing check makes a second
     * dismiss do nothing.
     */
    private void dismissBigImageDialog() {
        if (bigImageDialog != null && bigImageDialog.isShowing()) {
            bigImageDialog.dismiss();
        }
    }

    /**
     * Opens the camera at once when no runtime request is needed or the permission is already
     * granted. Otherwise it asks through RxPermissions and opens the camera only after a grant.
     */
    private void requestCameraPermission(){
        if (rxPermissions2 == null){
            rxPermissions2 = new RxPermissions(this);
        }
        // PermissionsUtils decides whether a runtime permission request applies. If not, the
        // camera opens with no check.
        if (PermissionsUtils.needRequestPermission()){
            // requestEach emits one Permission for CAMERA, and the consumer below reacts to that
            // single result.
            if(PermissionsUtils.checkPermission("android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
                rxPermissions2.requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                // A denial, with or without "ask again" available, shows the same
                                // long toast and does not open the camera.
                                if (permission.granted) {
                                    openCamera();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    T.showLong(OtherTypePayActivity.this, getResources().getString(R.string.allow_camera_permission));
                                } else {
                                    T.showLong(OtherTypePayActivity.this, getResources().getString(R.string.allow_camera_permission));
                                }
                            }
                        });
            } else {
                // The permission is already granted, so no dialog is shown.
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * The guard covers the short time before initPreferenceStorage has created the dialog.
     */
    private void showChooseImageDialog(){
        if (chooseImageDialog != null){
            chooseImageDialog.showDialog();
        }
    }
    //打开相机拍照
    private void openCamera() {
        // Request code 2 is used here, and onActivityResult looks for that code to process the
        // capture.
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera always writes to the same file in the external storage root, so each capture
        // replaces the last one. onActivityResult reads this exact path back.
        File capturePicturePath = new File(Environment.getExternalStorageDirectory(), "capture.png");
        //从文件中创建uri
        Uri uri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(this, "com.pelralia.watermachines.provider", capturePicturePath);
        } else {
            uri = Uri.fromFile(capturePicturePath);
        }
        // The camera app needs read access to the content Uri it was given. Older versions use a
        // plain file Uri and need no grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // With EXTRA_OUTPUT set, the full-size photo goes to the file and not into the result
        // intent, so the result data is not used for code 2.
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        //2：拍照的请求码
        startActivityForResult(intent1, 2);
    }
    //打开图库选择图片
    private void openGallery() {
        // Request code 1 marks the gallery in onActivityResult.
        Intent intent;
        // Below API 19 a generic image chooser is used. From 19 on, the external images collection
        // is opened directly.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        //1：图库的请求码
        startActivityForResult(intent, 1);
    }

    /**
     * Copies the chosen picture into the icon directory on a new thread under a random name, then
     * sends 34952 to the Handler, which places it in the next free slot. Code 2 reads the fixed
     * capture file, and code 1 reads the gallery Uri. Other codes, and any result that is not
     * RESULT_OK, do nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if(requestCode == 2 && resultCode == RESULT_OK){
            // Decoding and compressing a full photo is slow, so it runs on a worker thread. All
            // view updates go back through the Handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Skips everything if external storage is not mounted. The worker then ends
                    // silently, and no slot changes.
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File file = new FileStorage().getIconDir();
                        // A random UUID makes collisions with earlier files practically
                        // impossible, so the !exists check below normally passes.
                        pictureName = UUID.randomUUID().toString() + ".png";
                        imageFile = new File(file, pictureName);
                        // This is the same fixed path that openCamera passed as EXTRA_OUTPUT.
                        File capturePicture = new File(Environment.getExternalStorageDirectory(), "capture.png");
                        if (capturePicture.exists()) {
                            // BitmapUtil decodes a sampled bitmap, not the full photo, which keeps
                            // memory use lower for camera images.
                            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(capturePicture.getAbsolutePath());
                            if (!imageFile.exists()) {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(imageFile);
                                    // The bitmap is written as JPEG at quality 100, whatever the
                                    // .png name says. It is recycled after compress and must not
                                    // be used again.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    bitmap.recycle();
                                    // The message is sent only after compress has finished, so the
                                    // Handler finds a complete file at imageFile.
                                    handler.sendEmptyMessage(34952);
                                } catch (FileNotFoundException e) {
                                    // A half-created file is deleted so that no slot can point to
                                    // an unusable image.
                                    if (imageFile.exists()) {
                                        imageFile.delete();
                                    }
                                    //图片保存失败
                                    handler.sendEmptyMessage(39321);
                                } finally {
                                    // StreamUtil.close runs on success and on failure, so the
                                    // output stream is released either way.
                                    StreamUtil.close(fos);
                                }
                            }
                        }
                    }
                }
            }).start();
        }else if(requestCode == 1 && resultCode == RESULT_OK){
            // A gallery result with no intent or no data Uri is dropped, and no slot changes.
            if(data != null){
                Uri originalUri = data.getData();
                if(originalUri == null){
                    return;
                }
                // The content Uri is turned into a file path on the UI thread, then wrapped as a
                // file Uri for the worker to open.
                String path = PictureActionUtil.getPathFromUri(this, originalUri);
                final Uri uri = Uri.fromFile(new File(path));
                // Same copy steps as the camera branch, except that the full bitmap is decoded
                // straight from the stream, with no sampling.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            File file = new FileStorage().getIconDir();
                            pictureName = UUID.randomUUID().toString() + ".png";
                            imageFile = new File(file, pictureName);
                            Bitmap bitmap = null;
                            InputStream inputStream = null;
                            try{
                                inputStream = getContentResolver().openInputStream(uri);
                                // decodeStream returns null for data it cannot decode. The bitmap
                                // check below then skips the write, and no message is sent.
                                bitmap = BitmapFactory.decodeStream(inputStream);
                                if(bitmap != null){
                                    if(!imageFile.exists()){
                                        FileOutputStream fos = null;
                                        try{
                                            fos = new FileOutputStream(imageFile);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            bitmap.recycle();
                                            // Sent only after a successful compress, just as in
                                            // the camera path, so the Handler can trust that
                                            // imageFile has been written.
                                            handler.sendEmptyMessage(34952);
                                        }catch(FileNotFoundException e){
                                            if (imageFile.exists()) {
                                                imageFile.delete();
                                            }
                                            //图片保存失败
                                            handler.sendEmptyMessage(39321);
                                        }finally{
                                            StreamUtil.close(fos);
                                        }
                                    }
                                }
                            }catch(Exception e){
                                // Any failure to open or decode the source is only logged, and the
                                // slots stay as they were.
                                e.printStackTrace();
                            }finally{
                                // The input stream is closed in finally, so it is released even
                                // when decoding throws.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }
            // super.onActivityResult is only called in this gallery branch, after the worker has
            // started, so it does not wait for the copy to finish.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each slot's behaviour depends on how many preference slots are full. An empty tile opens the
     * chooser only when it is the next one to fill. A full tile opens the large view. A delete
     * icon shifts the later names down so the full slots stay together from the first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.first_iv:
                // The chooser appears only when no slot is full, so a new image always goes to
                // FIRST through the Handler.
                if (TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))) {
                    showChooseImageDialog();
                } else {
                    // With at least one name stored, the first tile shows that image, and tapping
                    // it opens the large view for slot 1.
                    if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME))){
                        imageSlot = 1;
                        showBigImageDialog();
                    }
                }
                break;
            // Deleting the first image moves the later names down one slot. For example, A,B,C
            // becomes B,C,empty, and A,B becomes B,empty,empty. The file itself stays in the icon
            // directory.
            case R.id.first_iv_delete:
                if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))){
                    // The order matters: FIRST takes SECOND's name before SECOND takes THIRD's, or
                    // a name would be lost. THIRD is cleared last.
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME, SharedPreUtils.getString(this, Config.SECOND_IMAGE_NAME));
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME, SharedPreUtils.getString(this, Config.THIRD_IMAGE_NAME));
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME, null);
                    FileStorage fileStorage = new FileStorage();
                    File iconDir = fileStorage.getIconDir();
                    // The names are read back after the shift, so these files are the old second
                    // and third images now shown in slots one and two.
                    File firstImgFile = new File(iconDir, SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME));
                    if (firstImgFile.exists()) {
                        firstImageView.setImageBitmap(BitmapFactory.decodeFile(firstImgFile.getAbsolutePath()));
                    }
                    File secondImgFile = new File(iconDir, SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME));
                    if (secondImgFile.exists()) {
                        secondImageView.setImageBitmap(BitmapFactory.decodeFile(secondImgFile.getAbsolutePath()));
                    }
                    // After the shift, the third tile is empty and becomes the add tile.
                    thirdImageView.setImageBitmap(null);
                    thirdDeleteView.setVisibility(View.INVISIBLE);
                    thirdImageView.setVisibility(View.VISIBLE);
                    thirdImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                } else if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))){
                    // Two images: the old second image moves to slot one, slot two becomes the add
                    // tile, and slot three is hidden.
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME, SharedPreUtils.getString(this, Config.SECOND_IMAGE_NAME));
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME, null);
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME, null);
                    FileStorage fileStorage = new FileStorage();
                    File iconDir = fileStorage.getIconDir();
                    File firstImgFile = new File(iconDir, SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME));
                    if (firstImgFile.exists()) {
                        firstImageView.setImageBitmap(BitmapFactory.decodeFile(firstImgFile.getAbsolutePath()));
                    }
                    // The second tile is cleared and shown as the add tile, since it is now the
                    // next slot to fill.
                    secondImageView.setImageBitmap(null);
                    secondDeleteView.setVisibility(View.INVISIBLE);
                    secondImageView.setVisibility(View.VISIBLE);
                    secondImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                    thirdImageView.setImageBitmap(null);
                    thirdDeleteView.setVisibility(View.INVISIBLE);
                    thirdImageView.setVisibility(View.INVISIBLE);
                } else if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))){
                    // Only one image: all three names are cleared, and the view goes back to the
                    // start state from initPreferenceStorage, with one add tile.
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME, null);
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME, null);
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME, null);
                    firstImageView.setImageBitmap(null);
                    firstDeleteView.setVisibility(View.INVISIBLE);
                    firstImageView.setVisibility(View.VISIBLE);
                    firstImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                    secondImageView.setImageBitmap(null);
                    secondDeleteView.setVisibility(View.INVISIBLE);
                    secondImageView.setVisibility(View.INVISIBLE);
                    thirdImageView.setImageBitmap(null);
                    thirdDeleteView.setVisibility(View.INVISIBLE);
                    thirdImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.second_iv:
                // Tapping the second tile adds an image only when exactly the first slot is full.
                // Otherwise it opens the large view if slot two holds a name.
                if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))) {
                    showChooseImageDialog();
                } else {
                    if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME))){
                        imageSlot = 2;
                        showBigImageDialog();
                    }
                }
                break;
            case R.id.second_iv_delete:
                // Deleting the second image moves the third name into slot two, so A,B,C becomes
                // A,C,empty and the third tile becomes the add tile.
                if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))){
                    // SECOND takes THIRD's name before THIRD is cleared. The reverse order would
                    // lose the third image.
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME, SharedPreUtils.getString(this, Config.THIRD_IMAGE_NAME));
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME, null);
                    FileStorage fileStorage = new FileStorage();
                    File iconDir = fileStorage.getIconDir();
                    File secondImgFile = new File(iconDir, SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME));
                    if (secondImgFile.exists()) {
                        secondImageView.setImageBitmap(BitmapFactory.decodeFile(secondImgFile.getAbsolutePath()));
                    }
                    thirdImageView.setImageBitmap(null);
                    thirdDeleteView.setVisibility(View.INVISIBLE);
                    thirdImageView.setVisibility(View.VISIBLE);
                    thirdImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                } else if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))){
                    // With only two images, removing the second makes slot two the add tile and
                    // hides slot three.
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME, null);
                    SharedPreUtils.putString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME, null);
                    secondImageView.setImageBitmap(null);
                    secondDeleteView.setVisibility(View.INVISIBLE);
                    secondImageView.setVisibility(View.VISIBLE);
                    secondImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                    thirdImageView.setImageBitmap(null);
                    thirdDeleteView.setVisibility(View.INVISIBLE);
                    thirdImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.third_iv:
                // The third tile opens the chooser only when the first two slots are full and the
                // third is empty, so the Handler's third branch will run.
                if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))) {
                    showChooseImageDialog();
                } else {
                    if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))){
                        imageSlot = 3;
                        showBigImageDialog();
                    }
                }
                break;
            case R.id.third_iv_delete:
                // The third name is cleared with no shift, because no slot comes after it.
                SharedPreUtils.putString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME, null);
                thirdImageView.setImageBitmap(null);
                thirdDeleteView.setVisibility(View.INVISIBLE);
                thirdImageView.setVisibility(View.VISIBLE);
                thirdImageView.setBackgroundResource(R.drawable.pic_add_click_mark);
                break;
            // Confirm first checks the work order code, then whether any image is present. It
            // starts an upload only when FIRST has a name, and each case ends with break.
            case R.id.confirm_other_pay_btn:
                // isEmpty is true for null too, so a missing "code" extra is caught here.
                if (TextUtils.isEmpty(workOrderCode)) {
                    T.showShort(OtherTypePayActivity.this, getResources().getString(R.string.work_order_is_null));
                    break;
                } else if (TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.SECOND_IMAGE_NAME)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.THIRD_IMAGE_NAME))) {
                    T.showShort(OtherTypePayActivity.this, MyApplication.getInstance().getResources().getString(R.string.add_pay_voucher));
                    break;
                } else {
                    // FIRST is the slot that is checked. With the slots packed from the front, a
                    // non-empty SECOND or THIRD implies a non-empty FIRST.
                    if (!TextUtils.isEmpty(SharedPreUtils.getString(OtherTypePayActivity.this, Config.FIRST_IMAGE_NAME))) {
                        uploadImages();
                        break;
                    } else {
                        // The progress dialog is closed in case it is still showing, and then a
                        // message says the image name is missing.
                        dismissProgressDialog();
                        T.showShort(OtherTypePayActivity.this, getResources().getString(R.string.image_name_is_null));
                        break;
                    }
                }
            default:
                break;
        }
    }
    //使用rxjava的方法上传图片，可以添加多张图片
    private void uploadImages(){
        // Compresses each stored image into the compressed directory at quality 80, uploads all of
        // them in one multipart request with the work order code and token, and on success calls
        // submitPayAudit. The compression runs on the calling thread, before the request is built.
        uploadedNames = "";
        // The names are joined with no separator. For example, "a.png" and "b.png" give
        // "a.pngb.png", and that string becomes the paths argument of submitPayAudit.
        final StringBuilder stringBuilder = new StringBuilder();
        // The token is saved in a field so that submitPayAudit sends the same value as this
        // upload.
        token = SharedPreUtils.getString(this, Config.TOKEN_KEY);
        // These names are read once, so later slot edits do not change what this upload sends.
        String firstImageName = SharedPreUtils.getString(MyApplication.getInstance(), Config.FIRST_IMAGE_NAME);
        String secondImageName = SharedPreUtils.getString(MyApplication.getInstance(), Config.SECOND_IMAGE_NAME);
        String thirdImageName = SharedPreUtils.getString(MyApplication.getInstance(), Config.THIRD_IMAGE_NAME);
        File firstImgcompressor = null;
        File secondImgcompressor = null;
        File thirdImgcompressor = null;
        File inputFile, outFile;
        String outName;
        FileStorage storage = new FileStorage();
        FileStorage compressedFile = new FileStorage();
        File iconDir = storage.getIconDir();
        File compressedDir = compressedFile.getCompressedDir();
        // Each image keeps its name in the compressed directory. compressImage returns the path of
        // the file it wrote, and that file is the one uploaded.
        if (!TextUtils.isEmpty(firstImageName)) {
            inputFile = new File(iconDir, firstImageName);
            outFile = new File(compressedDir, firstImageName);
            outName = PictureActionUtil.compressImage(inputFile.getPath(), outFile.getPath(), 80);
            firstImgcompressor = new File(outName);
            stringBuilder.append(firstImageName);
        }
        if (!TextUtils.isEmpty(secondImageName)) {
            inputFile = new File(iconDir, secondImageName);
            outFile = new File(compressedDir, secondImageName);
            outName = PictureActionUtil.compressImage(inputFile.getPath(), outFile.getPath(), 80);
            secondImgcompressor = new File(outName);
            stringBuilder.append(secondImageName);
        }
        if (!TextUtils.isEmpty(thirdImageName)) {
            inputFile = new File(iconDir, thirdImageName);
            outFile = new File(compressedDir, thirdImageName);
            outName = PictureActionUtil.compressImage(inputFile.getPath(), outFile.getPath(), 80);
            thirdImgcompressor = new File(outName);
            stringBuilder.append(thirdImageName);
        }

        // The parts are added in a fixed order: code, token, then file1 to file3 for whichever
        // slots are filled. The parts are then taken out of the built form so the API gets them as
        // a list.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("code", workOrderCode);
        builder.addFormDataPart("token", token);
        // The empty-name check comes before exists() because the compressed File stays null when
        // its slot has no name, and the short-circuit avoids calling exists() on null.
        if (!TextUtils.isEmpty(firstImageName) && firstImgcompressor.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), firstImgcompressor);
            builder.addFormDataPart("file1", firstImgcompressor.getName(), requestBody);
        }
        if (!TextUtils.isEmpty(secondImageName) && secondImgcompressor.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), secondImgcompressor);
            builder.addFormDataPart("file2", secondImgcompressor.getName(), requestBody);
        }
        if (!TextUtils.isEmpty(thirdImageName) && thirdImgcompressor.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), thirdImgcompressor);
            builder.addFormDataPart("file3", thirdImgcompressor.getName(), requestBody);
        }
        // The request runs on the io scheduler, and its result and error are handled on the main
        // thread, where the toasts and views can be touched.
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitApiSandbox.getApiService().uploadImages(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The progress indicator is shown when the subscription starts, before the
                        // request goes out. The result and error consumers below both hide it.
                        showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonCodeHttpResponseResult>() {
                    @Override
                    public void accept(CommonCodeHttpResponseResult commonCodeHttpResponseResult) {
                        // The progress indicator is hidden before the result is checked, so a null
                        // result also ends with the indicator gone and no message.
                        hideProgress();
                        if (commonCodeHttpResponseResult != null) {
                            if (commonCodeHttpResponseResult.success) {
                                // uploadedNames is set only after the upload succeeds, and then
                                // the audit submission starts, so a failed upload never reaches
                                // submitPayAudit.
                                uploadedNames = stringBuilder.toString();
                                submitPayAudit(uploadedNames);
                            } else {
                                if (!TextUtils.isEmpty(commonCodeHttpResponseResult.msg)) {
                                    T.showShort(OtherTypePayActivity.this, commonCodeHttpResponseResult.msg);
                                }
                                if (!TextUtils.isEmpty(commonCodeHttpResponseResult.code)) {
                                    // An expired-token code makes the base reload the token. This
                                    // upload is not retried, so the user has to confirm again.
                                    if (Config.TOKEN_INVALID_CODE.equals(commonCodeHttpResponseResult.code)) {
                                        loadToken();
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and parse errors land here. The user sees a general failure
                        // message, and the throwable goes to ExceptionHandler.
                        hideProgress();
                        T.showShort(OtherTypePayActivity.this, getResources().getString(R.string.upload_failed));
                        ExceptionHandler.handleException(throwable);
                    }
                });
    }

    /**
     * Sends the work order code, the joined image names and the token saved by uploadImages. On
     * success it returns RESULT_OK to the caller and closes the screen.
     */
    private void submitPayAudit(String paths){
        // The threading matches uploadImages: the request runs on the io scheduler, and progress
        // and results are handled on the main thread.
        RetrofitApiSandbox.getApiService().submitOtherPayment(workOrderCode, paths, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonCodeHttpResponseResult>() {
                    @Override
                    public void accept(CommonCodeHttpResponseResult commonCodeHttpResponseResult) {
                        // The progress indicator is hidden first, whatever the response holds, so
                        // the screen never stays blocked after a reply.
                        hideProgress();
                        if (commonCodeHttpResponseResult != null) {
                            if (commonCodeHttpResponseResult.success) {
                                T.showShort(OtherTypePayActivity.this, getResources().getString(R.string.upload_success));
                                // The caller gets "auditingPay" under payResultString, which marks
                                // that the payment is now waiting for audit.
                                Intent intent = new Intent();
                                intent.putExtra("payResultString", "auditingPay");
                                // setResult must come before finish, or the caller would receive
                                // RESULT_CANCELED.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                if (!TextUtils.isEmpty(commonCodeHttpResponseResult.msg)) {
                                    T.showShort(OtherTypePayActivity.this, commonCodeHttpResponseResult.msg);
                                }
                                if (!TextUtils.isEmpty(commonCodeHttpResponseResult.code)) {
                                    // As in the upload step, an invalid token only triggers
                                    // loadToken, and the submission must be sent again by the
                                    // user.
                                    if (Config.TOKEN_INVALID_CODE.equals(commonCodeHttpResponseResult.code)) {
                                        loadToken();
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On an error the screen stays open, and the slot names are kept so that
                        // confirm can be pressed again.
                        hideProgress();
                        T.showShort(OtherTypePayActivity.this, getResources().getString(R.string.upload_failed));
                        ExceptionHandler.handleException(throwable);
                    }
                });
    }
}
