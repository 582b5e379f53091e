/*
 * Downloads a named file from the server's UploadedFile path into the FileStorage icon directory,
 * but only when no non-empty copy is already stored there. No result is sent to any Handler, and
 * download errors are only logged.
 */
package com.pelralia.watermachines.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.storage.FileStorage;

import java.io.File;

public class DownloadImageTask extends BaseHttpTask{

	private String fileName;

	private Handler handler;
	
	private FileStorage imageStorage;
	

	public DownloadImageTask( Context context, String fileName, Handler handler){

		this.fileName = fileName;

		this.handler = handler;
		
		this.imageStorage = new FileStorage();

	}

	@Override
	public void run() {

		String url = ApiConfig.BASE_URL + "UploadedFile/";
		
		File cacheDir = imageStorage.getIconDir();

		// An empty or null name returns before any file path is built, so nothing is touched on
		// disk.
		if (TextUtils.isEmpty(fileName)) {

			return;
		}

		File bitmapFile = new File(cacheDir, fileName);

		// A zero-length file counts as missing: it is deleted here so the exists check below
		// downloads it again.
		if (bitmapFile.exists() && bitmapFile.length() == 0) {

			bitmapFile.delete();
		}

		if (!bitmapFile.exists()) {

			// The remote URL is the base URL plus "UploadedFile/" plus fileName, appended as is
			// without URL encoding.
			url = url + fileName;
			
			try {

				downloadFile(url, bitmapFile);
			} catch (Exception ex) {

				Log.e("DownLoadImageTask", ex.getMessage(), ex);
			}
		}

	}
}
