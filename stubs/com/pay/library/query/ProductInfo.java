/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.query;

/**
 * A product as a query gives it back: only its id is known here, no store price.
 */
public class ProductInfo {

    private String productId;

    public ProductInfo() {
    }

    public ProductInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
