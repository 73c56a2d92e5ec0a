/*
 * Shows a payment or recharge confirmation and hands the same values back to the caller.
 * openForResult puts isPay, product name, amount and order number into the intent, initBundleData
 * reads them back, and initData fills the text views. The back, close and complete actions all go
 * through onBackPressed, which returns RESULT_OK with the same four extras.
 */
package pnv.pnv2.activity.h5.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.base.BaseAbsActivity;

import pnv.pnv2.client.R;

public class H5PaySuccessActivity extends BaseAbsActivity {
    private boolean isPay;
    private String productName;
    private String paymentAmount;
    private String orderNo;
    private TextView mTvSuccess;
    private TextView mTvProductName;
    private TextView mTvPaymentAmount;
    private TextView mTvOrderNo;
    
    @Override
    protected void initBundleData(Intent mIntent) {
        // A missing isPay extra counts as true, so the pay-success text is shown rather than the
        // recharge text.
        isPay = getIntent().getBooleanExtra("isPay", true);
        productName = getIntent().getStringExtra("productName");
        paymentAmount = getIntent().getStringExtra("paymentAmount");
        orderNo = getIntent().getStringExtra("orderNo");
    }
    
    @Override
    protected void initView() {
        mTvSuccess = findViewById(R.id.tv_success);
        mTvProductName = findViewById(R.id.tv_product_name);
        mTvPaymentAmount = findViewById(R.id.tv_payment_amount);
        mTvOrderNo = findViewById(R.id.tv_order_no);
    }
    
    @Override
    protected void initData() {
        mTvSuccess.setText(isPay ? R.string.cstorage_msg_pay_success : com.common.R.string.cstorage_msg_recharge_success);
        // Null or empty values show as empty text.
        mTvProductName.setText(TextUtils.isEmpty(productName) ? "" : productName);
        mTvPaymentAmount.setText(TextUtils.isEmpty(paymentAmount) ? "" : paymentAmount);
        mTvOrderNo.setText(!TextUtils.isEmpty(orderNo) ? orderNo : "");
    }
    
    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, with the values echoed back unchanged.
        Intent data = new Intent();
        data.putExtra("isPay", isPay);
        data.putExtra("productName", productName);
        data.putExtra("paymentAmount", paymentAmount);
        data.putExtra("orderNo", orderNo);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
    
    @Override
    protected void onClickEvent(View v) {
    }
    
    /**
     * Close and complete end the same way as back, so the caller always gets RESULT_OK.
     */
    public void onBtnCloseClicked(View view) {
        onBackPressed();
    }
    
    public void onBtnCompleteClicked(View view) {
        onBackPressed();
    }
    
    /**
     * The caller picks the request code; H5Activity passes RESULT_CODE_PAY_SUCCESS.
     */
    public static void openForResult(Activity activity, int requestCode, boolean isPay,
                                     String productName, String paymentAmount, String orderNo) {
        
        Intent intent = new Intent(activity, H5PaySuccessActivity.class);
        intent.putExtra("isPay", isPay);
        intent.putExtra("productName", productName);
        intent.putExtra("paymentAmount", paymentAmount);
        intent.putExtra("orderNo", orderNo);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected int getLayout() {
        return R.layout.activity_pay_success;
    }
}
