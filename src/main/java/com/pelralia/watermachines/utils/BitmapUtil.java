/*
 * Loads and prepares bitmaps in two ways. One loads a profile image from the icon directory, with
 * a bundled default header as the fallback. The other decodes an image file downsampled and
 * rotated to match its EXIF orientation. decodeSampledBitmap reads the orientation first, measures
 * the image without decoding pixels, decodes at a reduced size, and then rotates through
 * rotateBitmap.
 */
package com.pelralia.watermachines.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.storage.FileStorage;

import java.io.File;
import java.io.IOException;

public final class BitmapUtil {
    
    /**
     * 旋转bitmap
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap){
        // Bitmap.createBitmap with this matrix returns a new bitmap sized to the rotated bounds;
        // the final true turns on filtering for smoother edges.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    /**
     * 加载本地图片，如果本地没有就采用默认图片
     */
    public static Bitmap loadBitmap(Context context, String fileName){
        Bitmap bitmapUser = null;
        // A blank name (null or whitespace only, as StringUtil.isEmpty defines it) goes straight
        // to the default header.
        if(StringUtil.isEmpty(fileName)){
            bitmapUser = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_header);
        }else{
            File dir = new FileStorage().getIconDir();
            File file = new File(dir, fileName);
            if(!file.exists()){
                bitmapUser = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_header);
            }else{
                String filePath = file.getAbsolutePath();
                bitmapUser = BitmapFactory.decodeFile(filePath);
            }
            // Covers a file that exists but cannot be decoded, so it still yields the default
            // header.
            if(null == bitmapUser){
                bitmapUser = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_header);
            }
        }
        return bitmapUser;
    }
    
    /**
     * 按长边约400像素采样解码，并按EXIF方向旋转
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        int sampleSize = 1;
        int orientation = getExifRotation(filePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, giving the
        // size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // The sample size is the longer side divided by 400, truncated. A 3000x2000 image gives 7,
        // which BitmapFactory rounds down to the power of two 4, so it decodes at 750x500. Square
        // images match neither branch and keep a sample size of 1.
        if (options.outWidth > options.outHeight && options.outWidth > 400) {
            sampleSize = (int) (options.outWidth / 400f);
        } else if (options.outWidth < options.outHeight && options.outHeight > 400) {
            sampleSize = (int) (options.outHeight / 400f);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, options);
        // Only 90, 180 and 270 trigger a rotation; 0 means normal orientation or a failed EXIF
        // read.
        if(Math.abs(orientation) > 0){
            sourceBitmap = rotateBitmap(orientation,sourceBitmap);
        }
        return sourceBitmap;
    }
    
    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. It returns 0 for normal,
     * missing or mirrored orientations and when the EXIF data cannot be read.
     */
    public static int getExifRotation(String filePath) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

}
