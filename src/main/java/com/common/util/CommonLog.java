/*
 * Writes debug messages under the tag CommonLog only while Custom.isLog is true; null prints as
 * "null".
 */
package com.common.util;

import android.util.Log;

import com.common.content.Custom;

/**
 * 公共模块调试输出，受 Custom.isLog 控制
 */
public class CommonLog {

    public static void print(String msg) {
        if (Custom.isLog) {
            Log.d("CommonLog", String.valueOf(msg));
        }
    }
}
