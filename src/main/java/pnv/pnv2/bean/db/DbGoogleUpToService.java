/*
 * Pairs an order id with its purchase string; both are set once in the constructor and only read
 * afterwards, with no check for null or empty values.
 */
package pnv.pnv2.bean.db;

/** A Google Play order still to be reported to the server (looked up by orderId). */
public class DbGoogleUpToService {

    private String orderId;
    private String purchase;

    public DbGoogleUpToService(String orderId, String purchase) {
        this.orderId = orderId;
        this.purchase = purchase;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchase() {
        return purchase;
    }
}
