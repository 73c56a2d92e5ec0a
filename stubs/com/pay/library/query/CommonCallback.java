/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.query;

public interface CommonCallback<T> {
    void call(T t);
}
