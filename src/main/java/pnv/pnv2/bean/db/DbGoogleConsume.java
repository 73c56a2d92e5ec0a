package pnv.pnv2.bean.db;

/**
 * 本地库中的一行：开始过谷歌购买的商品(productId)
 */
public class DbGoogleConsume {
    private String productId;

    public DbGoogleConsume(String productId) {
        this.productId = productId;
    }
}
