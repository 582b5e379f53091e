package com.pelralia.watermachines.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: the file path of a picked picture, and a JPEG copy at a given quality.
 */
public class PictureActionUtil {

    /**
     * Writes srcPath as a JPEG of the given quality (0..100) to outPath and returns outPath.
     */
    public static String compressImage(String srcPath, String outPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(fos);
        }
        return outPath;
    }

    /**
     * A file URI gives its path; a content URI the media store's DATA column.
     */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getImagePath(context, uri);
    }
}
