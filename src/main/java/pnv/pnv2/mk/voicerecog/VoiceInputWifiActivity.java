/*
 * Asks for the Wi-Fi to configure, pre-filled with the network the phone is on, then starts the
 * configuration screen with the name, password and access point's BSSID added to the extras it was
 * opened with, and closes itself.
 */
package pnv.pnv2.mk.voicerecog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utils.WifiUtils;

/**
 * 声波/二维码配置：确认手机连着的 WiFi 并输入密码，下一步到 VoiceConfigActivity
 * （voice_wifi_name、voice_wifi_pwd、voice_wifi_mac，并带上 voice_lan_type、voice_result_string、voice_camera_type）
 */
public class VoiceInputWifiActivity extends Activity {
    private EditText et_name;
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(com.common.R.string.wifi_config_onekey);
        ((TextView) findViewById(R.id.add_step_content)).setText(R.string.input_wifi_info);
        et_name = findViewById(R.id.add_step_input1);
        // The layout's first and third inputs serve as the name and password fields.
        et_pwd = findViewById(R.id.add_step_input3);
        et_name.setVisibility(View.VISIBLE);
        et_pwd.setVisibility(View.VISIBLE);
        // Pre-filled from the phone's current network, with any double quotes removed; the user
        // may change it.
        et_name.setText(WifiUtils.getCurrentSSIDName(this).replace("\"", ""));
        Button next = findViewById(R.id.add_step_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                // Only the trimmed name is checked; the password is sent as typed, spaces
                // included, and may be empty.
                if (name.length() == 0) {
                    ToastUtils.showToast(VoiceInputWifiActivity.this, getString(R.string.input_wifi_info));
                    return;
                }
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // The BSSID is the current connection's, even if another name was typed; with no
                // WifiManager it is sent as null.
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                Intent intent = new Intent();
                intent.setClassName(VoiceInputWifiActivity.this, "pnv.pnv2.mk.voicerecog.VoiceConfigActivity");
                if (getIntent().getExtras() != null) {
                    // Copied first so the three Wi-Fi values below overwrite any of the same keys.
                    intent.putExtras(getIntent().getExtras());
                }
                intent.putExtra("voice_wifi_name", name);
                intent.putExtra("voice_wifi_pwd", et_pwd.getText().toString());
                intent.putExtra("voice_wifi_mac", info == null ? null : info.getBSSID());
                startActivity(intent);
                // Closed so that going back from the next screen skips this one.
                finish();
            }
        });
    }
}
