/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pay.library.itf.PayActionCall;

import java.util.ArrayList;
import java.util.List;

public class GooglePay {

    private static GooglePay ins;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized GooglePay getIns(Context context) {
        if (ins == null) {
            ins = new GooglePay();
        }
        return ins;
    }

    /**
     * Answers on the main thread with one product for each id asked for, in the same order.
     */
    public void queryProductInfo(List<String> productIds, final PayActionCall<List<ProductInfo>> call) {
        final List<ProductInfo> list = new ArrayList<>();
        if (productIds != null) {
            for (String id : productIds) {
                list.add(new ProductInfo(id));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    call.onCall(list);
                }
            }
        });
    }
}
