/*
 * Shows a full-width dialog pinned to the bottom of the screen with three rows: pick from photos,
 * take with the camera, and cancel. The photo and camera rows each notify
 * ChooseCameraImageDialogListener and then close the dialog, while cancel only closes it. What to
 * do after a choice is left entirely to the listener.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelralia.watermachines.R;

public class ChooseCameraImageDialog implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;
    private ChooseCameraImageDialogListener listener;
    private RelativeLayout choosePhotoRel, chooseCameraRel, chooseCancelRel;


    public ChooseCameraImageDialog(Activity activity, ChooseCameraImageDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showDialog() {
        try {
            if (isActivityValid()) {
                dismissDialog(dialog);

                // Built with the myDialog style. Unlike the centred dialogs,
                // setCanceledOnTouchOutside is not called here.
                dialog = new Dialog(activity, R.style.myDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout
                        .choose_camero_image_dailog, null);
                dialog.setContentView(view);

                Display display = activity.getWindowManager()
                        .getDefaultDisplay();
                Window dialogWindow = dialog.getWindow();
                // Gravity BOTTOM together with the full width below makes the window span the
                // screen's lower edge.
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Multiplying by 1 keeps the full display width, e.g. 1080 px stays 1080.
                lp.width = display.getWidth() * 1;
                dialogWindow.setAttributes(lp);

                dialog.show();

                // Rows are looked up in the inflated view after show, and each routes its clicks
                // to onClick.
                chooseCancelRel = (RelativeLayout) view.findViewById(R.id
                        .choose_cancel_rel);
                chooseCancelRel.setOnClickListener(this);

                choosePhotoRel = (RelativeLayout) view.findViewById(R.id
                        .choose_photo_rel);
                choosePhotoRel.setOnClickListener(this);

                chooseCameraRel = (RelativeLayout) view.findViewById(R.id
                        .choose_camera_rel);
                chooseCameraRel.setOnClickListener(this);
            }
        } catch (Exception e) {
            Log.e("ChooseCameraImageDialog", "Failed to show image source dialog", e);
        }

    }

    public void dismissDialog(Dialog dialog) {
        if (isActivityValid() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean isActivityValid() {
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_cancel_rel:
                dismissDialog(dialog);
                break;

            case R.id.choose_photo_rel:
                // The listener is notified before dismissal, and the dialog closes even when no
                // listener is set.
                if (listener != null) {
                    listener.onPhotoSelected();
                }
                dismissDialog(dialog);
                break;

            case R.id.choose_camera_rel:
                if (listener != null) {
                    listener.onCameraSelected();
                }
                dismissDialog(dialog);
                break;

            default:
                break;
        }
    }

    /**
     * Only one of the two callbacks fires per tap, and cancel fires neither.
     */
    public interface ChooseCameraImageDialogListener {

        public void onPhotoSelected();

        public void onCameraSelected();
    }

}
