/*
 * Routes the app's cloud-storage, 4G renewal, coupon and balance actions into either the
 * cloud-storage SDK (through the CSM builder) or an H5Activity that carries an H5Info.
 * onCloudButtonClick first asks CloudPresenter.showArea for the device's area host and license
 * key. It then adds the AI and dual-authentication flags stored on the device and hands everything
 * to toOnCloud, which repoints the SDK host and opens the SDK list screen. A failed lookup
 * branches by code: 401 shows the forced-logout dialog and 550 opens the renewal page. Each entry
 * point reads the user id from shared preferences and the auth key from LoginData when it is
 * called, so nothing is cached between calls.
 */
package pnv.pnv2.utils.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.BalanceInfo;
import cn.dralenex.cloudstorage.entity.ProductInfo;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;
import cn.dralenex.cloudstorage.feature.view.CloudStorageListActivity;

import com.alibaba.fastjson.JSON;
import com.common.content.ContentCommon;
import com.common.data.LoginData;
import com.common.http.HttpUtils;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;
import com.pay.library.itf.PayActionCall;
import com.pay.library.query.GooglePay;
import com.pay.library.utils.PayLog;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.activity.CloudStoragePayActivity;
import pnv.pnv2.activity.cloudstorage.CloudStorageCouponScanActivity;
import pnv.pnv2.activity.h5.H5Info;
import pnv.pnv2.activity.h5.view.H5Activity;
import pnv.pnv2.bean.results.OfflineBean;
import pnv.pnv2.bean.results.RsAreaShow;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mvp.helper.CTimeHelper;
import pnv.pnv2.mvp.presenter.CloudPresenter;
import pnv.pnv2.rx.RxCallBack;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

public class CloudButtoClickHelper {

    public static final String URL_RENEW_4G_BASE = "https://payment-vstc-china.eye4.cn/";
    /**
     * The three 4G endpoints below are built from this path, so changing it or its base moves all
     * of them.
     */
    public static final String URL_RENEW_4G = URL_RENEW_4G_BASE + "G4";
    public static final String URL_RENEW_4G_status = URL_RENEW_4G + "/v1/card/show";
    public static final String URL_RENEW_4G_order = URL_RENEW_4G + "/v1/mineOrder?";
    public static final String URL_RENEW_4G_cache = URL_RENEW_4G + "/v1/card/add";

    public static final String URL_RENEW_4G_test = "http://192.168.253.237:30003/";

    private static final String API_HOST_COUPON = "https://api.eye4.cn/";
    private static final String URL_COUPON = "https://wallet.eye4.cn/";
    private static final String URL_RENEW = "https://payment.eye4.cn/v2/Android?uid=";

    /**
     * The JVM initializes HelperHolder once, on the first getInstance call, so every caller shares
     * one instance without explicit locking.
     */
    private static class HelperHolder {
        private static CloudButtoClickHelper helper = new CloudButtoClickHelper();
    }

    public static CloudButtoClickHelper getInstance() {
        return CloudButtoClickHelper.HelperHolder.helper;
    }


