/*
 * Tracks the download of an update package to apkPath and then hands the finished file to the
 * system package installer. onLoading copies the byte counts onto the activity's progress dialog,
 * and both onFailure and onSuccess dismiss that dialog. On success an ACTION_VIEW intent with the
 * package-archive MIME type is started for result with request code 200.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack<File> {
    
    final MainActivity activity;
    final String apkPath;
    
    ApkDownloadCallback(MainActivity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // Both counts are cast to int, so the bar stays proportional only while the file is below
        // Integer.MAX_VALUE bytes, about 2 GB.
        activity.progressDialog.setMax((int) total);
        activity.progressDialog.setProgress((int) current);
    }
    
    @Override
    public void onSuccess(ResponseInfo<File> arg0) {
        activity.progressDialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A plain file: URI is the default. It is replaced on API 24 and above, where passing a
        // file: URI to another app in an intent raises FileUriExposedException.
        Uri uri = Uri.parse("file:" + apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the installer reads the package from the app's own folder through the FileProvider
            uri = FileProvider.getUriForFile(activity, "com.pelralia.watermachines.provider", new File(apkPath));
            // The read grant lets the installer open the content URI that the provider returned.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, 200);
    }

}
