/*
 * Logs info under the module's fixed tag; a null msg prints as "null".
 */
package cn.dralenex.cloudstorage.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "cloudstorage";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
