/*
 * Runs as a background task that decodes the picture behind a content Uri and saves it under a
 * random name in the icon directory. Like CapturePhotoSaver, it sends 34952 to the fragment's
 * handler after writing and 39321 on failure. The new name and file are stored in
 * fragment.selectedDeviceType and fragment.photoFile before reading starts. Nothing happens when
 * external storage isn't mounted.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.pelralia.watermachines.storage.FileStorage;
import com.pelralia.watermachines.utils.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * 图片选择保存任务，与{CapturePhotoSaver}处理的都是一个Bitmap，只不过获取途径不同
 */
class UriPhotoSaver implements Runnable {
    final DoingFragment fragment;

    final Uri picUri;

    UriPhotoSaver(DoingFragment activity, Uri picUri) {
        this.fragment = activity;
        this.picUri = picUri;
    }

    @Override
    public void run() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileStorage dirs = new FileStorage();
            File dir = dirs.getIconDir();
            fragment.selectedDeviceType = UUID.randomUUID().toString().concat(".png");
            fragment.photoFile = new File(dir, fragment.selectedDeviceType);
            try {
                // getActivity() returns null once the fragment is detached; the resulting
                // exception lands in the outer catch and sends 39321.
                InputStream is = fragment.getActivity().getContentResolver().openInputStream(picUri);
                Bitmap bitmap;
                // The inner finally closes the stream even when decoding throws. decodeStream
                // loads the image at full size, unlike the sampled decode used for camera
                // captures.
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
                // If a file with the generated name already exists, nothing is written and no
                // message is sent.
                if (!fragment.photoFile.exists()) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(fragment.photoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        bitmap.recycle();
                        fragment.handler.sendEmptyMessage(34952);
                    } catch (FileNotFoundException e) {
                        if (fragment.photoFile.exists()) {
                            fragment.photoFile.delete();
                        }
                        fragment.handler.sendEmptyMessage(39321);
                    } finally {
                        IoUtils.closeQuietly(fos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment.handler.sendEmptyMessage(39321);
            }
        }
    }
}
