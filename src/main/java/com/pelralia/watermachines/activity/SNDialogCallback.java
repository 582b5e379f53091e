/*
 * Handles the server's verdict on a serial number entered in SNDialogFragment. A true success
 * closes the dialog, notifies the static resultListener and finishes the host activity. A network
 * failure, a false success or an unparsable body closes the dialog, shows a message and restarts
 * the camera preview after 1000 ms so another scan can be made.
 */
package com.pelralia.watermachines.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.zxing.activity.CaptureActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SNDialogCallback extends RequestCallBack<String> {

    final SNDialogFragment dialogFragment;

    SNDialogCallback(SNDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        LogUtils.i("error==" + arg0.toString() + "msg" + arg1);
        // The host activity is cast to CaptureActivity afterwards, so this callback only works
        // while the fragment sits in that activity.
        dialogFragment.dismiss();
        Toast.makeText(dialogFragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        ((CaptureActivity) dialogFragment.getActivity()).restartPreviewAfterDelay(1000L);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        JSONObject json = null;
        try {
            json = new JSONObject(arg0.result);
            // optBoolean returns false when the key is missing or cannot be read as a boolean, so
            // such a reply takes the failure path.
            boolean success = json.optBoolean("success");
            if (success) {// 验证成功
                dialogFragment.dismiss();
                // resultListener is a static field on the fragment and must be set before a
                // success arrives, or this call throws.
                SNDialogFragment.resultListener.onTabSelected();
                dialogFragment.getActivity().finish();
            } else {
                dialogFragment.dismiss();
                // A missing errorMsg comes back from optString as an empty string, so no toast is
                // shown, but the preview still restarts.
                if (!TextUtils.isEmpty(json.optString("errorMsg"))) {
                    Toast.makeText(dialogFragment.getActivity(), json.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                }
                ((CaptureActivity) dialogFragment.getActivity()).restartPreviewAfterDelay(1000L);
            }
        } catch (JSONException e) {
            dialogFragment.dismiss();
            Toast.makeText(dialogFragment.getActivity(), R.string.json_parse_error, Toast.LENGTH_SHORT).show();
            ((CaptureActivity) dialogFragment.getActivity()).restartPreviewAfterDelay(1000L);
        }
    }

}
