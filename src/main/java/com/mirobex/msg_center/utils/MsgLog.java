/*
 * Writes debug lines under one fixed tag; String.valueOf turns a null message into the text "null"
 * instead of throwing.
 */
package com.mirobex.msg_center.utils;

import android.util.Log;

/**
 * 消息中心日志.
 */
public class MsgLog {
    private static final String TAG = "msg_center";

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
