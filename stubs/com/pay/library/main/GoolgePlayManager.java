/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pay.library.bean.PayUserInfo;
import com.pay.library.db.GooglePayConsumeDb;
import com.pay.library.itf.PayResultCallBack;

import org.json.JSONObject;

/**
 * A purchase does not complete here: doPurchase answers pay_fail(BILLING_UNAVAILABLE) on the main
 * thread. Only a test's own call to completeNextPurchaseForTest makes the next purchase (one)
 * succeed: it is then kept in GooglePayConsumeDb and answered with pay_success.
 */
public class GoolgePlayManager {

    /** Google Play billing is not available on this machine. */
    public static final int BILLING_UNAVAILABLE = 3;

    private static final GoolgePlayManager instance = new GoolgePlayManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String testPurchaseToken;

    public static GoolgePlayManager l() {
        return instance;
    }

    /** For tests only: the next purchase succeeds with this purchase token. */
    public synchronized void completeNextPurchaseForTest(String purchaseToken) {
        testPurchaseToken = purchaseToken;
    }

    public void doPurchase(Activity activity, GooglePayClient client, PayUserInfo userInfo, final PayResultCallBack callBack) {
        final String token;
        synchronized (this) {
            token = testPurchaseToken;
            testPurchaseToken = null;
        }
        if (token == null || userInfo == null || userInfo.params == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.pay_fail(BILLING_UNAVAILABLE);
                }
            });
            return;
        }
        final String orderId = userInfo.params.orderId;
        String report;
        try {
            report = new JSONObject()
                    .put("userid", userInfo.userid)
                    .put("uid", userInfo.uid)
                    .put("orderId", orderId)
                    .put("productId", client.productId)
                    .put("purchaseToken", token)
                    .toString();
        } catch (Exception e) {
            report = "{}";
        }
        new GooglePayConsumeDb(activity).msg_insert(orderId, report);
        final String jsPayParams = report;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.pay_success(token, orderId, jsPayParams);
            }
        });
    }
}
