/*
 * Uploads up to three images for a work order code in one multipart POST and reports the result to
 * a Handler. run reads the token and three file names from SharedPreUtils and requires the first
 * name. It then checks that every named file exists in the icon directory and posts code, token
 * and file1 to file3 to the web server. type selects the code family. Type 1 uses 30583 for a
 * missing file or a failure, 4369 for a request exception and 8738 for success. Type 2 uses 12834,
 * 12288 and 12561 in the same roles.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.storage.FileStorage;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新图片的线程
 */
public class UpdateImagesTask extends AbstractHttpTask {

    /**
     * These three are filled from preferences at the start of each run; the constructor never sets
     * them.
     */
    private String fileName1;
    private String fileName2;
    private String fileName3;
    private Handler handler;
    private int type;
    private Context context;
    /**
     * Sent as the "code" text part.
     */
    private String code;

    public UpdateImagesTask(Handler handler, Context context, String code, int type) {
        this.handler = handler;
        this.context = context;
        this.code = code;
        this.type = type;
    }

    @Override
    public void run() {
        String responseStr = null;
        // The token and names are read fresh on each run, so preference changes made between runs
        // are picked up.
        String token = SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_TOKEN);
        fileName1 = SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_IMAGE_NAME_1);
        fileName2 = SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_IMAGE_NAME_2);
        fileName3 = SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_IMAGE_NAME_3);

        // Without a first image nothing is sent and no message is posted, even when images 2 or 3
        // are set.
        if (TextUtils.isEmpty(fileName1))
            return;
        FileStorage fileStorage1 = new FileStorage();
        File iconDir1 = fileStorage1.getIconDir();
        File file1 = new File(iconDir1, fileName1);
        // A missing first file posts 30583 for type 1 or 12834 for type 2, then stops before
        // uploading.
        if (!file1.exists()) {
            switch (type) {
                case 1:
                    handler.sendEmptyMessage(30583);
                    break;
                case 2:
                    handler.sendEmptyMessage(12834);
                    break;
            }
            return;
        }
        // file2 and file3 stay null unless their stored names are non-empty; the parts below are
        // attached under the same preference test.
        File file2=null,file3=null;
        // The preference is read again here rather than using fileName2, though both come from the
        // same key.
        if(!TextUtils.isEmpty(SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_IMAGE_NAME_2))){
            FileStorage fileStorage2 = new FileStorage();
            File iconDir2 = fileStorage2.getIconDir();
            file2 = new File(iconDir2, fileName2);
            // Any file that is named but missing aborts the whole upload. For example, with names
            // 1 and 3 set and file 3 absent, type 1 gets 30583 and nothing is uploaded.
            if (!file2.exists())
            {
                switch (type) {
                    case 1:
                        handler.sendEmptyMessage(30583);
                        break;
                    case 2:
                        handler.sendEmptyMessage(12834);
                        break;
                }
                return;
            }
        }
        if(!TextUtils.isEmpty(SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_IMAGE_NAME_3))){
            FileStorage fileStorage3 = new FileStorage();
            File iconDir3 = fileStorage3.getIconDir();
            file3 = new File(iconDir3, fileName3);
            if (!file3.exists())
            {
                switch (type) {
                    case 1:
                        handler.sendEmptyMessage(30583);
                        break;
                    case 2:
                        handler.sendEmptyMessage(12834);
                        break;
                }
                return;
            }
        }

        MultipartEntity data = new MultipartEntity();
        Charset utf8 = Charset.forName("UTF-8");
        try {
            // code and token are sent as UTF-8 text parts.
            data.addPart("code", new StringBody(code, utf8));
            data.addPart("token", new StringBody(token, utf8));
        } catch (UnsupportedEncodingException e) {
        }
        // Parts are named by slot. If the second image is unset but the third is present, only
        // file1 and file3 are sent.
        data.addPart("file1", new FileBody(file1));
        if(!TextUtils.isEmpty(SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_IMAGE_NAME_2))){
            data.addPart("file2", new FileBody(file2));
        }
        if(!TextUtils.isEmpty(SharedPreUtils.getString(MyApplication.getInstance(), Config.KEY_IMAGE_NAME_3))){
            data.addPart("file3", new FileBody(file3));
        }
        // Posted to WEB_SERVER_URL rather than SERVER_URL.
        String url = Config.WEB_SERVER_URL + "webapi/waterdevice/workorder/uploadImg";
        try {
            responseStr = doPost(url, data);
        } catch (Exception e) {
            // no return: the empty response below also reports failure
            switch (type) {
                case 1:
                    handler.sendEmptyMessage(4369);
                    break;
                case 2:
                    handler.sendEmptyMessage(12288);
                    break;
            }
        }
        // TextUtils is used here, so a null or "" body goes to the failure code.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject json = null;
            try {
                json = new JSONObject(responseStr);
                boolean isSuccess = json.optBoolean("success");
                // Success codes are 8738 for type 1 and 12561 for type 2, with no obj.
                if (isSuccess) {
                    switch (type) {
                        case 1:
                            handler.sendEmptyMessage(8738);
                            break;
                        case 2:
                            handler.sendEmptyMessage(12561);
                            break;
                    }
                }else {
                    switch (type) {
                        case 1:
                            handler.sendEmptyMessage(30583);
                            break;
                        case 2:
                            handler.sendEmptyMessage(12834);
                            break;
                    }

                }
            } catch (JSONException e) {
                // A malformed body is logged and reported like a refusal.
                e.printStackTrace();
                switch (type) {
                    case 1:
                        handler.sendEmptyMessage(30583);
                        break;
                    case 2:
                        handler.sendEmptyMessage(12834);
                        break;
                }
            }
        } else {
            // An empty body sends the same failure code as a refusal: 30583 for type 1, 12834 for
            // type 2.
            switch (type) {
                case 1:
                    handler.sendEmptyMessage(30583);
                    break;
                case 2:
                    handler.sendEmptyMessage(12834);
                    break;
            }
        }
    }
}
