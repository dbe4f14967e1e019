/*
 * Corrects the orientation of a decoded photo by reading the EXIF orientation tag from its file
 * and rotating the bitmap to match.
 */
package lv.inbox.mailapp.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageTool {

    /**
     * Turns bitmap, decoded from the image file at path, upright by the file's EXIF orientation.
     * Without EXIF data, or when it cannot be read, the bitmap is returned as it is.
     */
    public static Bitmap rotateImage(String path, Bitmap bitmap) {
        int orientation;
        try {
            orientation = new ExifInterface(path)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        int degrees;
        // Only the three pure rotations are handled; mirrored or transposed orientations return
        // the bitmap unrotated, as NORMAL and unknown values do.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            default: return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 swaps the width and height, so a 4000x3000 bitmap comes back
        // 3000x4000; filter true smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
