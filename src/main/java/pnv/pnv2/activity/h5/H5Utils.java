/*
 * Answers requests that arrive through a JS bridge; most public methods report a string result
 * through the given CallBackFunction. It sends a push-user CGI command to a camera through
 * NativeCaller, and it reports cloud-storage, trial and camera_ai_depart flags as "1" or "0" from
 * the local database and per-device preferences. It also turns a payment page's JSON into
 * PayParams and then into JsPayParams, so the view can start a Google purchase. Product details
 * are fetched from GooglePay asynchronously and delivered through a CommonCallback. The class
 * keeps no state.
 */
package pnv.pnv2.activity.h5;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.PayParams;

import com.alibaba.fastjson.JSON;
import com.common.util.MySharedPreferenceUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pay.library.bean.JsPayParams;
import com.pay.library.itf.PayActionCall;
import com.pay.library.query.GooglePay;
import com.pay.library.query.ProductInfo;
import com.pay.library.utils.PayLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.activity.h5.contract.H5Contract;
import pnv.pnv2.bean.db.IsSupportCS;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * h5与app交互工具类
 */

public class H5Utils {

    /**
     * 向设备发送推送用户设置的cgi命令
     */
    public void cgi(H5Info h5Info, CallBackFunction function) {
        // The login user and the target push user are both fixed to admin, and the same encoded
        // password is sent as both loginpas and pwd.
        String user = "admin";
        // Encoding stops characters such as & and = in the password from breaking the query
        // string; a null pwd is concatenated as the text "null".
        String pass = encodeParam(h5Info.pwd);
        String cgi = "set_update_push_user.cgi?loginuse=" + user + "&loginpas=" + pass +
                "&user=" + user + "&pwd=" + pass;
        NativeCaller.TransferMessage(h5Info.uid, cgi, 1);
        // "success" is reported as soon as the message is handed to NativeCaller, without waiting
        // for any reply from the device.
        function.onCallBack("success");
    }

    /**
     * Returns null for null input, otherwise the UTF-8 URL encoding, e.g. "a b&c" becomes
     * "a+b%26c".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 判断当前设备UID是否开通云存储
     */
    public void isCloud(Context context, String uid, CallBackFunction function) {
        MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        // Any IsSupportCS row with this uid counts as cloud storage being enabled; no field of the
        // row is read.
        boolean isSupportCS = dbUtils.findSingleBean(IsSupportCS.class, "uid", uid) != null;
        function.onCallBack(isSupportCS ? "1" : "0");
    }

    /**
     * 判断当前设备是否处于试用状态
     */
    public void isTry(Context context, String uid, CallBackFunction function) {
        String isTry = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_crycheck");
        // Only the exact stored string "1" yields "1"; a missing, empty or any other value yields
        // "0".
        function.onCallBack(TextUtils.isEmpty(isTry) || !isTry.equals("1") ? "0" : "1");
    }

    /**
     * 判断当前设备的 camera_ai_depart 标记是否为 1
     */
    public void isAiDepart(Context context, String uid, CallBackFunction function) {
        // Same rule as isTry, applied to the camera_ai_depart key.
        String isTry = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_ai_depart");
        function.onCallBack(TextUtils.isEmpty(isTry) || !isTry.equals("1") ? "0" : "1");
    }

    /**
     * 谷歌支付
     */
    public void googleBuy(String data, H5Contract.View view, CallBackFunction function) {
        Object payParams = processPayPageCall(data, function);
        // Serializing PayParams to JSON and parsing the result as JsPayParams copies values
        // between the two types by matching property names.
        JsPayParams payInfo = JSON.parseObject(JSON.toJSONString(payParams), JsPayParams.class);
        view.googleBuyAction(payInfo);
        // "success" means the view was asked to buy, not that the purchase completed.
        function.onCallBack("success");
    }

    /**
     * 解析支付页面参数
     */
    public PayParams processPayPageCall(String data, CallBackFunction function) {
        // Missing keys do not fail: optString gives an empty string and optDouble gives NaN, which
        // the int cast turns into 0. If data is not valid JSON, each field keeps its initial null
        // or 0 and a PayParams is still returned.
        LogUtils.i("处理支付页面参数--" + data);
        String iap = null;
        String productId = null;
        String orderId = null;
        String localizedTitle = null;
        String localizedDescription = null;
        double price = 0;
        String originalPriceAmountMicrosNumberFormat = null;

        try {
            JSONObject jsonData = new JSONObject(data);
            iap = jsonData.optString("iap");
            orderId = jsonData.optString("orderID");
            productId = jsonData.optString("productID");
            localizedTitle = jsonData.optString("localizedTitle");
            localizedDescription = jsonData.optString("localizedDescription");

            price = jsonData.optDouble("price");
            // When iap is the text "true", price is scaled by 100 before the int cast, e.g. 2.5
            // becomes 250; otherwise the fraction is cut off, e.g. 2.5 becomes 2.
            if (TextUtils.equals("true", iap)) {
                price = price * 100;
            }
            originalPriceAmountMicrosNumberFormat = jsonData.optString("money");
        } catch (JSONException e) {
            Logger.e(e, "Json解析出错");
        }
        return new PayParams(iap, null, orderId, productId, localizedTitle, localizedDescription, (int) price, originalPriceAmountMicrosNumberFormat);
    }

    /**
     * Asks GooglePay for details of the given product ids and passes the result to commonCallback
     * from the PayActionCall. A null commonCallback is skipped. If an exception is thrown while
     * starting the query, it is caught and nothing is reported.
     */
    public void queryProductInfoToGoogle(Context context, List<String> productIds, final CommonCallback<List<ProductInfo>> commonCallback) {
        try {
            Log.v("GooglePay", "android plugin：queryProductInfoToGoogle productIds=" + productIds);
            GooglePay.getIns(context).queryProductInfo(productIds, new PayActionCall<List<ProductInfo>>() {
                @Override
                public void onCall(List<ProductInfo> list) {
                    if (list != null) {
                        PayLog.print("GooglePay 查询到的产品信息-" + JSON.toJSONString(list));
                    }
                    // The callback always gets a new non-null list, empty when GooglePay returns
                    // null, and separate from GooglePay's own list.
                    List<ProductInfo> newProducts = new ArrayList<>();
                    if (list != null) newProducts.addAll(list);
                    if (commonCallback != null) commonCallback.call(newProducts);
                }
            });
        } catch (Exception e) {
        }
    }
}