    /**
     * Here uid is the device id and pwd is the device password. callBack receives true once the
     * area lookup succeeds and false when it fails, whatever navigation follows.
     */
    public void onCloudButtonClick(final Context context, final String uid, final String pwd, final RxOnFinishListenner<Boolean> callBack) {
        final String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;

        // The stored insert time for this device is turned into a string and forwarded to the SDK
        // as the inserttime extra.
        long insertTime = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        Log.e("vst", "CTimeHelper.long2string(insertbean)" + CTimeHelper.long2string(insertTime));
        String inserttime = CTimeHelper.long2string(insertTime);

        CloudPresenter.showArea(userid, authkey, uid, new RxCallBack<RsAreaShow>() {
            @Override
            public void onSuccess(RsAreaShow result) {
                // The caller is notified before navigation starts, so a later failure to launch
                // the screen is not reported through callBack.
                callBack.onFinish(true);
                String host = result.getUrl();
                // An empty or null area URL falls back to the default API host, so the SDK always
                // gets a non-empty host.
                if (TextUtils.isEmpty(host))
                    host = "https://api.eye4.cn";
                String licenseKey = result.getLicenseKey();


                //云存储 还有AI功能的时候刷新token加AI的状态
                String language = LanguageUtil.getCurrentForService();
                String strAI = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_ai");
                boolean boolAI = false;
                // AI counts as supported only when the stored value is exactly "1"; null, "0" or
                // any other value leaves it false.
                if (strAI != null) {
                    if ("1".equals(strAI)) {//翻译对应， 0=不支持，1=支持
                        boolAI = true;
                    }
                }
                // Concatenating with an empty string turns the permission into text for the string
                // intent extra.
                String permission = "" + DualauthenticationData.getInstance().getPermission(uid);
                boolean boolAfModels = checkDualauthenticationAF(context, uid);


                // The SDK screen is launched before the push-user command is sent to the device,
                // so the two happen independently.
                toOnCloud(context, host, uid, pwd, inserttime, licenseKey, permission, boolAI, boolAfModels);
                // Builds the device CGI query that sets the push user, using admin as the user
                // name and the device password for both the login and the new password.
                // NativeCaller then sends it to the device with this uid.
                String cmd = "set_update_push_user.cgi" + "?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                NativeCaller.TransferMessage(uid, cmd, 1);
                LogUtils.i("-----" + "set_update_push_user.cgi");

                LogUtils.i("userid--" + userid);
                LogUtils.i("host--" + host);
                LogUtils.i("uid--" + uid);
                LogUtils.i("licenseKey--" + licenseKey);
                LogUtils.i("permission--" + permission);
                LogUtils.i("authkey--" + (TextUtils.isEmpty(authkey) ? "empty" : "set"));
                LogUtils.i("language1--" + language);
            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFinish(false);
                // On 401 the failure message is a JSON body, parsed into OfflineBean to show when
                // and from which client the session was last used.
                if (code == 401) {
                    OfflineBean offlineBean = new Gson().fromJson(message, OfflineBean.class);
                    ForcedLogoutDialogHelper.L().showDialog(context, offlineBean.getLast_time(), offlineBean.getClient_name());
                } else if (code == 550) {
                    // Code 550 sends the user to the H5 renewal page for this device instead of
                    // the cloud list.
                    openRechargeCard(context, uid);
                }
            }
        });
    }

