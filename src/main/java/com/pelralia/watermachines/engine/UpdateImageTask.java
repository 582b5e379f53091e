/*
 * Uploads one image file from the icon directory as a multipart POST and reports the result to a
 * Handler. run returns without any message if the name is empty or the file is missing. imageType
 * selects one of two code families: type 1 uses 13568 on a request exception, 13585 on success and
 * 13602 on failure. Type 2 uses 5376, 5393 and 5410 in the same roles. Any other imageType still
 * uploads but posts nothing.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.storage.FileStorage;
import com.pelralia.watermachines.utils.StringUtil;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片的线程
 */
public class UpdateImageTask extends AbstractHttpTask {

    /**
     * Name of the file inside FileStorage's icon directory; it is also sent as the "imageName"
     * text part.
     */
    private String imageName;
    private Handler handler;
    private int imageType;
    private Context context;

    public UpdateImageTask(Handler handler, Context context, String imageName, int imageType) {
        this.handler = handler;
        this.context = context;
        this.imageName = imageName;
        this.imageType = imageType;
    }

    @Override
    public void run() {
        // An empty or null name ends the task silently, before any file lookup.
        if (TextUtils.isEmpty(imageName)) {
            return;
        }
        FileStorage fileStorage = new FileStorage();
        File iconDir = fileStorage.getIconDir();
        File file = new File(iconDir, imageName);
        // A missing file also ends the task silently, whereas UpdateImagesTask reports the same
        // case.
        if (!file.exists()) {
            return;
        }
        MultipartEntity data = new MultipartEntity();
        Charset utf8 = Charset.forName("UTF-8");
        try {
            // Text parts use explicit UTF-8, so non-ASCII names are sent as UTF-8 bytes.
            data.addPart("accessKey", new StringBody(Config.ACCESS_KEY, utf8));
            data.addPart("imageName", new StringBody(imageName, utf8));
            Log.d("UpdateImageTask", "imageName:上传图片线程" + imageName);
        } catch (UnsupportedEncodingException e) {
            // If a text part fails, the error is logged and the upload still goes ahead with
            // whatever parts were added before it.
            Log.e("UpdateImageTask", e.getMessage(), e);
        }
        // The file part is added outside the try, so it is attached even when a text part failed.
        data.addPart("file", new FileBody(file));

        String url = Config.SERVER_URL + "image/upload";
        String responseStr = null;
        try {
            responseStr = doPost(url, data);
        } catch (Exception e) {
            // no return: the empty response below also reports failure
            switch (imageType) {
                case 1:
                    handler.sendEmptyMessage(13568);
                    break;
                case 2:
                    handler.sendEmptyMessage(5376);
                    break;
            }
        }
        if (!StringUtil.isEmpty(responseStr)) {
            JSONObject json = null;
            try {
                json = new JSONObject(responseStr);
                boolean isSuccess = json.optBoolean("success");
                // Success is reported only when the body parses and its "success" flag is true;
                // 13585 for type 1, 5393 for type 2, with no obj.
                if (isSuccess) {
                    switch (imageType) {
                        case 1:
                            handler.sendEmptyMessage(13585);
                            break;
                        case 2:
                            handler.sendEmptyMessage(5393);
                            break;
                    }
                }else {
                    switch (imageType) {
                        case 1:
                            handler.sendEmptyMessage(13602);
                            break;
                        case 2:
                            handler.sendEmptyMessage(5410);
                            break;
                    }

                }
            } catch (JSONException e) {
                // A malformed body is logged and reported as a failed upload.
                e.printStackTrace();
                switch (imageType) {
                    case 1:
                        handler.sendEmptyMessage(13602);
                        break;
                    case 2:
                        handler.sendEmptyMessage(5410);
                        break;
                }
            }
        } else {
            switch (imageType) {
                case 1:
                    handler.sendEmptyMessage(13602);
                    break;
                case 2:
                    handler.sendEmptyMessage(5410);
                    break;
            }
        }
    }
}
