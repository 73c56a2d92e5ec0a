/*
 * Logs errors and debug messages under the same fixed tag, formatting only when arguments are
 * passed.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "cloudstorage";

    public static void e(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    /** msg with its %s, %d and %b filled from args, as String.format does. */
    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // With no args, msg is logged as it is, so a literal % in it never goes through
        // String.format.
        return args.length == 0 ? msg : String.format(msg, args);
    }
}
