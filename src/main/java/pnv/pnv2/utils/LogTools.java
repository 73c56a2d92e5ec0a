/*
 * Thin wrappers over android.util.Log. The one-argument methods fix the tag (vst, api, config or
 * rzi) and take the log level from the method name.
 */
package pnv.pnv2.utils;

import android.util.Log;

/**
 * 日志工具: every message goes to logcat under its tag ("vst" where the caller gives none).
 */
public class LogTools {

    private static final String TAG = "vst";

    /** Whether the native layer's own log is shown (Custom.showJni). */
    public static boolean showJni = false;

    public static void jniLog(boolean show) {
        // Only stores the flag; none of these logging methods reads it.
        showJni = show;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Same as e(tag, msg) with the default tag.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void api(String msg) {
        Log.d("api", String.valueOf(msg));
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    /**
     * Identical to logW.
     */
    public static void LogWe(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void printConfig(String msg) {
        Log.d("config", String.valueOf(msg));
    }

    public static void rzi(String msg) {
        Log.d("rzi", String.valueOf(msg));
    }
}
