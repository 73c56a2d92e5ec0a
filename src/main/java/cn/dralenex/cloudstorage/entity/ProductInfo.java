/*
 * Pairs a store product id with its price text as returned through ProductInfoQuerier's callback;
 * the price is shown as text and never parsed here.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * A store product offered on the recharge page, with its localized price.
 */
public class ProductInfo implements BaseEntity {
    private String productId;
    private String price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
