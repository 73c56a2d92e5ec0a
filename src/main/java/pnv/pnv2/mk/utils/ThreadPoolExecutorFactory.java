package pnv.pnv2.mk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 线程池: shared pools for common work, P2P connection work and short main-flow tasks. */
public class ThreadPoolExecutorFactory {

    private static final ExecutorService COMMON = Executors.newCachedThreadPool();
    private static final ExecutorService P2P = Executors.newFixedThreadPool(4);
    private static final ExecutorService MAIN = Executors.newSingleThreadExecutor();

    public static ExecutorService getCommonThreadPool() {
        return COMMON;
    }

    public static ExecutorService getCommonThreadPoolP2p() {
        return P2P;
    }

    public static ExecutorService getMianThreadPool() {
        return MAIN;
    }
}
