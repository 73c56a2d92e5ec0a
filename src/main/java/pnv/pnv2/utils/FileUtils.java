/*
 * Picks the app's cache folder, places head pictures under it, and shrinks large pictures before
 * upload. scal reads only the picture's bounds first, and decodes it at a reduced sample size only
 * when its longest side exceeds MAX_SIDE. On every failure it falls back to the original file.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 文件缓存: the app's cache folder, the account's head picture and uploads made small. */
public class FileUtils {

    /** The head pictures' folder under the cache folder. */
    public static final String AP_UHEAD_PATH = "/head/";
    /** The longest side of a picture that is uploaded. */
    private static final int MAX_SIDE = 640;

    /** The external cache folder when there is one, else the internal one. */
    public static String getDiskCacheDir(Context context) {
        // getExternalCacheDir gives null when external storage is unavailable, hence the internal
        // fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /** Where the account's head picture is kept (account + ".jpg"). */
    public static File getUserHeadCache(Context context, String account) {
        File dir = new File(getDiskCacheDir(context) + AP_UHEAD_PATH);
        dir.mkdirs();
        // The folder is created on every call. The file itself is only named, not created.
        return new File(dir, account + ".jpg");
    }

    /**
     * The picture at uri scaled so its longest side is at most 640 px, as a JPEG beside it
     * ("_s.jpg"); the file itself when it is small already or cannot be read as a picture.
     */
    public static File scal(Uri uri) {
        File file = new File(uri.getPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the size is read here, no pixels. A file that is not a picture leaves outWidth and
        // outHeight at -1, so side is -1 and the file comes back as is.
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        if (side <= MAX_SIDE) {
            return file;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Example: a 2000 x 1500 picture gives side 2000. 2000 / 640 is 3.125, rounded up to 4, so
        // the picture is decoded at 500 x 375.
        opts.inSampleSize = (int) Math.ceil(side / (double) MAX_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            return file;
        }
        // The small copy sits beside the original, so a.jpg becomes a.jpg_s.jpg, overwriting any
        // earlier copy.
        File out = new File(file.getParent(), file.getName() + "_s.jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            // The bitmap is recycled on every path. Only the file is returned, so nothing else
            // holds the bitmap.
            bitmap.recycle();
        }
    }
}
