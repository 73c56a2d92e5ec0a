/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.main;

import android.content.Context;

public class GooglePayClient {

    final Context context;
    final String productId;

    public GooglePayClient(Context context, String productId) {
        this.context = context;
        this.productId = productId;
    }
}
