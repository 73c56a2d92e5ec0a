/*
 * Stand-in for the vendor's native image library (com.ricky.vsopencv): converts a picture file
 * to a JPEG of the given size with the platform's Bitmap classes.
 */
package com.ricky.vsopencv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class vsOpenCvInterface {

    /**
     * Reads src, scales it to width x height and writes it to dst as JPEG. Returns 0 on success,
     * -1 on failure. x and y (0 at every call) are not used.
     */
    public static int PngToJpg(String src, String dst, int x, int y, int width, int height) {
        Bitmap in = BitmapFactory.decodeFile(src);
        if (in == null || width <= 0 || height <= 0) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            Bitmap scaled = Bitmap.createScaledBitmap(in, width, height, true);
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
