/*
 * Static executors handed out to callers: an unbounded pool for general work, a four-thread pool
 * for P2P work, and an executor that runs tasks on the main thread.
 */
package pnv.pnv2.mk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 线程池: shared pools for common work, P2P connection work and tasks that touch views on the main thread. */
public class ThreadPoolExecutorFactory {

    private static final ExecutorService COMMON = Executors.newCachedThreadPool();
    /**
     * At most four P2P tasks run at once; more wait in the queue.
     */
    private static final ExecutorService P2P = Executors.newFixedThreadPool(4);
    /**
     * Each task is posted to the main looper through a new Handler.
     */
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);

    public static ExecutorService getCommonThreadPool() {
        return COMMON;
    }

    public static ExecutorService getCommonThreadPoolP2p() {
        return P2P;
    }

    public static Executor getMianThreadPool() {
        return MAIN;
    }
}
