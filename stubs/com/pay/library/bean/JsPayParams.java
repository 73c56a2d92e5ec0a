/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.bean;

/**
 * The order that the pay page hands over; filled by JSON field name from the cloud-storage
 * PayParams.
 */
public class JsPayParams {

    public String iap;
    public String orderId;
    public String productId;
    public String title;
    public String description;
    public int price;
    public String money;

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "JsPayParams{iap=" + iap + ", orderId=" + orderId + ", productId=" + productId
                + ", title=" + title + ", price=" + price + ", money=" + money + "}";
    }
}
