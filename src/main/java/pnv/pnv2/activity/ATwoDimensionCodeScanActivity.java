/*
 * Shows the latest P2P status reported for a scanned camera as text of the form "did: type/param".
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 扫一扫（竖屏）：BridgeService 把扫到的摄像机的 P2P 状态交给它显示
 */
public class ATwoDimensionCodeScanActivity extends Activity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        status = findViewById(R.id.add_step_content);
    }

    /**
     * May be called from any thread: runOnUiThread moves the update onto the UI thread, and the
     * null check covers a call that arrives before onCreate has found the view.
     */
    public void setPPPPMsgNotifyData(final String did, final int type, final int param) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (status != null) {
                    status.setText(did + ": " + type + "/" + param);
                }
            }
        });
    }
}
