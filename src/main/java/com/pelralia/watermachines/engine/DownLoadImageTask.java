/*
 * Fetches one named image from Config.baseUrl plus UploadedFile/ into the icon directory given by
 * FileStorage, and skips the download when a non-empty copy already exists. A zero-length file is
 * deleted first, so an earlier empty result is fetched again. Failures are only logged, and
 * nothing is sent to the Handler.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.storage.FileStorage;

import java.io.File;

public class DownLoadImageTask extends AbstractHttpTask {

    private String fileName;
    private Handler handler;
    private FileStorage fileStorage;

    public DownLoadImageTask(Context context, String fileName, Handler handler) {
        this.fileName = fileName;
        this.handler = handler;
        this.fileStorage = new FileStorage();
    }

    @Override
    public void run() {
        String url = Config.baseUrl + "UploadedFile/";
        File iconDir = fileStorage.getIconDir();
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(iconDir, fileName);
            if (file.exists()) {
                long fileSize = file.length();
                //如果文件大小为0，则要删除之
                if (fileSize == 0) {
                    file.delete();
                }
            }
            // This second exists check sees the deletion above, so it is true both when no file
            // was there and when an empty one was just removed.
            if (!file.exists()) {
                url = url + fileName;
                try {
                    download(url, file);
                } catch (Exception e) {
                    Log.e("DownLoadImageTask", e.getMessage(), e);
                }
            }
        }
    }
}
