/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.itf;

import android.content.Context;

import com.pay.library.query.CommonCallback;
import com.pay.library.query.ProductInfo;

import java.util.List;

public interface PayResultCallBack {
    void initFail(String e);

    void pay_success(String purchaseToken, String OrderId, String jsPayParams);

    void pay_fail(int errorCode);

    void multiple_purchases();

    void consume(boolean isSendError);

    void queryProductInfoToGoogle(Context context, List<String> skuList, CommonCallback<List<ProductInfo>> commonCallback);

    void pay();
}
