/*
 * Runs a work-order screen that collects up to three photos, from the camera or the gallery, and
 * uploads them with the order's code. Three preference slots hold the picture file names, kept
 * contiguous: a new picture fills the first empty slot, and a delete shifts later pictures down.
 * Picture results are saved on worker threads into UUID-named files in the icon directory. The
 * threads then post message 34952 to uiHandler, which writes the name into a slot and refreshes
 * the three image views and the "(n/3)" counter. Upload compresses each stored file and sends them
 * as multipart parts through RetrofitApiSandbox.
 */
package com.pelralia.watermachines.activity.workorder;

import android.Manifest;
import android.app.Dialog;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 水质对比界面
 */

public class WaterQualityCompareActivity extends WorkOrderBaseActivity{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.first_iv)
    ImageView firstIv;
    @BindView(R.id.second_iv)
    ImageView secondIv;
    @BindView(R.id.third_iv)
    ImageView thirdIv;
    @BindView(R.id.first_iv_delete)
    ImageView firstIvDelete;
    @BindView(R.id.second_iv_delete)
    ImageView secondIvDelete;
    @BindView(R.id.third_iv_delete)
    ImageView thirdIvDelete;
    /**
     * Shows the picture-compare label followed by "(n/3)", where n is how many of the three slots
     * hold a file name; every add and delete branch rewrites it.
     */
    @BindView(R.id.quality_compare_tv)
    TextView qualityCompareTv;
    @BindView(R.id.upload_bt)
    Button uploadBt;

    private ImageView bigImageView;
    private ImageView dialogBackIv;
    private RelativeLayout bigImageLayout;
    private Dialog bigImageDialog;//查看大图
    /**
     * Lazily recreated in requestCameraAndCapture if it is null, so camera requests never depend
     * on onCreate having set it.
     */
    private RxPermissions rxPermissions3;
    /**
     * Written by the worker threads in onActivityResult and read by uiHandler on the main thread;
     * the handler assumes it still refers to the most recently saved picture.
     */
    private File imageFile;
    /**
     * Bare file name, without a directory, of the last saved picture; slots store this name, and
     * every reader resolves it against FileStorage's icon directory.
     */
    private String imageName;
    private ChooseCameraImageDialog cameraImageDialog;
    private int selectedIndex = -1;//1第一张，2第二张，3第三张
    /**
     * Work-order code taken from the launching intent's "code" extra and sent as the "code" form
     * part on upload; it stays null if the activity was started without an intent.
     */
    private String code;

    @Override
    protected void onCreate(Bundle bundle) {
        // Views are bound before super.onCreate, so the ButterKnife fields are already set if the
        // base class's setup touches them.
        setContentView(R.layout.water_quality_compare_activity);
        ButterKnife.bind(this);
        super.onCreate(bundle);
        rxPermissions3 = new RxPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initPreferenceStorage() {
        // Resets the screen to its empty state: title, a "(0/3)" counter, three cleared slots, and
        // only the first image view visible as the add target.
        super.initPreferenceStorage();
        tvTitle.setText(getResources().getString(R.string.water_quality_compare));
        qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(0/3)");
        //跳转过来的数据
        Intent intent = getIntent();
        if(intent != null){
            // A missing "code" extra gives null here, and that null is what uploadImages later
            // sends.
            code = intent.getStringExtra("code");
        }
        // Clearing all three slots on entry keeps names left by an earlier visit from counting
        // toward this one; every slot check below relies on an empty slot meaning no picture.
        SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_1,null);
        SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_2,null);
        SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_3,null);
        // Only the first view is visible at the start, which matches the contiguous-slot rule: the
        // next add target is always the view just after the last filled slot.
        firstIv.setVisibility(View.VISIBLE);
        secondIv.setVisibility(View.INVISIBLE);
        thirdIv.setVisibility(View.INVISIBLE);
        firstIvDelete.setVisibility(View.INVISIBLE);
        secondIvDelete.setVisibility(View.INVISIBLE);
        thirdIvDelete.setVisibility(View.INVISIBLE);
        // The chooser dialog only routes the user's choice. The camera goes through the permission
        // check first, while the gallery needs no runtime permission here.
        cameraImageDialog = new ChooseCameraImageDialog(this,new ChooseCameraImageDialog.ChooseCameraImageDialogListener() {
            @Override
            public void onCameraSelected() {
                requestCameraAndCapture();
            }

            @Override
            public void onPhotoSelected() {
                pickImageFromGallery();
            }
        });
    }

    /**
     * 查看图片
     */
    private void showBigImage(){
        //dialog宽度充满屏幕
        bigImageDialog = new Dialog(this, R.style.myDialog);
        // Each call builds a new dialog and inflates the layout again, and the fields below are
        // reassigned to the new views.
        bigImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.big_image_dailog, null);
        bigImageDialog.setContentView(view);
        // Sets the dialog window to the full display width and height, multiplied by 1, so the
        // picture can be panned and zoomed across the whole screen.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽高
        Window dialogWindow = bigImageDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 1); // 宽度为屏幕宽度1
        lp.height = (int) (d.getHeight() * 1); // 高度为屏幕高度1
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        bigImageDialog.show();
        bigImageView = (ImageView)view.findViewById(R.id.big_image_iv);
        dialogBackIv = (ImageView)view.findViewById(R.id.dialog_back_iv);
        bigImageLayout = (RelativeLayout)view.findViewById(R.id.big_image_rel);
        dialogBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBigImage();
            }
        });
        //设置图片的触摸监听事件
        bigImageView.setOnTouchListener(new MulitPointTouchListener());
        // selectedIndex picks which slot's file to show. onClick sets it to 1, 2 or 3 just before
        // calling here, so the value -1 never reaches these branches.
        if(selectedIndex == 1) {
            File iconDir = new FileStorage().getIconDir();
            File file = new File(iconDir, SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_1));
            // If the stored name no longer has a file in the icon directory, a fixed placeholder
            // drawable is shown instead, so the dialog never opens empty.
            if (file.exists()) {
                new BitmapUtils(this).display(bigImageView, file.getAbsolutePath());
            }else{
                bigImageView.setImageResource(R.drawable.icon_120);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }else if(selectedIndex == 2){
            File iconDir = new FileStorage().getIconDir();
            File file = new File(iconDir, SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_2));
            if (file.exists()) {
                new BitmapUtils(this).display(bigImageView, file.getAbsolutePath());
            }else{
                bigImageView.setImageResource(R.drawable.icon_120);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }else if(selectedIndex == 3){
            File iconDir = new FileStorage().getIconDir();
            File file = new File(iconDir, SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_3));
            if (file.exists()) {
                new BitmapUtils(this).display(bigImageView, file.getAbsolutePath());
            }else{
                bigImageView.setImageResource(R.drawable.icon_120);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        // Tapping the surrounding layout also closes the viewer, in addition to the back icon set
        // above.
        bigImageLayout.setOnClickListener(new dissmissBigImageClickListener());
    }

    /**
     * 隐藏查看大图
     */
    private void dismissBigImage(){
        // Guards both null (viewer never opened) and already dismissed, so calling it twice is
        // harmless.
        if (bigImageDialog != null && bigImageDialog.isShowing())
            bigImageDialog.dismiss();
    }

    /**
     * 拍照和选择图片
     */
    private void showCameraChooser() {
        // The chooser is created in initPreferenceStorage; the null check covers clicks that could
        // arrive before that runs.
        if(cameraImageDialog != null){
            cameraImageDialog.showDialog();
        }
    }

    /**
     * 拍照上传
     */
    private void startCameraCapture() {
        // 启动系统相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to one fixed file, capture.png, in external storage; onActivityResult
        // reads the same path back, so the two names must stay equal.
        File file = new File(Environment.getExternalStorageDirectory(),"capture.png");
        Uri mUri;
        // From Android N on, a plain file URI given to another app raises FileUriExposedException.
        // The URI is therefore issued by the app's FileProvider, whose authority string must match
        // the manifest's provider entry.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mUri= FileProvider.getUriForFile( this, "com.pelralia.watermachines.provider", file );
        }else{
            mUri = Uri.fromFile(file);
        }
        // The content URI needs an explicit permission grant before the camera app may access it,
        // and that grant applies only to the FileProvider URI made above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // Request code 2 marks the camera result in onActivityResult; request code 1 marks the
        // gallery.
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * 去相册选择图片上传
     */
    private void pickImageFromGallery() {
        Intent intent;
        // Before KitKat a generic content picker is used; later versions pick directly from the
        // external images collection. Either way the result's data URI is resolved to a path in
        // onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            //选择图片
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        // Request code 1 marks the gallery path in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 运行时获取相机权限，并拍照上传
     */
    private void requestCameraAndCapture(){
        if(rxPermissions3 == null){
            rxPermissions3 = new RxPermissions(this);
        }
        // When no runtime permission model applies, or the camera permission is already held, the
        // capture starts at once with no dialog.
        if (PermissionsUtils.needRequestPermission()) {
            if (PermissionsUtils.checkPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                //当前app没有相机权限时申请
                rxPermissions3.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // requestEach emits one Permission for the camera. A grant starts the
                        // capture, and both kinds of refusal show the same message asking the user
                        // to allow the camera.
                        if (permission.granted) {//申请成功
                            startCameraCapture();
                        } else if (permission.shouldShowRequestPermissionRationale) {//用户拒绝申请权限
                            T.showLong(WaterQualityCompareActivity.this, getResources().getString(R.string.allow_camera_permission));
                        } else {//用户拒绝申请权限并且选中“不再提示”
                            T.showLong(WaterQualityCompareActivity.this, getResources().getString(R.string.allow_camera_permission));
                        }
                    }
                });
            } else {
                startCameraCapture();
            }
        } else {
            startCameraCapture();
        }
    }

    /**
     * Registered on the viewer's outer layout; it reacts only when the clicked view's id is
     * big_image_rel, and any other id is ignored.
     */
    public class  dissmissBigImageClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.big_image_rel:
                    dismissBigImage();
                    break;
            }
        }
    }

    /**
     * One handler serves all seven bound buttons. Every branch decides what to do by reading the
     * three slots fresh from preferences rather than by tracking a count in memory.
     */
    @OnClick({R.id.first_iv_delete,R.id.second_iv_delete,R.id.third_iv_delete,R.id.upload_bt,
            R.id.first_iv,R.id.second_iv,R.id.third_iv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.first_iv:
                // The first view opens the chooser only when all three slots are empty; otherwise
                // it opens the large viewer for slot 1. The same pattern repeats for the second
                // and third views, with the chooser tied to the "previous slots filled, this one
                // empty" state.
                if(TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    showCameraChooser();
                }else {
                    if (!TextUtils.isEmpty(SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_1))) {
                        selectedIndex = 1;
                        showBigImage();
                    }
                }
                break;
            case R.id.first_iv_delete:
                // The first delete shifts later pictures down one slot. For example, slots A,B,C
                // become B,C,empty with counter 2/3; A,B becomes B,empty,empty with 1/3; and A
                // alone becomes all empty with 0/3.
                if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    //原来的第二张变成第一张，第三张变成第二张
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_1,SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2));
                    // Each put reads the neighbouring slot before it is overwritten. The order
                    // 1←2, then 2←3, then clearing 3 is what keeps the shift correct.
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_2,SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3));
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_3,null);
                    // The moved pictures are decoded again from their files so the views match the
                    // renamed slots; a missing file leaves the old bitmap in that view.
                    File iconDir = new FileStorage().getIconDir();
                    //原来的第二张变成第一张
                    File file1 = new File(iconDir, SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_1));
                    if (file1.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        firstIv.setImageBitmap(bitmap);
                    }
                    //原来的第三张变成第二张
                    File file2 = new File(iconDir, SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_2));
                    if (file2.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
                        secondIv.setImageBitmap(bitmap);
                    }
                    // The freed third view becomes the add target: no bitmap, the add-mark
                    // background and a hidden delete icon.
                    thirdIv.setImageBitmap(null);
                    thirdIvDelete.setVisibility(View.INVISIBLE);
                    thirdIv.setVisibility(View.VISIBLE);
                    thirdIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                    // The counter is written as a literal for each branch, so it must be edited
                    // together with any change to the shift rules.
                    qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(2/3)");
                }else if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    //原来的第二张变成第一张
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_1,SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2));
                    // With two pictures A,B, deleting the first leaves B alone in slot 1, and the
                    // second view becomes the add target.
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_2,null);
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_3,null);
                    File iconDir = new FileStorage().getIconDir();
                    //原来的第二张变成第一张
                    File file1 = new File(iconDir, SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_1));
                    if (file1.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        firstIv.setImageBitmap(bitmap);
                    }
                    //第二张默认
                    secondIv.setImageBitmap(null);
                    secondIvDelete.setVisibility(View.INVISIBLE);
                    secondIv.setVisibility(View.VISIBLE);
                    secondIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                    qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(1/3)");
                    //第三张默认
                    thirdIv.setImageBitmap(null);
                    thirdIvDelete.setVisibility(View.INVISIBLE);
                    thirdIv.setVisibility(View.INVISIBLE);
                }else if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    // With one picture, deleting it returns the screen to exactly the state
                    // initPreferenceStorage sets up.
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_1,null);
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_2,null);
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_3,null);
                    //第一张默认
                    firstIv.setImageBitmap(null);
                    firstIvDelete.setVisibility(View.INVISIBLE);
                    firstIv.setVisibility(View.VISIBLE);
                    firstIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                    qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(0/3)");
                    //第二张默认
                    secondIv.setImageBitmap(null);
                    secondIvDelete.setVisibility(View.INVISIBLE);
                    secondIv.setVisibility(View.INVISIBLE);
                    //第三张默认
                    thirdIv.setImageBitmap(null);
                    thirdIvDelete.setVisibility(View.INVISIBLE);
                    thirdIv.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.second_iv:
                // The second view adds a picture only when slot 1 alone is filled; with two or
                // three pictures it shows slot 2 in the viewer.
                if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    showCameraChooser();
                }else {
                    if (!TextUtils.isEmpty(SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_2))) {
                        selectedIndex = 2;
                        showBigImage();
                    }
                }
                break;
            case R.id.second_iv_delete:
                // The second delete keeps slot 1. Slots A,B,C become A,C,empty with counter 2/3,
                // and A,B becomes A,empty,empty with 1/3.
                if (!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))) {
                    //原来的第三张变成第二张
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_2,SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3));
                    // The third slot is cleared only after its name has been copied into slot 2.
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_3,null);
                    File iconDir = new FileStorage().getIconDir();
                    //原来的第三张变成第二张
                    File file = new File(iconDir, SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_2));
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        secondIv.setImageBitmap(bitmap);
                    }
                    thirdIv.setImageBitmap(null);
                    thirdIvDelete.setVisibility(View.INVISIBLE);
                    thirdIv.setVisibility(View.VISIBLE);
                    thirdIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                    qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(2/3)");
                }else if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    // Clearing slot 3 as well keeps the slots contiguous, even though it is
                    // already empty in this branch.
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_2,null);
                    SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_3,null);
                    //第二张默认
                    secondIv.setImageBitmap(null);
                    secondIvDelete.setVisibility(View.INVISIBLE);
                    secondIv.setVisibility(View.VISIBLE);
                    secondIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                    qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(1/3)");
                    //第三张默认
                    thirdIv.setImageBitmap(null);
                    thirdIvDelete.setVisibility(View.INVISIBLE);
                    thirdIv.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.third_iv:
                // The third view adds only when slots 1 and 2 are filled and slot 3 is empty,
                // which is the one state in which it shows the add mark.
                if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                        !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    showCameraChooser();
                }else {
                    if (!TextUtils.isEmpty(SharedPreUtils.getString(this, Config.WATER_QUALITY_IMAGE_3))) {
                        selectedIndex = 3;
                        showBigImage();
                    }
                }
                break;
            case R.id.third_iv_delete:
                // The third delete needs no shifting because nothing follows slot 3; the counter
                // is set straight to 2/3.
                SharedPreUtils.putString(this, Config.WATER_QUALITY_IMAGE_3,null);
                thirdIv.setImageBitmap(null);
                thirdIvDelete.setVisibility(View.INVISIBLE);
                thirdIv.setVisibility(View.VISIBLE);
                thirdIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(2/3)");
                break;
            case R.id.upload_bt:
                // Upload requires at least one picture. Slot 1 being filled is the condition that
                // starts the upload, which follows from the contiguous-slot rule.
                if(TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1))&&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2))&&
                        TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                    T.showShort(this, getResources().getString(R.string.add_water_quality_compare));
                }else if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1))){
                    uploadImages();
                }else{
                    // This branch covers empty slot 1 with a later slot still filled; it hides any
                    // progress indicator and reports a missing image name instead of uploading.
                    hideProgress();
                    T.showShort(this, getResources().getString(R.string.image_name_is_null));
                }
                break;
        }
    }

    /**
     * 上传水质对比图片
     */
    private void uploadImages() {
        // The token and all three names are read again at upload time, so the request reflects the
        // slots as they are when the button is pressed.
        final String token = SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.TOKEN);
        String image1 = SharedPreUtils.getString(MyApplication.getInstance(), Config.WATER_QUALITY_IMAGE_1);
        String image2 = SharedPreUtils.getString(MyApplication.getInstance(), Config.WATER_QUALITY_IMAGE_2);
        String image3 = SharedPreUtils.getString(MyApplication.getInstance(), Config.WATER_QUALITY_IMAGE_3);
        File iconDir = new FileStorage().getIconDir();
        File compressedDir = new FileStorage().getCompressedDir();
        File file1 = null;
        File file2 = null;
        File file3 = null;
        // Each filled slot is compressed from the icon directory into the compressed directory
        // under the same file name at quality 80; the upload sends that compressed file, not the
        // original.
        if(!TextUtils.isEmpty(image1)){
            String originPath = new File(iconDir,image1).getPath();
            String savePath = new File(compressedDir,image1).getPath();
            String filePath = PictureActionUtil.compressImage(originPath, savePath, 80);
            file1 = new File(filePath);
        }
        if(!TextUtils.isEmpty(image2)){
            String originPath = new File(iconDir,image2).getPath();
            String savePath = new File(compressedDir,image2).getPath();
            String filePath = PictureActionUtil.compressImage(originPath, savePath, 80);
            file2 = new File(filePath);
        }
        if(!TextUtils.isEmpty(image3)){
            String originPath = new File(iconDir,image3).getPath();
            String savePath = new File(compressedDir,image3).getPath();
            String filePath = PictureActionUtil.compressImage(originPath, savePath, 80);
            file3 = new File(filePath);
        }

        //上传图片
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("code", code)
                .addFormDataPart("token",token);
        // A part is added only when its slot is filled and the compressed file exists. For
        // example, with only slot 1 filled, the body holds code, token and file1.
        if(!TextUtils.isEmpty(image1) && file1.exists()){
            RequestBody requestFile1 = RequestBody.create(MediaType.parse("image/png"), file1);
            builder.addFormDataPart("file1", file1.getName(), requestFile1);
        }
        if(!TextUtils.isEmpty(image2) && file2.exists()){
            RequestBody requestFile2 = RequestBody.create(MediaType.parse("image/png"), file2);
            builder.addFormDataPart("file2", file2.getName(), requestFile2);
        }
        if(!TextUtils.isEmpty(image3) && file3.exists()){
            RequestBody requestFile3 = RequestBody.create(MediaType.parse("image/png"), file3);
            builder.addFormDataPart("file3", file3.getName(), requestFile3);
        }
        //构建，获取parts
        List<MultipartBody.Part> parts = builder.build().parts();
        // The request carries code and token as text parts and up to three images named file1,
        // file2 and file3. Only the part list is passed to uploadImages. The
        // Consumer<Disposable> shows progress, and both result handlers hide it again.
        RetrofitApiSandbox.getApiService().uploadImages(parts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonCodeHttpResponseResult>() {
            @Override
            public void accept(CommonCodeHttpResponseResult uploadResponseResult) throws Exception {
                // Progress is hidden before the result is inspected, so it also disappears when
                // the result is null.
                hideProgress();
                if(uploadResponseResult != null){
                    if(uploadResponseResult.success){
                        T.showShort(WaterQualityCompareActivity.this, getResources().getString(R.string.uploaded_success));
                        // A successful upload closes the screen; the slots are cleared again by
                        // initPreferenceStorage the next time the screen opens.
                        finish();
                    }else{
                        if(!TextUtils.isEmpty(uploadResponseResult.msg)){
                            T.showShort(WaterQualityCompareActivity.this, uploadResponseResult.msg);
                        }
                        // Any server message is shown first. Then, if the response code equals
                        // Config.TOKEN_EXPIRED_CODE, loadToken is called, and the user must press
                        // upload again to retry.
                        if(!TextUtils.isEmpty(uploadResponseResult.code)  &&  Config.TOKEN_EXPIRED_CODE.equals(uploadResponseResult.code)){
                            loadToken();
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgress();
                T.showShort(WaterQualityCompareActivity.this, getResources().getString(R.string.upload_failed));
                // Network and parse errors show a generic failure message and are then passed to
                // the shared ExceptionHandler.
                ExceptionHandler.handleException(throwable);
            }
        });
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views. The worker threads in onActivityResult reach the UI only through it.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                // 34952 is sent after a picture file is written successfully; the handler places
                // imageName into the first empty slot. Other message codes fall through the switch
                // with no effect.
                case 34952:
                    //三张都为空时，新图片作为第一张
                    if(TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                        // Slots all empty: the new name goes to slot 1, and once the file is
                        // confirmed, the second view becomes the add target with counter 1/3.
                        if(imageName != null){
                            SharedPreUtils.putString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1,imageName);
                            firstIv.setVisibility(View.VISIBLE);
                            firstIvDelete.setVisibility(View.VISIBLE);
                            secondIv.setVisibility(View.VISIBLE);
                            thirdIv.setVisibility(View.INVISIBLE);
                            // The slot is written before the file check, so a name can be stored
                            // even when the view update below is skipped.
                            if(imageFile.exists()){
                                new BitmapUtils(WaterQualityCompareActivity.this).display(firstIv,imageFile.getAbsolutePath());
                                secondIvDelete.setVisibility(View.INVISIBLE);
                                secondIv.setVisibility(View.VISIBLE);
                                secondIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                                qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(1/3)");
                            }
                        }
                    }else if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                        // Only slot 1 filled: the new name goes to slot 2 and the third view
                        // becomes the add target, for example A,empty,empty to A,new,empty with
                        // counter 2/3.
                        if(imageName != null){
                            SharedPreUtils.putString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2,imageName);
                            firstIv.setVisibility(View.VISIBLE);
                            firstIvDelete.setVisibility(View.VISIBLE);
                            secondIv.setVisibility(View.VISIBLE);
                            secondIvDelete.setVisibility(View.VISIBLE);
                            thirdIv.setVisibility(View.VISIBLE);
                            if(imageFile.exists()){
                                new BitmapUtils(WaterQualityCompareActivity.this).display(secondIv,imageFile.getAbsolutePath());
                                thirdIvDelete.setVisibility(View.INVISIBLE);
                                thirdIv.setVisibility(View.VISIBLE);
                                thirdIv.setBackgroundResource(R.drawable.pic_add_click_mark);
                                qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(2/3)");
                            }
                        }
                    }else if(!TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_1)) &&
                            !TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_2)) &&
                            TextUtils.isEmpty(SharedPreUtils.getString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3))){
                        // Slots 1 and 2 filled: the name fills slot 3 and every delete icon is
                        // shown. With all three slots full, no branch matches and the message
                        // changes nothing.
                        if(imageName != null){
                            SharedPreUtils.putString(WaterQualityCompareActivity.this, Config.WATER_QUALITY_IMAGE_3,imageName);
                            firstIv.setVisibility(View.VISIBLE);
                            firstIvDelete.setVisibility(View.VISIBLE);
                            secondIv.setVisibility(View.VISIBLE);
                            secondIvDelete.setVisibility(View.VISIBLE);
                            thirdIv.setVisibility(View.VISIBLE);
                            thirdIvDelete.setVisibility(View.VISIBLE);
                            if(imageFile.exists()){
                                new BitmapUtils(WaterQualityCompareActivity.this).display(thirdIv,imageFile.getAbsolutePath());
                                qualityCompareTv.setText(getResources().getString(R.string.picture_compare) + "(3/3)");
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result (request code 2). Reading, scaling and writing the picture happen on a new
        // thread to keep file work off the main thread.
        if (requestCode == 2 && resultCode == RESULT_OK){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without mounted external storage the thread quietly does nothing, and no
                    // message is posted.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        //保存图片在sd卡
                        File iconDir = new FileStorage().getIconDir();
                        //给新照的照片文件命名
                        imageName = UUID.randomUUID().toString() + ".png";
                        // A fresh UUID name per picture keeps slots from sharing files. The name
                        // is stored in the field before the handler reads it.
                        imageFile = new File(iconDir,  imageName);
                        // Reads back the same fixed capture.png that startCameraCapture gave the
                        // camera as its output.
                        File capture = new File(Environment.getExternalStorageDirectory(), "capture.png");
                        if (capture.exists()){
                            // decodeSampledBitmap loads a scaled-down bitmap from the capture file
                            // rather than keeping the camera's full-size file.
                            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(capture.getAbsolutePath());
                            // The write happens only when the UUID file is new, so an existing
                            // file is never overwritten.
                            if(!imageFile.exists()){
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(imageFile);
                                    // The bitmap is written as JPEG at quality 100 and recycled
                                    // before the message is sent, so nothing else may use this
                                    // bitmap afterwards.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    bitmap.recycle();
                                    uiHandler.sendEmptyMessage(34952);
                                } catch (FileNotFoundException e) {
                                    // If the output file cannot be opened, any partial file is
                                    // removed and message 39321 is posted instead of 34952, so no
                                    // slot receives the name.
                                    if (imageFile.exists()){
                                        imageFile.delete();
                                    }
                                    uiHandler.sendEmptyMessage(39321);
                                } finally {
                                    StreamUtil.closeQuietly(fos);
                                }
                            }
                        }
                    }
                }
            }).start();
        } else if(requestCode == 1 && resultCode == RESULT_OK){
            //相册选择
            if (data != null) {
                // A result without a data URI ends handling here, before the path lookup, and no
                // message is posted.
                Uri selectedImage = data.getData();
                if (selectedImage == null) return;
                // The content URI is turned into a filesystem path so the worker thread can decode
                // the file directly.
                String selectedImagePath = PictureActionUtil.getImagePath( WaterQualityCompareActivity.this, selectedImage );
                //获取选择照片的数据视图
                final Uri resutlUri = Uri.fromFile(new File(selectedImagePath));
                // The gallery path repeats the camera flow: scale, write as JPEG to a new UUID
                // file, then post 34952. The only difference is that the source is the picked file
                // rather than capture.png.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            //保存图片在sd卡
                            File iconDir = new FileStorage().getIconDir();
                            //给新照的照片文件命名
                            imageName = UUID.randomUUID().toString() + ".png";
                            imageFile = new File(iconDir,  imageName);
                            try {
                                Bitmap bitmap = BitmapUtil.decodeSampledBitmap(resutlUri.getPath());
                                // A null bitmap, for example from a file that cannot be decoded,
                                // skips the write, and the user sees no change.
                                if (bitmap != null && !imageFile.exists()) {
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(imageFile);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        bitmap.recycle();
                                        uiHandler.sendEmptyMessage(34952);
                                    } catch (FileNotFoundException e) {
                                        if (imageFile.exists()){
                                            imageFile.delete();
                                        }
                                        uiHandler.sendEmptyMessage(39321);
                                    } finally {
                                        StreamUtil.closeQuietly(fos);
                                    }
                                }
                            } catch (Exception e) {
                                // Any other failure while decoding or saving is only printed, and
                                // no message is posted to the handler.
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
            // The base class sees the result only on the gallery path; camera results and
            // cancelled results are not passed on.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
