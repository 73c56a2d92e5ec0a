/*
 * Box-blurs a bitmap with two separable averaging passes over an int pixel array. doBlur copies
 * the pixels out, runs blurPass horizontally into tmp, then vertically back into pix, and writes
 * the result into the bitmap.
 */
package com.common.util;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class BitmapTools {

    /**
     * 模糊：对每个像素取半径 radius 内的平均值（先横向后纵向）。
     * canReuseInBitmap 为 true 时直接改写传入的（可改写的）图片，否则在副本上处理。
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The input is reused only when requested and mutable; otherwise a mutable ARGB_8888 copy
        // is blurred.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);
        // The second pass swaps roles: len is the height and step is w, so each column of tmp is
        // averaged.
        blurPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 沿一个方向求均值：len 为每行长度，step 为行内步长，lineStep 为行间步长
    private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so with r = 2 pixel 0 averages indices 0 to
                // 2 (n = 3) instead of five values.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel average.
                out[base + i * step] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
