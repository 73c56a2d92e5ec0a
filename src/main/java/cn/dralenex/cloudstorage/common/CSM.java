/*
 * Each setter stores a value and returns this, so calls chain, and nothing is checked until an
 * action runs. openRechargeCard and openCoupon turn the stored values into query parameters on
 * webUrl and hand the URI to whatever app handles ACTION_VIEW. queryBalanceInfo posts the account
 * values as JSON through AM and parses the answer into BalanceInfo. with creates a fresh instance
 * every time, so the settings of one call never reach another.
 */
package cn.dralenex.cloudstorage.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.entity.BalanceInfo;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Entry of the cloud-storage module: CSM.with(context) collects the account, device and page
 * settings, then opens the recharge or coupon page or asks the wallet for the balance.
 */
public class CSM {
    private final Context mContext;
    private String uid = "";
    private String userId = "";
    private String authkey = "";
    private String alibaba;
    private String wechat;
    private String google;
    private String cloud;
    private String leave;
    private String cry;
    private String deviceCover;
    private String webUrl;
    /**
     * This value is sent to both the page and the wallet when language is never set.
     */
    private String language = "en";
    /**
     * The default ends with "/" so that "wallet/balance" can be appended directly;
     * queryBalanceInfo adds the slash when a caller's host lacks one.
     */
    private String couponApiHost = AM.DEFAULT_HOST + "/";
    private boolean isH265;
    private Intent payIntent;
    private Intent qrCodeIntent;
    private ProductInfoQuerier productInfoQuerier;

    private CSM(Context context) {
        mContext = context;
    }

    public static CSM with(Context context) {
        return new CSM(context);
    }

    /**
     * Theme of the module's screens.
     */
    public static int theme() {
        return R.style.CStorageTheme;
    }

    public CSM uid(String uid) {
        this.uid = uid;
        return this;
    }

    public CSM userId(String userId) {
        this.userId = userId;
        return this;
    }

    public CSM authkey(String authkey) {
        this.authkey = authkey;
        return this;
    }

    public CSM alibaba(String alibaba) {
        this.alibaba = alibaba;
        return this;
    }

    public CSM wechat(String wechat) {
        this.wechat = wechat;
        return this;
    }

    public CSM google(String google) {
        this.google = google;
        return this;
    }

    public CSM cloud(String cloud) {
        this.cloud = cloud;
        return this;
    }

    public CSM leave(String leave) {
        this.leave = leave;
        return this;
    }

    public CSM cry(String cry) {
        this.cry = cry;
        return this;
    }

    public CSM deviceCover(String deviceCover) {
        this.deviceCover = deviceCover;
        return this;
    }

    public CSM webUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public CSM language(String language) {
        this.language = language;
        return this;
    }

    public CSM couponApiHost(String couponApiHost) {
        this.couponApiHost = couponApiHost;
        return this;
    }

    public CSM isH265(boolean isH265) {
        this.isH265 = isH265;
        return this;
    }

    public CSM payIntent(Intent payIntent) {
        this.payIntent = payIntent;
        return this;
    }

    public CSM qrCodeIntent(Intent qrCodeIntent) {
        this.qrCodeIntent = qrCodeIntent;
        return this;
    }

    public CSM productInfoQuerier(ProductInfoQuerier productInfoQuerier) {
        this.productInfoQuerier = productInfoQuerier;
        return this;
    }

    /**
     * Opens the recharge page (webUrl) for the account and device.
     */
    public void openRechargeCard() {
        openPage(pageUri().build());
    }

    /**
     * Opens the coupon page (webUrl), which talks to couponApiHost.
     */
    public void openCoupon() {
        openPage(pageUri().appendQueryParameter("apiHost", couponApiHost).build());
    }

    private Uri.Builder pageUri() {
        // webUrl must be set before an open call, because Uri.parse throws on null. userId and
        // language are always appended, even when they are empty.
        Uri.Builder builder = Uri.parse(webUrl).buildUpon()
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("language", language);
        // Each optional parameter is appended only when it is non-null and non-empty, in this
        // fixed order. For example, with cloud set to "1" and everything else unset, the URI gains
        // only cloud=1 after userId and language.
        String[][] flags = {{"uid", uid}, {"cloud", cloud}, {"leave", leave}, {"cry", cry},
                {"alibaba", alibaba}, {"wechat", wechat}, {"google", google}};
        for (String[] flag : flags) {
            if (flag[1] != null && !flag[1].isEmpty()) builder.appendQueryParameter(flag[0], flag[1]);
        }
        return builder;
    }

    private void openPage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK. From an Activity, the page joins the current task.
        if (!(mContext instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Asks the wallet (couponApiHost + "wallet/balance") for the balance; onCancel when there is
     * no answer.
     */
    public void queryBalanceInfo(final CommonCallback.CancelerCallback<BalanceInfo> callback) {
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("authkey", authkey);
        body.put("language", language);
        String host = couponApiHost.endsWith("/") ? couponApiHost : couponApiHost + "/";
        AM.api().postUrl(host + "wallet/balance", body.toJSONString(), new AM.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // This runs on the main thread through AM. A body that is not valid JSON makes
                // parseObject throw, and that is not turned into onCancel.
                callback.call(JSON.parseObject(result, BalanceInfo.class));
            }

            @Override
            public void onFailed(int code, String message) {
                // Both HTTP errors and the no-answer code 0 end here; the code and the message are
                // dropped.
                callback.onCancel();
            }
        });
    }
}