    public void toOnCloud(Context context, String host, String uid, String pwd, String inserttime, String licenseKey, String permission, boolean boolAi, boolean boolAfModels) {
        // The host must be reset before the activity starts so that the SDK's requests go to the
        // area host returned by showArea.
        AM.api().resetHost(host);
        //跳转到跳转到SDK提供的Activity
        Intent intent = new Intent(context, CloudStorageListActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", uid);
        intent.putExtra("pwd", pwd);
        //设置平台相关信息，这里需要注意，userId对应的是[天眼账号]，而uid对应的是[设备id]
        intent.putExtra("userId", HttpUtils.getUserid());
        intent.putExtra("authkey", HttpUtils.getToken());
        intent.putExtra("inserttime", inserttime);
        intent.putExtra("licenseKey", licenseKey);
        intent.putExtra("permission", permission);

        intent.putExtra("aiAi", boolAi);
        intent.putExtra("boolAfModels", boolAfModels);
        //----------------------H5跳转参数------------------------//
        {
            // This renewal intent is not started here; it travels as the renewClickIntent extra
            // inside the SDK intent.
            Intent renewIntent = new Intent(context, H5Activity.class);
            H5Info h5Info = new H5Info();
            // The renewal URL is URL_RENEW followed by the uid and the oemId parameter, the same
            // form openRechargeCard builds.
            h5Info.url = URL_RENEW + uid + "&oemId=ISRP";
            h5Info.uid = uid;
            h5Info.pwd = pwd;
            renewIntent.putExtra("h5_Info", h5Info);
            intent.putExtra("renewClickIntent", renewIntent);
        }
        //----------------------------------------------------//
        context.startActivity(intent);
    }


    /**
     * Opens the H5 4G renewal page for a SIM card, identified by ccid, signa and the operator
     * mapped through AppUtils.get4GOperator.
     */
    public void on4GButtonClick(Context context, String uid, String ccid, String signa, String operator) {
        final String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        LogTools.debug("on4GButtonClick", "URL_RENEW_4G--" + URL_RENEW_4G);
        LogTools.debug("on4GButtonClick", "ccid--" + ccid + "--licenseKey--0oprater" + operator + "signa" + signa);


        // Each component is masked and shifted out of the packed int and the alpha bits are
        // dropped. For example, 0xFF112233 gives red 17, green 34 and blue 51, so rgb becomes
        // "[17,34,51]".
        int color = Color.parseColor("#03A9F4");
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        String rgb = "[" + red + "," + green + "," + blue + "]";

        //----------------------H5跳转参数------------------------//
        {
            Intent intent = new Intent(context, H5Activity.class);
            H5Info h5Info = new H5Info();
            // The URL is URL_RENEW_4G, then "/?rgb=" with the bracketed triple, then the oemId
            // parameter.
            h5Info.url = URL_RENEW_4G + "/" + "?" + "rgb=" + rgb + "&oemId=ISRP";
            h5Info.uid = uid;
            h5Info.ccid = ccid;
            h5Info.signa = signa;
            h5Info.operator = AppUtils.get4GOperator(operator);
            intent.putExtra("h5_Info", h5Info);
            context.startActivity(intent);
        }
        //----------------------------------------------------//
    }

    //云存储 还有AI功能的时候刷新token加双认证的状态
    private boolean checkDualauthenticationAF(Context context, String uid) {
        // Returns true only when device_dualauthentication_support is exactly "0" and camera_ai is
        // exactly "1"; a missing value or any other value returns false.
        String strDualauthenticationSupport = MySharedPreferenceUtil.getDeviceInformation(context, uid, "device_dualauthentication_support");
        String strAI = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_ai");
        if (strDualauthenticationSupport != null && "0".equals(strDualauthenticationSupport) && strAI != null && "1".equals(strAI)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null context returns quietly; otherwise this opens the SDK recharge page for the account,
     * not for a single device.
     */
    public void queryBalance(Context context) {
        if (context == null)
            return;

        final String userId = MySharedPreferenceUtil.getString(context, "userid", "");

        final String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // Passing an empty uid leaves the list URL unchanged, because createRenewParams appends
        // uid to it. The final openRechargeCard call is the SDK builder's method, not this class's
        // one.
        CSM createParams = createRenewParams(context, "https://payment-vstc.eye4.cn/v2/list", "")
                .userId(userId)
                .authkey(authKey);
        createParams.openRechargeCard();
    }

    /**
     * Used as the fallback when the area lookup fails with 550; it opens the per-device renewal
     * page in H5Activity.
     */
    public void openRechargeCard(Context context, String uid) {
        //----------------------H5跳转参数------------------------//
        {
            Intent intent = new Intent(context, H5Activity.class);
            H5Info h5Info = new H5Info();
            String url = CloudButtoClickHelper.URL_RENEW + uid + "&oemId=ISRP";
            h5Info.url = url;
            h5Info.uid = uid;

            intent.putExtra("h5_Info", h5Info);
            context.startActivity(intent);
        }
        //----------------------------------------------------//
    }

    /**
     * Opens the SDK coupon page with the wallet web URL and the coupon API host. QR scanning is
     * delegated to CloudStorageCouponScanActivity.
     */
    public void openCoupon(Context context) {
        final String userId = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        String language = LanguageUtil.getCurrentForService();
        CSM.with(context)
                .webUrl(URL_COUPON)
                .couponApiHost(API_HOST_COUPON)
                .language(language)
                .userId(userId)
                .authkey(authKey)
                .language(language)
                .qrCodeIntent(new Intent(context, CloudStorageCouponScanActivity.class))
                .openCoupon();
    }

    /**
     * Reads a firmware value from the system_firm preferences and returns "0" when the key is
     * absent.
     */
    private String getSystemVer(String key) {
        String str_SystemVersion = BaseApplication.getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE).getString(key, "0");
        return str_SystemVersion;
    }

    /**
     * Shared builder for renewal screens. The web URL is webUrl followed by uid, the device cover
     * path is the image directory plus uid, and payment runs through CloudStoragePayActivity.
     * Callers still need to add the user id and auth key before opening a page.
     */
    private CSM createRenewParams(Context context, String webUrl, String uid) {
        String savePicPath = ContentCommon.BASE_SDCARD_IMAGESIPM + uid;
        String language = LanguageUtil.getCurrentForService();
        return CSM.with(context)
                .webUrl(webUrl + uid)
                .language(language)
                .couponApiHost(API_HOST_COUPON)
                .deviceCover(savePicPath == null ? "" : savePicPath)
                .qrCodeIntent(new Intent(context, CloudStorageCouponScanActivity.class))
                .isH265(false)
                .payIntent(new Intent(context, CloudStoragePayActivity.class))
                .productInfoQuerier(getProductInfoQuerier(context));
    }

    /**
     * Static, and a new anonymous querier is returned on each call; createRenewParams is what
     * hands it to the SDK.
     */
    public static ProductInfoQuerier getProductInfoQuerier(Context context) {
        return new ProductInfoQuerier() {
            @Override
            public void query(List<String> productIds, final CommonCallback<List<ProductInfo>> productInfoCallback) {
                // Only logs the requested ids; the callback is never invoked
                LogUtils.i("查询商品信息 = " + productIds);
            }
        };
    }


    /**
     * Asks GooglePay for the listed product ids and forwards the result to commonCallback. Any
     * exception thrown while the query is being started is caught and ignored, so the caller then
     * gets no callback.
     */
    public void queryProductInfoToGoogle(Context context, List<String> list, final CommonCallback<List<com.pay.library.query.ProductInfo>> commonCallback) {
        try {
            Log.v("GooglePay", "android plugin：queryProductInfoToGoogle productIds=" + list);
            GooglePay.getIns(context).queryProductInfo(list, new PayActionCall<List<com.pay.library.query.ProductInfo>>() {
                @Override
                public void onCall(List<com.pay.library.query.ProductInfo> resultBean) {
                    if (resultBean != null) {
                        PayLog.print("GooglePay 查询到的产品信息-" + JSON.toJSONString(resultBean));
                    }
                    // The result is copied into a new ArrayList so that the callback receives its
                    // own list rather than the one GooglePay passed in.
                    List<com.pay.library.query.ProductInfo> cccList = new ArrayList<>();
                    cccList.addAll(resultBean);
                    if (commonCallback != null) {
                        commonCallback.call(cccList);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * A null context returns without invoking callback. Otherwise the SDK fetches the balance with
     * the current user id, auth key and language and reports it through callback.
     */
    public void queryBalanceInfo(Context context, CommonCallback.CancelerCallback<BalanceInfo> callback) {
        if (context == null)
            return;
        final String userId = MySharedPreferenceUtil.getString(context, "userid", "");

        final String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;

        String language = LanguageUtil.getCurrentForService();
        CSM.with(context)
                .userId(userId)
                .authkey(authKey)
                .language(language)
                .couponApiHost(API_HOST_COUPON)
                .queryBalanceInfo(callback);
    }

}
