/*
 * A lazily created singleton that owns a main-looper handler and one background thread. Tasks
 * given to runSingleThread run one at a time, in the order they were submitted.
 */
package pnv.pnv2.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具: runs work on the main thread, now or after a delay, or one after another on a single
 * background thread.
 */
public class ThreadUtils {

    private static volatile ThreadUtils ins;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService single = Executors.newSingleThreadExecutor();

    public static ThreadUtils getIns() {
        // Double-checked locking: the volatile field keeps a half-built instance from being seen,
        // and the second check stops two threads from each creating one.
        if (ins == null) {
            synchronized (ThreadUtils.class) {
                if (ins == null) {
                    ins = new ThreadUtils();
                }
            }
        }
        return ins;
    }

    /** Runs at once when called on the main thread, else posts it there. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        // The delayed form always posts, even from the main thread, so it never runs inline.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void runSingleThread(Runnable runnable) {
        single.execute(runnable);
    }
}
