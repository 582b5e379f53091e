/*
 * Runs as a background task that copies the camera's capture.png from external storage into the
 * icon directory under a new random name, then reports the outcome to the DoingFragment's handler.
 * Before any file work it writes fragment.selectedDeviceType and fragment.photoFile, so the
 * fragment holds the new name even when nothing gets saved. When external storage isn't mounted or
 * capture.png is missing, nothing is written and no message is sent.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelralia.watermachines.storage.FileStorage;
import com.pelralia.watermachines.utils.BitmapUtil;
import com.pelralia.watermachines.utils.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 拍照保存任务
 */
class CapturePhotoSaver implements Runnable {
    final DoingFragment fragment;

    CapturePhotoSaver(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileStorage dirs = new FileStorage();
            File dir = dirs.getIconDir();
            // The name is a random UUID plus ".png", so a clash is very unlikely; if the file does
            // exist, the check below skips writing and sends no message.
            fragment.selectedDeviceType = UUID.randomUUID().toString().concat(".png");
            fragment.photoFile = new File(dir, fragment.selectedDeviceType);
            File cameraFile = new File(Environment.getExternalStorageDirectory(), "capture.png");
            if (cameraFile.exists()) {
                // decodeSampledBitmap reads the file through BitmapUtil, which receives only the
                // absolute path.
                Bitmap bitmap = BitmapUtil.decodeSampledBitmap(cameraFile.getAbsolutePath());
                if (!fragment.photoFile.exists()) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(fragment.photoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        bitmap.recycle();
                        // 34952 is sent only after compress returns; the FileNotFoundException
                        // path removes any partly created file and sends 39321 instead.
                        fragment.handler.sendEmptyMessage(34952);
                    } catch (FileNotFoundException e) {
                        if (fragment.photoFile.exists()) {
                            fragment.photoFile.delete();
                        }
                        fragment.handler.sendEmptyMessage(39321);
                    } finally {
                        // fos may still be null here if the FileOutputStream constructor threw.
                        IoUtils.closeQuietly(fos);
                    }
                }
            }
        }
    }
}
