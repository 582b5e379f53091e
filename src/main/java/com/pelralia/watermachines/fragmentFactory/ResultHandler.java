/*
 * Turns incoming Messages into UI updates: it dismisses the spinner the request showed, shows a
 * toast, and for some results reopens the confirm dialog or reloads work ids. The 0x1xxx cases
 * close fragment.loadingHud and then call showConfirmDialog, the 0x2xxx cases close
 * fragment.saveHud, and 0x3000 and 0x3222 close loadingHud. Case 0x3111 chains work by starting an
 * EditCustomerTask that carries fragment.image. Case 0x8888 shows the photo file.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.watermachines.task.EditCustomerTask;
import com.lidroid.xutils.BitmapUtils;

/**
 * A Handler built with the no-argument constructor is bound to the Looper of the thread that
 * creates it, so handleMessage runs on that thread, and the toasts and view changes here need that
 * to be the main thread.
 */
class ResultHandler extends Handler {

    final DoingFragment fragment;

    ResultHandler(DoingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 0x1000:
                // Each dismissal checks for null and isShowing, because the spinner may never have
                // been created or the user may have cancelled it.
                if(fragment.loadingHud != null && fragment.loadingHud.isShowing()) {
                    fragment.loadingHud.dismiss();
                }
                Toast.makeText(fragment.getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                fragment.showConfirmDialog();
                break;
            case 0x1111:
                if(fragment.loadingHud != null && fragment.loadingHud.isShowing()) {
                    fragment.loadingHud.dismiss();
                }
                // Reloads the work-id list before the confirm dialog appears.
                fragment.loadWorkIds();
                fragment.showConfirmDialog();
                break;
            case 0x1222:
                if(fragment.loadingHud != null && fragment.loadingHud.isShowing()) {
                    fragment.loadingHud.dismiss();
                }
                // msg.obj is cast to String, and a null or empty text skips the toast while the
                // confirm dialog still opens.
                String sub1 = (String) msg.obj;
                if(!TextUtils.isEmpty(sub1)) {
                    Toast.makeText(fragment.getActivity(), sub1, Toast.LENGTH_SHORT).show();
                }
                fragment.showConfirmDialog();
                break;
            case 0x2000:
                if(fragment.saveHud != null && fragment.saveHud.isShowing()) {
                    fragment.saveHud.dismiss();
                }
                Toast.makeText(fragment.getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                break;
            case 0x2111:
                if(fragment.saveHud != null && fragment.saveHud.isShowing()) {
                    fragment.saveHud.dismiss();
                }
                Toast.makeText(fragment.getActivity(), "SIM卡激活成功", Toast.LENGTH_SHORT).show();
                break;
            case 0x2222:
                if(fragment.saveHud != null && fragment.saveHud.isShowing()) {
                    fragment.saveHud.dismiss();
                }
                String sub = (String) msg.obj;
                if(!TextUtils.isEmpty(sub)) {
                    Toast.makeText(fragment.getActivity(), sub, Toast.LENGTH_SHORT).show();
                }
                break;
            case 0x3000:
                if(fragment.loadingHud != null && fragment.loadingHud.isShowing()) {
                    fragment.loadingHud.dismiss();
                }
                Toast.makeText(fragment.getActivity(), "上传失败，请重新上传!", Toast.LENGTH_SHORT).show();
                break;
            // Unlike 0x3000 and 0x3222, this case leaves loadingHud showing, so the spinner spans
            // the follow-up request. Text comes from the stored fields and from industryView,
            // legalEdit, companyEdit and dimensionsView, each sent as "" when blank.
            // fragment.image is whatever SubmitUploadClickListener copied in before its upload
            // started.
            case 0x3111:
                // image uploaded: now send the details
                EditCustomerTask task2 = new EditCustomerTask(fragment.handler, fragment.workId,
                        !TextUtils.isEmpty(fragment.userCount)? fragment.userCount:""
                        ,!TextUtils.isEmpty(fragment.hobby)? fragment.hobby:""
                        ,!TextUtils.isEmpty(fragment.degree)? fragment.degree:""
                        ,!TextUtils.isEmpty(fragment.industryView.getText().toString().trim())? fragment.industryView.getText().toString().trim():""
                        ,!TextUtils.isEmpty(fragment.childAge)? fragment.childAge:""
                        ,fragment.haveChild+""
                        ,fragment.haveOld+""
                        ,fragment.childSex+""
                        ,fragment.marry+""
                        ,fragment.studyAbroad+""
                        ,!TextUtils.isEmpty(fragment.legalEdit.getText().toString().trim())? fragment.legalEdit.getText().toString().trim():""
                        ,!TextUtils.isEmpty(fragment.companyEdit.getText().toString().trim())? fragment.companyEdit.getText().toString().trim():""
                        ,!TextUtils.isEmpty(fragment.dimensionsView.getText().toString().trim())? fragment.dimensionsView.getText().toString().trim():""
                        ,!TextUtils.isEmpty(fragment.image)?fragment.image:"");
                new Thread(task2).start();
                break;
            case 0x3222:
                if(fragment.loadingHud != null && fragment.loadingHud.isShowing()) {
                    fragment.loadingHud.dismiss();
                }
                Toast.makeText(fragment.getActivity(), "上传失败，请重新上传!", Toast.LENGTH_SHORT).show();
                break;
            case 0x8888:
                // The photo is displayed only when photoFile exists on disk; otherwise the image
                // view is left unchanged.
                if (fragment.photoFile.exists()) {
                    BitmapUtils mUtils = new BitmapUtils(fragment.getActivity());
                    mUtils.display(fragment.imageView, fragment.photoFile.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }
}
