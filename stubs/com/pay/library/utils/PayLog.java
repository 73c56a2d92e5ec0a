/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.utils;

import android.util.Log;

public class PayLog {

    public static void print(String msg) {
        Log.d("PayLog", String.valueOf(msg));
    }
}
