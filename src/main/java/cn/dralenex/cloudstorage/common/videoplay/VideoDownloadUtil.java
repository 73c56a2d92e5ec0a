/*
 * Path helpers on external storage, shared by VideoDownloader and VideoDiskUsage. cacheDir is
 * package-private, so only this package reaches the cache.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.os.Environment;

import java.io.File;

/**
 * Where clips are downloaded (the cache that VideoDiskUsage clears) and merged videos are saved.
 */
public class VideoDownloadUtil {

    static File cacheDir() {
        return new File(Environment.getExternalStorageDirectory(), "CloudStorage/cache");
    }

    public static boolean fileExists(File file) {
        // An existing but empty file counts as absent, so VideoDownloader fetches it again.
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * A merged video of a camera's day, in the phone's pictures: DCIM/CloudStorage/uid_date_name.mp4.
     */
    public static File getOutMergeMP4File(String uid, String date, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/CloudStorage");
        // This runs on every lookup, so the folder exists before the caller writes. The false that
        // mkdirs returns for an existing folder is ignored.
        dir.mkdirs();
        return new File(dir, uid + "_" + date + "_" + name + ".mp4");
    }

    public static void delete(File file) {
        if (file != null) {
            file.delete();
        }
    }
}
