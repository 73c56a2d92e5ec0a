/*
 * Writes info-level messages under the tag "common" only while Custom.isLog is true; null becomes
 * "null".
 */
package com.common.util;

import android.util.Log;

import com.common.content.Custom;

/**
 * 日志，受 Custom.isLog 控制
 */
public class LogUtils {

    private static final String TAG = "common";

    public static void i(String msg) {
        if (Custom.isLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
