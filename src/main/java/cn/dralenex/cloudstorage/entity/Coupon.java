/*
 * Holds a coupon's id, display name and amount, all as strings with no parsing or checks; it is
 * Serializable through BaseEntity, so it can ride in an Intent extra.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * A coupon the user picked for the order on the payment page.
 */
public class Coupon implements BaseEntity {
    private String id;
    private String name;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
