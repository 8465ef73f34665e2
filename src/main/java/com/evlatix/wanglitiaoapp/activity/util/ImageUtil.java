/*
 * Decodes a picked photo for preview and turns it upright according to its EXIF orientation.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {
    /** Null when the file cannot be decoded. */
    public static Bitmap returnRotatePhoto(String path, Context context) {
        // Decodes at full resolution with no sampling, so a large photo is held in memory at its
        // full size.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int degree = 0;
        try {
            // Opens the file again to read its EXIF data. A missing orientation tag gives
            // ORIENTATION_NORMAL, which leaves degree at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Mirrored or transposed orientations keep
            // degree 0 and come back unrotated.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
        } catch (IOException e) {
            // When the EXIF data cannot be read, the decoded bitmap is returned unrotated instead
            // of failing.
            return bitmap;
        }
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new rotated bitmap with filtering. For 90 or 270 degrees the sides swap, so a
        // 4000x3000 photo returns as 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
