/*
 * Loads a picture file downsampled by a power of two so it is not decoded far above the size it is
 * shown.
 */
package pnv.pnv2.mk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 图片缩放: a picture file read at about the size it is shown. */
public class PictureUtils {

    /** The picture at path sampled down to about width x height; null when there is none. */
    public static Bitmap getScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles while both halves still cover the target: a 4000x3000 file for 1000x700 gives
        // sample 4, decoded at 1000x750. An unreadable file leaves both bounds at 0 and sample at
        // 1.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
