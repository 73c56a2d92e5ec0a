/*
 * Shows the one-key configuration hint in the shared add-step layout, with the normally hidden
 * next button made visible. Next opens InputWifiActivity by class name, copies every incoming
 * extra, forces lan_type to 1 and finishes this screen.
 */
package pnv.pnv2.activity.wirelessConfiguration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 无线(一键)配置提示：复位摄像机、手机连上家里的 WiFi，下一步到输入 WiFi 密码页
 * （InputWifiActivity，一键配置 lan_type 1），其余 extras（camera_type、intentFlag、resultString、
 * isExist、FROM_SCAN...）原样带过去。
 */
public class WirelessConfigurationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(com.common.R.string.wifi_config_onekey);
        ((TextView) findViewById(R.id.add_step_content)).setText(R.string.wireless_config_hint);
        Button next = findViewById(R.id.add_step_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(WirelessConfigurationActivity.this, "pnv.pnv2.activity.tools.InputWifiActivity");
                // Only copied when extras exist, so a bare launch still works and then carries
                // just lan_type.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                // Put after the copy, so it overrides any lan_type that came in with the extras.
                intent.putExtra("lan_type", 1);
                startActivity(intent);
                // Finishing removes this hint from the back stack, so back from the next page
                // skips it.
                finish();
            }
        });
    }
}
