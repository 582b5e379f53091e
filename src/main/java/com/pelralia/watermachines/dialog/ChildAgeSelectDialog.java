/*
 * Shows a centred dialog with a WheelView of the ages in Config.CHILD_AGES, and reports the chosen
 * age string when the confirm row is tapped. showDialog builds the window and resets the
 * selection. The wheel callback then updates selectedAge as the user scrolls, and onClick reads it
 * on confirm.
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
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.view.WheelView;

import java.util.Arrays;

public class ChildAgeSelectDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private RelativeLayout sureRel, cancelRel;
    private WheelView ageWheel;
    /**
     * Holds the item the wheel listener last reported, or "13" until the user scrolls.
     */
    private String selectedAge;

    public ChildAgeSelectDialog(Activity activity, ChildAgeSelectDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private ChildAgeSelectDialogListener listener;

    public void showDialog() {
        try {
            if (isActivityValid()) {
                dismissDialog(dialog);

                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout.child_age_select_dialog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);


                Display display = activity.getWindowManager().getDefaultDisplay();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // 90% of the display width, e.g. 720 px gives 648.
                lp.width = (int) (display.getWidth() * 0.9);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);

                dialog.show();

                // Reset on every showDialog call so that a reopened dialog does not carry an
                // earlier pick.
                selectedAge = "13";


                ageWheel = (WheelView) view.findViewById(R.id.wheel_age_wv);
                ageWheel.setOffset(1);
                ageWheel.setItems(Arrays.asList(Config.CHILD_AGES));
                ageWheel.setSeletion(13);
                // This listener is set after setSeletion, so it is not yet attached when the
                // initial position is applied. selectedAge keeps "13" until a later report.
                ageWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        selectedAge = item;
                    }
                });

                cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);
                sureRel = (RelativeLayout) view.findViewById(R.id.sure_rel);

                cancelRel.setOnClickListener(this);
                sureRel.setOnClickListener(this);
            }
        } catch (Exception e) {
            Log.e("ChildAgeSelectDialog", "Failed to show child age dialog", e);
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
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;

            case R.id.sure_rel:
                // Confirm dismisses the dialog whether or not a listener is set.
                if (listener != null) {
                    // The builder only yields a String form of selectedAge.
                    listener.onChildAgeSelected(new StringBuilder().append(selectedAge).toString());
                }
                dismissDialog(dialog);
                break;

            default:
                break;
        }
    }

    public interface ChildAgeSelectDialogListener {

        public void onChildAgeSelected(String age);
    }
}
