package cn.dralenex.cloudstorage.common.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "cloudstorage";

    public static void e(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }
}
