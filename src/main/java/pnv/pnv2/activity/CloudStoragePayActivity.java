/*
 * On creation, parses the order from the payParams extra and shows its title and amount; tapping
 * the pay button starts the store purchase. pay converts the order to JsPayParams, adds the user
 * id, authkey and camera id from the intent, and hands everything to GoolgePlayManager. Only
 * pay_success closes the screen; an init failure, a payment failure and multiple purchases all
 * show the same failure text and leave the button available for another try.
 */
package pnv.pnv2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.dralenex.cloudstorage.entity.PayParams;

import com.alibaba.fastjson.JSON;
import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.itf.PayResultCallBack;
import com.pay.library.main.GooglePayClient;
import com.pay.library.main.GoolgePlayManager;
import com.pay.library.query.CommonCallback;
import com.pay.library.query.ProductInfo;

import java.util.List;

import pnv.pnv2.client.R;

/**
 * Pays one order of the payment page ("payParams", PayParams as JSON) through the store. A paid
 * order returns PAY_SUCCESS_RESULT with "paystatus" "1" and tells STATUSRECIVER_ACTION; a refused
 * one stays here with a message (back then returns RESULT_CANCELED).
 */
public class CloudStoragePayActivity extends AppCompatActivity {
    public static final String STATUSRECIVER_ACTION = "pnv.pnv2.client.cloud_pay_status";
    /**
     * The result H5Activity waits for (its PAYSUEECSS).
     */
    public static final int PAY_SUCCESS_RESULT = 0x1234;

    private PayParams mPayParams;
    private TextView mTvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage_pay);
        String json = getIntent().getStringExtra("payParams");
        // A missing extra gives an empty PayParams instead of a crash, and then the title and
        // amount may show blank.
        mPayParams = json == null ? new PayParams() : JSON.parseObject(json, PayParams.class);
        ((TextView) findViewById(R.id.tv_pay_title)).setText(mPayParams.getTitle());
        ((TextView) findViewById(R.id.tv_pay_money)).setText(mPayParams.getMoney());
        mTvState = findViewById(R.id.tv_pay_state);
        findViewById(R.id.bt_pay).setOnClickListener(v -> pay());
    }

    private void pay() {
        // Round-trips through JSON text to copy PayParams into JsPayParams; only fields whose
        // names exist in both classes carry over.
        JsPayParams params = JSON.parseObject(JSON.toJSONString(mPayParams), JsPayParams.class);
        PayUserInfo userInfo = new PayUserInfo(getIntent().getStringExtra("userid"),
                getIntent().getStringExtra("authkey"), getIntent().getStringExtra("uid"), params);
        // A new GooglePayClient is built for the order's product id on every tap.
        GoolgePlayManager.l().doPurchase(this, new GooglePayClient(this, mPayParams.getProductId()), userInfo, new PayResultCallBack() {
            @Override
            public void initFail(String e) {
                showFailure();
            }

            @Override
            public void pay_success(String purchaseToken, String orderId, String jsPayParams) {
                // The broadcast is sent before the result is set, so receivers learn of the
                // payment even when no caller is waiting for an activity result.
                sendBroadcast(new Intent(STATUSRECIVER_ACTION));
                setResult(PAY_SUCCESS_RESULT, new Intent().putExtra("paystatus", "1"));
                finish();
            }

            @Override
            public void pay_fail(int errorCode) {
                showFailure();
            }

            @Override
            public void multiple_purchases() {
                showFailure();
            }

            @Override
            public void consume(boolean isSendError) {
            }

            @Override
            public void queryProductInfoToGoogle(Context context, List<String> skuList, CommonCallback<List<ProductInfo>> commonCallback) {
            }

            @Override
            public void pay() {
            }
        });
    }

    private void showFailure() {
        // The state line and the toast use the same shared failure string.
        mTvState.setText(com.common.R.string.cloud_pay_failure);
        Toast.makeText(this, com.common.R.string.cloud_pay_failure, Toast.LENGTH_SHORT).show();
    }
}
