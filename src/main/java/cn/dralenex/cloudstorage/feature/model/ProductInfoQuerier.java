/*
 * Asks the host for store products by id; the answer arrives later through the CommonCallback, not
 * as a return value.
 */
package cn.dralenex.cloudstorage.feature.model;

import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.ProductInfo;

import java.util.List;

/**
 * Supplied by the app: looks up the store's products for the given ids.
 */
public interface ProductInfoQuerier {
    void query(List<String> productIds, CommonCallback<List<ProductInfo>> productInfoCallback);
}
