/*
 * Shows a centred dialog listing the education degrees from Config.EDUCATION_DEGREES and reports
 * the tapped one through ChooseEducateDialogListener. showDialog fills the list view through a
 * DegreesListAdapter built from the degrees list. onItemClick maps the clicked position back into
 * that same list before closing the dialog.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.workorder.DegreesListAdapter;
import com.pelralia.watermachines.config.Config;

import java.util.Arrays;
import java.util.List;

public class ChooseEducateDialog implements AdapterView.OnItemClickListener {
    private Dialog dialog;
    private Activity activity;
    private ChooseEducateDialogListener listener;
    private List<String> degrees;
    private DegreesListAdapter degreesAdapter;
    private ListView degreesListView;

    public ChooseEducateDialog(Activity activity, ChooseEducateDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showDialog() {
        try {
            if (isActivityValid()) {
                dismissDialog(dialog);

                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout.choose_educate_dialog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);

                Display display = activity.getWindowManager()
                        .getDefaultDisplay();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // 90% of the display width, e.g. 1080 px gives 972.
                lp.width = (int) (display.getWidth() * 0.9);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);

                dialog.show();


                // Arrays.asList gives a fixed-size list backed by the Config array. The adapter
                // and onItemClick both read this list, so a row position indexes the matching
                // degree.
                degrees = Arrays.asList(Config.EDUCATION_DEGREES);
                degreesListView=(ListView) view.findViewById(R.id.educate_degrees_lv);
                degreesAdapter=new DegreesListAdapter(activity,degrees);
                degreesListView.setAdapter(degreesAdapter);
                degreesListView.setOnItemClickListener(this);
            }
        } catch (Exception e) {
            Log.e("ChooseEducateDialog", "Failed to show education degree dialog", e);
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
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Clicks after the activity starts finishing are ignored, so neither the listener nor
        // dismissDialog runs.
        if (!isActivityValid()) {
            return;
        }

        // INVALID_POSITION is -1, and any other position is used directly as an index into
        // degrees.
        if (index != ListView.INVALID_POSITION) {
            if (listener !=null)  {
                listener.onDegreeSelected(degrees.get(index));
            }
            // The dialog closes after a valid pick even when no listener is set.
            dismissDialog(dialog);
        }
    }

    public interface ChooseEducateDialogListener {

        /**
         * 教育程度选择
         *
         * @param selectedDegree 教育程度
         */
        public void onDegreeSelected(String selectedDegree);
    }




}
