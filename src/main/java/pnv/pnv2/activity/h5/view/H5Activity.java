/*
 * Hosts a bridged web page for cloud storage purchases and hands its payment steps to native
 * screens. The H5Contract.View methods (title, right button, new page, pay page, Google buy) react
 * to the page. The pay and success screens are started for result, and onActivityResult turns
 * their replies into a reload, a page change or a close. State is shared across these calls: count
 * for pages pushed by newPage, isShowOrder for the order link, and mPayParams and isPay carried
 * from a pay request to its result. Google purchases are recorded locally, run through the pay
 * library and reported to the server on a worker thread.
 */
package pnv.pnv2.activity.h5.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.PayParams;

import com.alibaba.fastjson.JSON;
import com.common.http.HttpUtils;
import com.common.mvp.MVPBaseActivity;
import com.common.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.db.GooglePayConsumeDb;
import com.pay.library.itf.PayResultCallBack;
import com.pay.library.main.GooglePayClient;
import com.pay.library.main.GoolgePlayManager;
import com.pay.library.query.CommonCallback;
import com.pay.library.query.ProductInfo;
import com.pay.library.utils.PayLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pnv.pnv2.activity.CloudStoragePayActivity;
import pnv.pnv2.activity.h5.H5Info;
import pnv.pnv2.activity.h5.contract.H5Contract;
import pnv.pnv2.activity.h5.presenter.H5Presenter;
import pnv.pnv2.bean.db.DbGoogleConsume;
import pnv.pnv2.bean.db.DbGoogleUpToService;
import pnv.pnv2.client.R;
import pnv.pnv2.rx.RxCallBack;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStatusBar;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.pay.PayType;
import pnv.pnv2.widgets.recordsliderview.utils.DialogUtils;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class H5Activity extends MVPBaseActivity<H5Presenter> implements H5Contract.View {
    private TextView tv_title_name;
    /**
     * Request codes that onActivityResult uses to tell which child screen replied.
     */
    private static final int RESULT_CODE_QRCODE = 100;
    private static final int RESULT_CODE_PAY = 200;
    /**
     * Used as a result code, not a request code: onActivityResult matches it against resultCode
     * for RESULT_CODE_PAY, and showPayResult sets it on a successful Google purchase.
     */
    private static final int PAYSUEECSS = 0x1234;
    private static final int RESULT_CODE_SELECT_COUPON = 300;
    private static final int RESULT_CODE_PAY_SUCCESS = 400;

    BridgeWebView webView;
    /**
     * Reset to 0 when the start page is reloaded after a settlement payment.
     */
    private int pageCount;
    Context mContext;
    /**
     * Number of pages opened through newPage. onBackPressed takes one history step back per unit
     * before it falls through to its other checks.
     */
    int count;
    /**
     * Null until set. It becomes "1" once the page configures the right button and "0" once the
     * order page is opened or a new page is pushed. onBackPressed reads "0" to stay inside the web
     * view.
     */
    private String isShowOrder;
    private ImageView iv_back;
    H5Info mH5Info;

    /**
     * Kept from payPage so a successful pay result can fill the success screen. onActivityResult
     * copes with it being null.
     */
    private PayParams mPayParams;
    /**
     * True when the payment came from order settlement. It decides whether returning from the
     * success screen reloads the start page or goes back.
     */
    private boolean isPay;
    

    /**
     * Sent as a header on every load that passes extra headers.
     */
    private final String oemid = "ISRP";

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }


    @Override
    protected void initBundleData(Intent intent) {
        // Every later step reads mH5Info, so the launching intent must carry this extra.
        mH5Info = (H5Info) intent.getSerializableExtra("h5_Info");
    }

    @Override
    protected void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_back =  findViewById(R.id.iv_back);
        MyStatusBar.newColorBuilder().statusColor(ContextCompat.getColor(this, com.common.R.color.main_blue)).statusDepth(0).applyNav(true).navDepth(0).statusTextColor("dark").build(this).apply();
    
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        LogUtils.i("url-" + mH5Info.url);
        // mContext is read later by upToService callbacks for database access.
        mContext = this;
        mPresenter.initWeb(webView, mH5Info);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("oemid", oemid);
        // The first load sends only the oemid header. userid and cNo are added only for the order
        // page.
        webView.loadUrl(mH5Info.url, extraHeaders);
        // The toolbar back button goes through onClickEvent to onBackPressed and may step back in
        // history, while iv_back below closes the screen at once.
        toolbar.left_btn.setOnClickListener(this);
        toolbar.right_tv_btn.setVisibility(View.GONE);
        showOrHideEmptyTitleBar(false);
    
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == com.pay.library.R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    protected H5Presenter getPresenter() {
        return new H5Presenter(this);
    }

    @Override
    public void setTitle(String titile) {

        if (titile.contains("http")) {
            return;
        }

        toolbar.setTitle(TextUtils.isEmpty(titile) ? "" : titile);
        tv_title_name.setText(TextUtils.isEmpty(titile) ? "" : titile);


    }
    

    @Override
    public void configNavigationBarColor(String value) {
        // The value from the page is not used; the toolbar always gets main_blue.
        int color = getResources().getColor(com.common.R.color.main_blue);
        toolbar.setBackgroundColor( color);
    }

    @Override
    public void configNavigationBarHidden(boolean enable) {
    
    }

    @Override
    public void configStatusBarHidden(boolean enable) {
    
    }

    @Override
    public void configStatusBarStyle(boolean enable) {
    
    }

    @Override
    public void configNavigationBarRightButtoninfo(String data) {
        Log.e("vst","configNavigationBarRightButtoninfo"+data);
        isShowOrder = "1";
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    toolbar.right_tv_btn.setText(jsonObject.optString("name"));
                    mH5Info.orderUrl = jsonObject.optString("url");
                } catch (Exception e) {
                
                }
            }
        } catch (Exception e) {
        
        }
      
        toolbar.right_tv_btn.setVisibility(View.VISIBLE);
        toolbar.right_tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowOrder = "0";
                toolbar.right_tv_btn.setVisibility(View.GONE);
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("oemid", oemid);
                // userid and cNo are only added when the order URL has the same host as the start
                // page. For any other host only oemid and language are sent.
                if (isPageHost(mH5Info.orderUrl)) {
                    extraHeaders.put("userid", userid);
                    extraHeaders.put("cNo", mH5Info.ccid);
                }
                // Two-letter language code of the device locale, such as "en".
                extraHeaders.put("language", Locale.getDefault().getLanguage());
                webView.loadUrl(mH5Info.orderUrl, extraHeaders);
                Log.e("vst","orderUrl"+mH5Info.orderUrl);
            }
        });
    }

    @Override
    public void configNavigationBarOrder(String data) {

    }

    @Override
    public void configNavigationBarOrderCno(String data) {

    }


    @Override
    public void newPage(String data) {
        // Any navigation request leaves the order view. An empty URL loads nothing and leaves
        // count unchanged, so back steps stay matched to loaded pages.
        isShowOrder = "0";
        if (!TextUtils.isEmpty(data)) {
            count++;
            toolbar.right_tv_btn.setVisibility(View.GONE);
            webView.loadUrl(data);
            showOrHideEmptyTitleBar(true);
        }
    }

    @Override
    public void payPage(PayParams data) {
        // Kept for the success screen. The params go over as a fastjson string, and token and
        // userid come from the base activity.
        mPayParams = data;
        String datajson = JSON.toJSONString(data);
        Intent intent = new Intent(H5Activity.this, CloudStoragePayActivity.class);
        intent.putExtra("payParams", datajson);
        intent.putExtra("ccid", mH5Info.ccid);
        intent.putExtra("uid", mH5Info.uid);
        intent.putExtra("authkey", token);
        intent.putExtra("userid", userid);
        startActivityForResult(intent, RESULT_CODE_PAY);
    }

    @Override
    public void paySuccessPage(String productName, String paymentAmount, String orderNo, String payFrom) {
        // isPay is true only when payFrom is exactly "orderSettlement". The assignment stores it
        // in the field before the call.
        openPaySuccessActivity(isPay = TextUtils.equals("orderSettlement", payFrom),
                productName, paymentAmount, orderNo);
    }

    @Override
    public void displayDiscountCoupon(String data) {
        

    }

    @Override
    public void scanPage() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan and coupon results are forwarded to the presenter only on RESULT_OK with data.
        if (requestCode == RESULT_CODE_QRCODE && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("scanResult");
                mPresenter.scanCouponResult(result);
            }
        }
        if (requestCode == RESULT_CODE_SELECT_COUPON && resultCode == RESULT_OK) {
            if (data != null) {
                Coupon coupon = (Coupon) data.getSerializableExtra("selectCoupon");
                mPresenter.ticketSelect(webView, coupon);
            }
        }
        // A PAYSUEECSS reply with no ccid shows the success screen from the kept params. With a
        // ccid, paystatus "1" loads the order page and any other value closes. Every other result
        // code reloads the current page.
        if (requestCode == RESULT_CODE_PAY) {
            if (resultCode == PAYSUEECSS) {
                String title = mPayParams == null ? null : mPayParams.getTitle();
                String money = mPayParams == null ? null : mPayParams.getMoney();
                String orderId = mPayParams == null ? null : mPayParams.getOrderId();
                Log.e("vst","suc2");
                if (mH5Info.ccid == null || mH5Info.ccid.equals("")) {
                    openPaySuccessActivity(false, title, money, orderId);
                } else {
                    String payState = data.getStringExtra("paystatus");
                    Log.e("vst","paystatus"+payState);
                    if (payState.equals("0")) {
                        finish();
                    } else if (payState.equals("1")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("oemid", oemid);
                        // Same header rule as the right-button click: identifiers go only to the
                        // start page's host.
                        if (isPageHost(mH5Info.orderUrl)) {
                            extraHeaders.put("userid", userid);
                            extraHeaders.put("cNo", mH5Info.ccid);
                        }
                        extraHeaders.put("language", Locale.getDefault().getLanguage());
                        webView.loadUrl(mH5Info.orderUrl, extraHeaders);
                    } else {
                        finish();
                    }
                }
            } else {
                webView.reload();
            }
        }
        // Reply from H5PaySuccessActivity. Only the isPay field is read, not the returned extras.
        if (requestCode == RESULT_CODE_PAY_SUCCESS && resultCode == RESULT_OK) {
            if (isPay) {
                // A settlement payment restarts at the start page with history cleared. Any other
                // payment leaves through the normal back handling.
                pageCount = 0;
                showOrHideEmptyTitleBar(false);
                mPresenter.setClearHistory();
                webView.loadUrl(mH5Info.url);
            } else {
                onBackPressed();
            }
        }
    }

    private boolean isPageHost(String url) {
        if (TextUtils.isEmpty(url) || mH5Info == null || TextUtils.isEmpty(mH5Info.url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String pageHost = Uri.parse(mH5Info.url).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    private void showOrHideEmptyTitleBar(boolean show) {
        // Whatever the argument is, this shows the loading dialog; closeDialog dismisses it.
        showDialog(getString(R.string.in_the_load));
        LogUtils.i("----------------------载入中");
        
    }

    @Override
    public void onBackPressed() {
        // First undoes pages pushed by newPage. count only drops when a history step is actually
        // taken.
        if (count > 0 && webView != null) {
            if (webView.canGoBack()) {
                count--;
                webView.goBack();
                showOrHideEmptyTitleBar(false);
                return;
            }
        }
    
        // On a device page (non-empty ccid) with the order view left ("0"), back stays inside the
        // web view while it has history, instead of closing.
        if (mH5Info.ccid != null && !mH5Info.ccid.equals("")) {
            if (isShowOrder != null && isShowOrder.equals("0") && webView.canGoBack()) {
                webView.goBack();
                showOrHideEmptyTitleBar(false);
                return;
            }
        }
        // With no web history to use, the default behavior closes the activity.
        super.onBackPressed();
    }

    private void openPaySuccessActivity(boolean isPay, String productName, String paymentAmount, String orderNo) {
        // Stores isPay in the field so onActivityResult can read it when the success screen
        // returns.
        H5PaySuccessActivity.openForResult(this, RESULT_CODE_PAY_SUCCESS, this.isPay = isPay,
                productName, paymentAmount, orderNo);
    }

    /*** 谷歌购买 */
    @Override
    public void googleBuyAction(JsPayParams params ) {
        LogUtils.i("-----------toGooglePay:3");
        LogUtils.i("googleBuyAction:" + params.toString());
        // Records each product id once in DbGoogleConsume, looking it up first. Null or empty ids
        // are never saved.
        if (MyDBUtils.getDbUtils(this).findSingleBean(DbGoogleConsume.class, "productId", params.getProductId()) == null) {
            if (params.getProductId() != null && !params.getProductId().equals("")) {
                MyDBUtils.getDbUtils(this).save(new DbGoogleConsume(params.getProductId()));
            }
        }
        // Bundles the user id, the HttpUtils token, the device uid and the page's pay params for
        // the pay library.
        PayUserInfo userinfo = new PayUserInfo(
                userid,
                HttpUtils.getToken(),
                mH5Info.uid,
               params);
        GooglePayClient googlePayClient = new GooglePayClient(this,  params.getProductId());
        // Only pay_success, pay_fail and multiple_purchases change the UI; the other callbacks
        // only log.
        GoolgePlayManager.l().doPurchase(this, googlePayClient, userinfo, new PayResultCallBack() {
            @Override
            public void initFail(String e) {
                PayLog.print("initFail + e" + e);
            }
            
            @Override
            public void pay_success(String purchaseToken,String OrderId,String jsPayParams) {
                PayLog.print("pay_success + purchaseToken ===" + purchaseToken);
                
                showPayResult(PayType.PAY_SUCCESS);
                // Reports the purchase on a single worker thread with no callback, so only the
                // local cleanup in upToService follows.
                ThreadUtils.getIns().runSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        upToService( OrderId, jsPayParams,null);
                    }
                });
            }
            
            @Override
            public void pay_fail(int errorCode) {
                PayLog.print("pay_fail + code" + errorCode);
                // An exception while showing the failure result is swallowed.
                try {
                    showPayResult(PayType.PAY_FAIL);
                } catch (Exception e1) {
                
                }
            }
            
            @Override
            public void multiple_purchases() {
                PayLog.print("multiple_purchases + multiple_purchases");
                showPayResult(PayType.MULTIPLE_PURCHASES);
            }
            
            @Override
            public void consume(boolean isSendError) {
                PayLog.print("consume + consume");
            }
            
            @Override
            public void queryProductInfoToGoogle(Context context, List<String> skuList, CommonCallback<List<ProductInfo>> commonCallback) {
                PayLog.print("queryProductInfoToGoogle + queryProductInfoToGoogle" + skuList + "^^^^" + commonCallback.toString());
            }
            
            @Override
            public void pay() {
                PayLog.print("pay + pay");
            }
        });
    }
    /**
     * 显示交易结果
     *
     * @param result 结果码
     */
    public void showPayResult(final PayType result) {
        
        // Callers may be on worker threads, so the dialogs are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == PayType.PAY_SUCCESS) {
                    DialogUtils.getInstances().showSystemDialog(H5Activity.this, getString(com.common.R.string.sensor_lowbat_title), getString(com.common.R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String b) {
                            LogTools.print("--upToService-onFinish--");
                            // Before closing, the success path broadcasts STATUSRECIVER_ACTION and
                            // sets PAYSUEECSS as this activity's result.
                            sendBroadcast(new Intent().setAction(CloudStoragePayActivity.STATUSRECIVER_ACTION));
                            H5Activity.this.setResult(PAYSUEECSS);
                            finish();
                        }
                    });
                    
                } else if (result == PayType.MULTIPLE_PURCHASES) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(H5Activity.this);
                    builder.setMessage("" + getResources().getString(com.common.R.string.google_pay_note));
                    builder.setTitle("" + getResources().getString(com.common.R.string.sensor_lowbat_title));
                    builder.setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    H5Activity.this.finish();
                                }
                            });
                    builder.create().show();
                } else if (result == PayType.ERROR) {
                    // 0 equals Activity.RESULT_CANCELED.
                    H5Activity.this.setResult(0);
                    H5Activity.this.finish();
                    
                } else if (result == PayType.PAY_CANCEL) {
                    // Cancel and fail show the same failure text and just close.
                    DialogUtils.getInstances().showSystemDialog(H5Activity.this, getString(com.common.R.string.sensor_lowbat_title), getString(com.common.R.string.cloud_pay_failure), new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String b) {
                            H5Activity.this.finish();
                        }
                    });
                } else if (result == PayType.PAY_FAIL) {
                    DialogUtils.getInstances().showSystemDialog(H5Activity.this, getString(com.common.R.string.sensor_lowbat_title), getString(com.common.R.string.cloud_pay_failure), new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String b) {
                            H5Activity.this.finish();
                        }
                    });
                }
            }
        });
    }
    
    @Override
    public void closeDialog() {
        dismissDialog();
    }


    @Override
    protected void onDestroy() {
        
        // The loading dialog is dismissed after teardown. Any exception is only printed.
        super.onDestroy();
        
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Shared by every upload of this activity instance and not reset on success. At most three
     * code-20000 retries happen over its lifetime.
     */
    private int uploadTime = 0;
    public void upToService(String orderId, String jsPayParams, RxCallBack<String> callBack) {
        PayLog.print("orderId:" + orderId);
        PayLog.print("jsPayParams:" + jsPayParams);
        // The pay library's jsPayParams string is posted as the request body.
        VscamApi.L().runPost( "https://payment.example/channel/google", jsPayParams, new ApiCallBack() {
            @Override
            public void onResponse(int code, String data) {
                PayLog.print("upToService" + data);
                // Only a 200 removes the local DbGoogleUpToService row for orderId and the stored
                // raw purchase. Any other outcome leaves both records in place.
                if (code == 200) {
                    if (callBack != null) callBack.onSuccess("");
                    
                    // 去除唯一重复订单
                    DbGoogleUpToService upTOService = MyDBUtils.getDbUtils(mContext).findSingleBean(DbGoogleUpToService.class, "orderId", orderId);
                    if (upTOService != null) MyDBUtils.getDbUtils(mContext).delete(upTOService);
                    
                    // 去除上报的google 原始数据
                    GooglePayConsumeDb db = new GooglePayConsumeDb(mContext);
                    db.msg_deleteSingle(orderId, jsPayParams);
                    
                } else if (code == 20000 && uploadTime < 3) {
                    uploadTime++;
                    if (uploadTime == 0) {
                        callBack.onFailed(code, data);
                    }
                    upToService(orderId, jsPayParams, callBack);
                    
                } else {
                    if (callBack != null) callBack.onFailed(code, data);
                }
                
            }
            
          
    
            @Override
            public void onFailure(String message) {
                // A transport failure is only logged. There is no retry and no callback.
                PayLog.print("---upToService-onError--" + message);
            }
        });
    }
}
