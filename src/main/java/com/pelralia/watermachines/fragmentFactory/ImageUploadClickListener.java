/*
 * Closes the detail dialog, sends the customer details for fragment.workId through an
 * EditCustomerTask on a new thread, and then shows a cancellable loading spinner. Text is read
 * from the fragment's edit and text views, and the other values from its stored fields.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelralia.watermachines.task.EditCustomerTask;
import com.kaopiz.kprogresshud.KProgressHUD;

class ImageUploadClickListener implements View.OnClickListener{

    final DoingFragment fragment;

    ImageUploadClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissDetailDialog();
        // Each text argument becomes "" when it is null, empty or only whitespace, so the task
        // never gets null; for example, a hobby edit holding "  " sends "". The flag fields are
        // joined with "" to make strings, so true becomes "true".
        EditCustomerTask task2 = new EditCustomerTask(fragment.handler, fragment.workId,
                !TextUtils.isEmpty(fragment.userCountEdit.getText().toString().trim())? fragment.userCountEdit.getText().toString().trim():""
                ,!TextUtils.isEmpty(fragment.hobbyEdit.getText().toString().trim())? fragment.hobbyEdit.getText().toString().trim():""
                ,!TextUtils.isEmpty(fragment.degreeView.getText().toString().trim())? fragment.degreeView.getText().toString().trim():""
                ,!TextUtils.isEmpty(fragment.industry)? fragment.industry:""
                ,!TextUtils.isEmpty(fragment.childAgeView.getText().toString().trim())? fragment.childAgeView.getText().toString().trim():""
                ,fragment.haveChild+""
                ,fragment.haveOld+""
                ,fragment.childSex+""
                ,fragment.marry+""
                ,fragment.studyAbroad+""
                ,!TextUtils.isEmpty(fragment.legalPerson)? fragment.legalPerson:""
                ,!TextUtils.isEmpty(fragment.company)? fragment.company:""
                ,!TextUtils.isEmpty(fragment.dimensions)? fragment.dimensions:""
                ,!TextUtils.isEmpty(fragment.image)?fragment.image:"");
        new Thread(task2).start();
        Log.d("DoingFragment", "clickImage上传详细信息:" + fragment.image);
        // The spinner is kept in fragment.loadingHud so that code holding the fragment, such as
        // ResultHandler, can dismiss it later.
        fragment.loadingHud = KProgressHUD.create(fragment.getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载中").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
    }
}
