/*
 * Wires a BridgeWebView to an H5Contract.View. initWeb enables DOM storage, installs the page and
 * title clients and registers every named bridge handler, so it must run before the page calls
 * them. Display handlers forward the page's data to the view, while data handlers go through
 * H5Utils with the H5Info and the page's reply callback. scanCouponResult and ticketSelect push
 * results back into the page, and a one-shot flag set by setClearHistory makes the next finished
 * load wipe the back history.
 */
package pnv.pnv2.activity.h5.presenter;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dralenex.cloudstorage.entity.Coupon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.mvp.BasePresenter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import pnv.pnv2.activity.h5.H5Info;
import pnv.pnv2.activity.h5.H5Utils;
import pnv.pnv2.activity.h5.contract.H5Contract;

/**
 * Joins the payment page to the screen: the page's bridge calls (handler names below) go to the
 * view or to H5Utils, which answers from the app's data; a loaded page closes the loading dialog.
 */
public class H5Presenter implements BasePresenter {
    private final H5Contract.View mView;
    private final H5Utils mH5Utils = new H5Utils();
    /**
     * Set by initWeb and null until then, which scanCouponResult checks.
     */
    private BridgeWebView mWebView;
    /**
     * One-shot flag, set by setClearHistory and consumed by the next onPageFinished.
     */
    private boolean mClearHistory;

    public H5Presenter(H5Contract.View view) {
        mView = view;
    }

    public void initWeb(final BridgeWebView webView, final H5Info h5Info) {
        mWebView = webView;
        final Context context = webView.getContext();
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // super runs first so the bridge client's own handling of a finished load is kept.
                super.onPageFinished(view, url);
                // History is cleared only after the new page has finished, so back cannot return
                // to the pages before it; resetting the flag lets later loads keep their history.
                if (mClearHistory) {
                    mClearHistory = false;
                    view.clearHistory();
                }
                // Every finished load closes the view's loading dialog, whether or not history was
                // cleared.
                mView.closeDialog();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Null titles are skipped, so the view never gets null from here.
                if (title != null) mView.setTitle(title);
            }
        });
        // A null payload becomes an empty title.
        webView.registerHandler("setTitle", (data, function) -> mView.setTitle(data == null ? "" : data));
        webView.registerHandler("configNavigationBarColor", (data, function) -> mView.configNavigationBarColor(data));
        // Payloads go through isTrue: "1" or "TRUE" give true, and "0", "yes" or null give false.
        webView.registerHandler("configNavigationBarHidden", (data, function) -> mView.configNavigationBarHidden(isTrue(data)));
        webView.registerHandler("configStatusBarHidden", (data, function) -> mView.configStatusBarHidden(isTrue(data)));
        webView.registerHandler("configStatusBarStyle", (data, function) -> mView.configStatusBarStyle(isTrue(data)));
        webView.registerHandler("configNavigationBarRightButtoninfo", (data, function) -> mView.configNavigationBarRightButtoninfo(data));
        webView.registerHandler("configNavigationBarOrder", (data, function) -> mView.configNavigationBarOrder(data));
        webView.registerHandler("configNavigationBarOrderCno", (data, function) -> mView.configNavigationBarOrderCno(data));
        webView.registerHandler("newPage", (data, function) -> mView.newPage(data));
        webView.registerHandler("displayDiscountCoupon", (data, function) -> mView.displayDiscountCoupon(data));
        webView.registerHandler("scanPage", (data, function) -> mView.scanPage());
        // The page is answered "success" right after the view gets the pay params, not after any
        // payment completes.
        webView.registerHandler("payPage", (data, function) -> {
            mView.payPage(mH5Utils.processPayPageCall(data, function));
            function.onCallBack("success");
        });
        webView.registerHandler("paySuccessPage", (data, function) -> {
            // The payload must be a JSON object; keys it lacks reach the view as null.
            JSONObject json = JSON.parseObject(data);
            mView.paySuccessPage(json.getString("productName"), json.getString("paymentAmount"),
                    json.getString("orderNo"), json.getString("payFrom"));
        });
        webView.registerHandler("googleBuy", (data, function) -> mH5Utils.googleBuy(data, mView, function));
        // The payload is parsed as a JSON array of strings, and the list H5Utils produces is sent
        // back to the page as a JSON string.
        webView.registerHandler("queryProductInfo", (data, function) ->
                mH5Utils.queryProductInfoToGoogle(context, JSON.parseArray(data, String.class),
                        list -> function.onCallBack(JSON.toJSONString(list))));
        // These handlers ignore the payload and answer from the H5Info captured in initWeb, using
        // its uid.
        webView.registerHandler("cgi", (data, function) -> mH5Utils.cgi(h5Info, function));
        webView.registerHandler("isCloud", (data, function) -> mH5Utils.isCloud(context, h5Info.uid, function));
        webView.registerHandler("isTry", (data, function) -> mH5Utils.isTry(context, h5Info.uid, function));
        webView.registerHandler("isAiDepart", (data, function) -> mH5Utils.isAiDepart(context, h5Info.uid, function));
    }

    /**
     * Null-safe because the constant is the receiver, so isTrue(null) is false.
     */
    private static boolean isTrue(String data) {
        return "1".equals(data) || "true".equalsIgnoreCase(data);
    }

    /**
     * Hands a scanned coupon code to the page.
     */
    public void scanCouponResult(String result) {
        // Does nothing if initWeb has not run yet; no reply from the page is awaited.
        if (mWebView != null) mWebView.callHandler("scanCouponResult", result, null);
    }

    /**
     * Hands the coupon picked for the order to the page.
     */
    public void ticketSelect(BridgeWebView webView, Coupon coupon) {
        // Uses the WebView passed in rather than mWebView and sends the coupon serialized by
        // fastjson.
        webView.callHandler("ticketSelect", JSON.toJSONString(coupon), null);
    }

    /**
     * The next page that loads starts a new history.
     */
    public void setClearHistory() {
        mClearHistory = true;
    }
}
