/*
 * Shows a help video page in a WebView with JavaScript enabled, and covers the load with a spinner
 * dialog until progress reaches 100. onCreate finds the views, starts the load and wires the back
 * row, in that order, because initValues needs the WebView that initViews finds. Back navigation
 * first walks the WebView's page history. Only when no history remains does the activity pause and
 * destroy the WebView, set the field to null, and leave. Every lifecycle method checks the field
 * for null, so a WebView released early by back handling is not touched again in onResume, onPause
 * or onDestroy.
 */
package pnv.pnv2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;

public class AAddCameraVideoTeachActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = AAddCameraVideoTeachActivity.class.getSimpleName();
    private Context mContext;

    /* 组件 */
    private RelativeLayout aacvt_back_relative;
    private WebView aacvt_webview;
    private String videoTeachUrl = "http://videocenter.example/?oemid=ISRP";

    /* 变量 */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcamera_videoteach);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        this.initViews();
        this.initValues();
        this.initListener();
    }

    private void initViews() {
        aacvt_back_relative = (RelativeLayout) this.findViewById(R.id.aacvt_back_relative);
        aacvt_webview = (WebView) this.findViewById(R.id.aacvt_webview);
    }

    private void initValues() {
        // The dialog must exist before loadUrl, because onProgressChanged uses progressDialog
        // without a null check.
        this.showDiglog();
        WebSettings webSettings = aacvt_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        aacvt_webview.loadUrl(videoTeachUrl);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full completion dismisses the dialog; values such as 40 or 99 leave the
                // spinner up, and the isShowing check avoids a second dismiss if 100 is reported
                // again.
                if (newProgress == 100) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        };
        aacvt_webview.setWebChromeClient(wvcc);
    }

    private void initListener() {
        aacvt_back_relative.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (aacvt_webview != null) {
            aacvt_webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTools.d(TAG,"onPause");
        if (aacvt_webview != null) {
            aacvt_webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.d(TAG,"onDestroy");
        if (aacvt_webview != null) {
            // Set to null after destroy so later lifecycle callbacks and key presses skip the
            // released WebView.
            aacvt_webview.destroy();
            aacvt_webview = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && aacvt_webview != null && aacvt_webview.canGoBack()) {
            aacvt_webview.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        // Back without page history releases the WebView before default handling, so the later
        // lifecycle calls find null and skip it.
        if (keyCode == KeyEvent.KEYCODE_BACK && aacvt_webview != null) {
            aacvt_webview.onPause();
            aacvt_webview.destroy();
            aacvt_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.aacvt_back_relative:
                // Same policy as the back key: step back through page history first, and release
                // the WebView and finish only when no history is left.
                if (aacvt_webview != null && aacvt_webview.canGoBack()) {
                    aacvt_webview.goBack(); //goBack()表示返回WebView的上一页面
                } else {
                    if (aacvt_webview != null) {
                        aacvt_webview.onPause();
                        aacvt_webview.destroy();
                        aacvt_webview = null;
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * 显示加载动画
     */
    private void showDiglog() {
        // Each call puts a new dialog in the field; the only caller is initValues, which calls it
        // once.
        progressDialog = new ProgressDialog(this);
        //设置ProgressDialog样式为旋转的圆形样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(com.pay.library.R.string.loading));
        progressDialog.show();
    }
}
