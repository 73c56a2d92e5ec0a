/*
 * Installs itself as the default uncaught-exception handler, chained to the handler that was there
 * before. On a crash it writes the thread name and stack trace to a timestamped file. It then
 * hands the exception on, so the usual crash handling still runs.
 */
package pnv.pnv2.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常监听: when switched on, an uncaught exception is written to crash/<time>.txt under the app's
 * files before the system handles it as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler next;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler next) {
        // The application context is kept because the handler lives for the whole process.
        this.context = context;
        this.next = next;
    }

    public static void start(Context context, boolean on) {
        if (!on || context == null) {
            return;
        }
        // The previous default is read before it is replaced. Calling start twice would chain a
        // second CrashHandler in front of the first.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(context.getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        try (PrintWriter w = new PrintWriter(new FileWriter(new File(dir, name)))) {
            w.println("thread " + t.getName());
            e.printStackTrace(w);
        } catch (Exception ignored) {
            // nothing more can be done while crashing
        }
        // Passing the exception on is what lets the process end as usual. A write failure above is
        // swallowed so that this step still runs.
        if (next != null) {
            next.uncaughtException(t, e);
        }
    }
}
