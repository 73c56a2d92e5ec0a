/*
 * Works out folders on external storage: a package-named root, a per-uid cloud cache beneath the
 * fixed client package, and a lookup that finds a cached file by its name without the extension.
 * Each folder call creates the folder if it is missing, so callers get a path they can list or
 * write to.
 */
package pnv.pnv2.widgets.recordsliderview.utils;

import android.os.Environment;

import java.io.File;

import pnv.pnv2.widgets.recordsliderview.bean.FileType;

/**
 * 应用在外部存储的目录，及云录像缓存文件的查找。
 */
public class MyFileUtils {

    private static final String PACKAGE = "pnv.pnv2.client";
    private static MyFileUtils instances;

    public static synchronized MyFileUtils getInstances() {
        if (instances == null) {
            instances = new MyFileUtils();
        }
        return instances;
    }

    /**
     * 外部存储下以包名命名的目录，不存在时创建
     */
    public static File getSaveFolder(String packageName) {
        File folder = new File(Environment.getExternalStorageDirectory(), packageName);
        // mkdirs also creates any missing parents and does nothing when the folder already exists.
        folder.mkdirs();
        return folder;
    }

    /**
     * 云录像缓存目录：<包名>/cloud/<uid>
     */
    public File getCacheFolder(String uid) {
        File folder = new File(getSaveFolder(PACKAGE), "cloud" + File.separator + uid);
        folder.mkdirs();
        return folder;
    }

    /**
     * @param fileName 不带扩展名的文件名
     * @return 缓存里的该文件，没有时为 null
     */
    public FileType FindFile(String fileName, String uid) {
        // listFiles gives null when the path cannot be listed, which is treated like an empty
        // folder.
        File[] files = getCacheFolder(uid).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // The part after the last dot is dropped: "clip.mp4" gives "clip", "a.b.mp4" gives
                // "a.b", and a name with no dot is compared whole.
                int dot = name.lastIndexOf('.');
                if ((dot < 0 ? name : name.substring(0, dot)).equals(fileName)) {
                    // The first match in listFiles order wins; that order is not specified, so two
                    // files such as "clip.mp4" and "clip.jpg" may come back either way.
                    return new FileType(fileName, file.getAbsolutePath());
                }
            }
        }
        return null;
    }
}
