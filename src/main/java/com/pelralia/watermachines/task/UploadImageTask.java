/*
 * Uploads one file from the FileStorage icon directory as a multipart post to the image upload
 * endpoint. The post has three parts: accessKey, imageName and the file itself. Nothing happens
 * when the name is empty or the file is not on disk. A thrown request sends what 12288, and a true
 * "success" flag sends 12561. A false flag and malformed JSON both send 12834. An empty reply
 * sends nothing further.
 */
package com.pelralia.watermachines.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.watermachines.api.ApiConfig;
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

public class UploadImageTask extends BaseHttpTask {

	private String imageName;

	private Context context;

	private Handler handler;

	/**
	 * The context is stored but not read by run, so any Context may be passed.
	 */
	public UploadImageTask(Handler handler, Context context, String imageName) {

		this.handler = handler;
		this.context = context;
		this.imageName = imageName;
	}

	@Override
	public void run() {

		// Both guards skip silently, with no handler message for a blank name or an absent file.
		if (!TextUtils.isEmpty(imageName)) {
			File pathDir = new FileStorage().getIconDir();

			File file = new File(pathDir, imageName);
			if (file.exists()) {
				
				Log.d("UpdateImageTask", "clickImage上传图片:" + imageName);
				
				MultipartEntity entity = new MultipartEntity();

				Charset charset = Charset.forName("UTF-8");
				try {
					StringBody accessKey = new StringBody(ApiConfig.ACCESS_KEY, charset);
					entity.addPart("accessKey", accessKey);
					// The same imageName picks the local file and names the upload on the server
					// through the "imageName" part.
					StringBody userNameBody = new StringBody(imageName,
							charset);
					entity.addPart("imageName", userNameBody);

				} catch (UnsupportedEncodingException e) {
					Log.e("UpdateImageTask", e.getMessage(), e);
				}

				FileBody fileBody = new FileBody(file);
				entity.addPart("file", fileBody);

				String url = ApiConfig.BASE_URL + "image/upload";

				String responseStr = null;
				try {
					responseStr = httpPost(url, entity);
				} catch (Exception e) {
					// A thrown request sends 12288, and the following empty-response check decides
					// whether run continues.
					handler.sendEmptyMessage(12288);
				}

				boolean empty = StringUtil.isEmptyJson(responseStr);
				if (empty) {
					return;
				}

				try {
					JSONObject json = new JSONObject(responseStr);
					boolean success = json.optBoolean("success");
					if (success) {
						handler.sendEmptyMessage(12561);
					} else {
						// A false flag and a malformed body share what 12834, so the handler
						// cannot tell them apart.
						handler.sendEmptyMessage(12834);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(12834);
				}

			}
		}
	}
}
