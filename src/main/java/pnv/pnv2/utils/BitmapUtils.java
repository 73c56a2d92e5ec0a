/*
 * Writes a bitmap as a full-quality JPEG under the images folder, named by the device id alone.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.content.ContentCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 快照: a camera's snapshot kept as its picture in the device list (images/<did>). */
public class BitmapUtils {

    public static boolean saveBmpToSDcard(Context context, String did, Bitmap bmp) throws IOException {
        // The file name is the did appended to the folder constant. Missing parent folders are
        // created, an existing file is overwritten, and write errors reach the caller as
        // IOException.
        File file = new File(ContentCommon.BASE_SDCARD_IMAGESIPM + did);
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
    }
}
