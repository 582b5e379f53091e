/*
 * Submits the detail form. When no image path is selected, it sends the details at once with
 * EditCustomerTask; otherwise it starts UploadImageTask first. Either task runs on a new thread
 * and gets fragment.handler, and afterwards a loading spinner is shown and the detail dialog is
 * closed.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.text.TextUtils;
import android.view.View;

import com.pelralia.watermachines.task.EditCustomerTask;
import com.pelralia.watermachines.task.UploadImageTask;
import com.kaopiz.kprogresshud.KProgressHUD;

class SubmitUploadClickListener implements View.OnClickListener{

    final DoingFragment fragment;

    SubmitUploadClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Copied before branching so that ResultHandler's 0x3111 case, which sends fragment.image,
        // uses this path. In the direct branch the value is empty, so the image goes as "".
        fragment.image = fragment.selectedDeviceType;
        // nothing to upload first: send the details directly
        if(TextUtils.isEmpty(fragment.selectedDeviceType)) {
            EditCustomerTask task2 = new EditCustomerTask(fragment.handler, fragment.workId,
                    !TextUtils.isEmpty(fragment.userCount) ? fragment.userCount : "",
                    !TextUtils.isEmpty(fragment.hobby) ? fragment.hobby : "",
                    !TextUtils.isEmpty(fragment.degree) ? fragment.degree : "",
                    !TextUtils.isEmpty(fragment.industryView.getText().toString().trim()) ? fragment.industryView.getText().toString().trim() : "",
                    !TextUtils.isEmpty(fragment.childAge) ? fragment.childAge : "",
                    fragment.haveChild + "", fragment.haveOld + "", fragment.childSex + "", fragment.marry + "", fragment.studyAbroad + "",
                    !TextUtils.isEmpty(fragment.legalEdit.getText().toString().trim()) ? fragment.legalEdit.getText().toString().trim() : "",
                    !TextUtils.isEmpty(fragment.companyEdit.getText().toString().trim()) ? fragment.companyEdit.getText().toString().trim() : "",
                    !TextUtils.isEmpty(fragment.dimensionsView.getText().toString().trim()) ? fragment.dimensionsView.getText().toString().trim() : "",
                    !TextUtils.isEmpty(fragment.image) ? fragment.image : "");
            new Thread(task2).start();
        } else {
            UploadImageTask task = new UploadImageTask(fragment.handler, fragment.getActivity(),
                    fragment.selectedDeviceType);
            new Thread(task).start();
        }
        // The spinner goes into fragment.loadingHud for ResultHandler to dismiss, and the request
        // thread is already running when it appears.
        fragment.loadingHud = KProgressHUD.create(fragment.getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载中").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
        fragment.dismissDetailDialog();
    }
}
