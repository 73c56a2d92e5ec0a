/*
 * Bean for one payment order, filled either through the no-argument constructor and setters or all
 * at once through the full constructor, then serialized through its getters.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * An order the payment page hands to the app. Its JSON field names are those of
 * com.pay.library.bean.JsPayParams, which H5Utils fills from it by a JSON round trip.
 */
public class PayParams implements BaseEntity {
    /**
     * iap and payType are passed through untouched; nothing here checks their values.
     */
    private String iap;
    private String payType;
    private String orderId;
    private String productId;
    private String title;
    private String description;
    /**
     * price is a whole number while money is text; both are carried as they are, with no
     * conversion between them.
     */
    private int price;
    private String money;

    public PayParams() {
    }

    /**
     * The arguments follow the field order; most are Strings, so swapping two of them still
     * compiles.
     */
    public PayParams(String iap, String payType, String orderId, String productId, String title, String description, int price, String money) {
        this.iap = iap;
        this.payType = payType;
        this.orderId = orderId;
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.money = money;
    }

    /**
     * Each getter's property name becomes a JSON key in the round trip, so renaming one changes
     * the key that JsPayParams is filled from.
     */
    public String getIap() {
        return iap;
    }

    public void setIap(String iap) {
        this.iap = iap;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
