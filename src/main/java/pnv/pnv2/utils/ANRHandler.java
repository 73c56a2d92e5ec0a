/*
 * Starts at most one daemon watchdog thread that measures whether the main looper still runs
 * posted work. Each round it posts a runnable that stores a new tick value, then sleeps INTERVAL.
 * If the value has not arrived by then, it logs the main thread's stack through LogTools.
 */
package pnv.pnv2.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * ANR 检测: when switched on, a watchdog thread checks every 5 s that the main thread still runs
 * its messages, and logs the main thread's stack when it has hung for that long.
 */
public class ANRHandler {

    private static final long INTERVAL = 5000;
    private static Thread watchdog;
    /**
     * Written only by the main thread and read by the watchdog, hence volatile.
     */
    private static volatile long tick;

    public static synchronized void startWatchRNA(boolean on) {
        // A call with false, or any call after the watchdog exists, does nothing. Once started,
        // the watchdog cannot be stopped through this class.
        if (!on || watchdog != null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        watchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    final long sent = tick + 1;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            tick = sent;
                        }
                    });
                    try {
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Example: tick is 7, so 8 is posted. If the main thread is stuck for the
                    // whole 5000 ms, tick is still 7 and the stack is logged. The next round posts
                    // 8 again.
                    if (tick != sent) {
                        StringBuilder sb = new StringBuilder("main thread not responding:");
                        for (StackTraceElement el : Looper.getMainLooper().getThread().getStackTrace()) {
                            sb.append("\n    at ").append(el);
                        }
                        LogTools.e("ANR", sb.toString());
                    }
                }
            }
        }, "anr-watchdog");
        // Daemon, so the endless loop never keeps the process alive. An interrupt during the sleep
        // ends the thread.
        watchdog.setDaemon(true);
        watchdog.start();
    }
}
