/*
 * A singleton whose clear starts a new thread that deletes the clip cache recursively. The
 * instance's monitor guards mClearThread. A thread reports success only if it is still the
 * registered one when its deletion finishes.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import java.io.File;

/**
 * The disk cache of downloaded clips. clear empties it on its own thread, then calls end(true);
 * a clear that cancel stopped ends with end(false).
 */
public class VideoDiskUsage {
    private static final VideoDiskUsage INSTANCE = new VideoDiskUsage();
    private Thread mClearThread;

    public static VideoDiskUsage get() {
        return INSTANCE;
    }

    public synchronized void clear(final ClearCacheCallable callable) {
        // A second clear replaces the field, so the earlier thread later reports false even though
        // it deleted files too. end is called on this thread, not on the main thread.
        mClearThread = new Thread() {
            @Override
            public void run() {
                delete(VideoDownloadUtil.cacheDir());
                boolean success;
                synchronized (VideoDiskUsage.this) {
                    success = mClearThread == this;
                    if (success) {
                        mClearThread = null;
                    }
                }
                callable.end(success);
            }
        };
        mClearThread.start();
    }

    public synchronized void cancel() {
        // cancel does not stop the deletion; the thread keeps going, and only its report becomes
        // false.
        mClearThread = null;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        // Children go first because File.delete fails on a non-empty directory. The cache
        // directory itself is removed too.
        file.delete();
    }

    public interface ClearCacheCallable {
        void end(boolean success);
    }
}
