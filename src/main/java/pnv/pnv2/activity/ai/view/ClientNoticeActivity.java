/*
 * Shows a switch preset from the "isApp" extra, which is true when absent. On leaving, it hands
 * the switch's current state back under "isApp" through IntentUtil.returnResult.
 */
package pnv.pnv2.activity.ai.view;

import android.content.Intent;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.view.button.ButtonSwitch;

import pnv.pnv2.client.R;

/**
 * App 通知开关：进入时带 "isApp"，返回时交回 "isApp"
 */
public class ClientNoticeActivity extends BaseAbsActivity {
    private ButtonSwitch client_notice_switch;
    private boolean isApp;

    @Override
    protected int getLayout() {
        return R.layout.activity_client_notice;
    }

    @Override
    protected void initBundleData(Intent intent) {
        isApp = intent.getBooleanExtra("isApp", true);
    }

    @Override
    protected void initView() {
        client_notice_switch = findViewById(R.id.client_notice_switch);
        client_notice_switch.getToggleButton().setChecked(isApp);
        toolbar.left_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == com.pay.library.R.id.left_btn) {
            // Routed through onBackPressed so that the toolbar back and the system back both
            // return the result.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, so whether the screen closes
        // depends on returnResult.
        IntentUtil.returnResult(this, "isApp", client_notice_switch.getToggleButton().isChecked());
    }
}
