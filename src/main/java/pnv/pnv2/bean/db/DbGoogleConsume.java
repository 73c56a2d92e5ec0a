/*
 * Holds a single product id, set once in the constructor, with no setter afterwards.
 */
package pnv.pnv2.bean.db;

/** A Google Play product whose purchase was started (looked up by productId). */
public class DbGoogleConsume {

    private String productId;

    public DbGoogleConsume(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
