/*
 * Validates the SIM number typed into the fragment's remarkEditText. When it is valid,
 * ActivateSimTask runs on a new thread with the fragment's handler and workorderId, the assess
 * dialog closes, and a cancellable spinner is stored in fragment.saveHud.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.task.ActivateSimTask;
import com.kaopiz.kprogresshud.KProgressHUD;

class SimCheckClickListener implements View.OnClickListener {
    final DoingFragment fragment;

    SimCheckClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before both checks, so surrounding spaces neither count toward the
        // length nor make blank input non-empty.
        String simcode = fragment.remarkEditText.getText().toString().trim();
        if (TextUtils.isEmpty(simcode)) {
            Toast.makeText(fragment.getActivity(), "请填写SIM卡信息", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Only the length is checked, and it must be exactly 20 after trimming; 19 or 21
            // characters show the length toast and nothing starts.
            if (simcode.length() == 20) {
                ActivateSimTask activateSimTask = new ActivateSimTask(fragment.handler, fragment.workorderId, simcode);
                // The task is started before the dialog is dismissed and the spinner is created.
                new Thread(activateSimTask).start();
                fragment.dismissAssessDialog();
                fragment.saveHud = KProgressHUD.create(fragment.getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在加载中")
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
            } else {
                Toast.makeText(fragment.getActivity(), "请确保SIM卡号长度为20位", Toast.LENGTH_SHORT).show();
                return;
            }
        }

    }
}
