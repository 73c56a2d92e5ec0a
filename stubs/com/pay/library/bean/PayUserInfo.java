/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.bean;

public class PayUserInfo {

    public final String userid;
    public final String token;
    public final String uid;
    public final JsPayParams params;

    public PayUserInfo(String userid, String token, String uid, JsPayParams params) {
        this.userid = userid;
        this.token = token;
        this.uid = uid;
        this.params = params;
    }
}
