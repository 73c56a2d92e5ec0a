/*
 * Collects a router SSID and password and passes them on as wifiName and wifiPwd to the next
 * pairing screen, which the intent chooses. onCreate fills the name field from the numWifi extra,
 * or else from the phone's current SSID. The next button runs next(), which checks the fields,
 * picks the target screen, starts it and finishes this one.
 */
package pnv.pnv2.smart;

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
import pnv.pnv2.mk.addvideodoor.APCameraConnectActivity;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utils.WifiUtils;
import vstc.device.smart.activity.search.SmartSearchActivity;

/**
 * 拍照门铃/热点配置：选路由 WiFi 并输入密码。
 * door_type D1/D2/D3（拍照门铃）到 SmartSearchActivity；type 4（摄像机热点配置 0x11）到 APCameraConnectActivity（AP_CURRENTSSID）。
 * numWifi 是原来连着的路由名，CAN_SET_NULL_WIFI_PWD 为 false 时密码不能为空。
 */
public class TSelectWiFiActivity extends Activity {
    public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";

    private EditText et_name;
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(com.common.R.string.apcamera_bind_set_wifi);
        ((TextView) findViewById(R.id.add_step_content)).setText(R.string.input_wifi_info);
        et_name = findViewById(R.id.add_step_input1);
        et_pwd = findViewById(R.id.add_step_input3);
        et_name.setVisibility(View.VISIBLE);
        et_pwd.setVisibility(View.VISIBLE);
        String numWifi = getIntent().getStringExtra("numWifi");
        // SSIDs can come wrapped in double quotes, so every quote is stripped before the name is
        // shown.
        et_name.setText(numWifi != null && numWifi.length() > 0 ? numWifi.replace("\"", "")
                : WifiUtils.getCurrentSSIDName(this).replace("\"", ""));
        Button next = findViewById(R.id.add_step_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        String name = et_name.getText().toString().trim();
        String pwd = et_pwd.getText().toString();
        // The name is trimmed but the password is kept exactly as typed. An empty password is
        // refused only when the CAN_SET_NULL_WIFI_PWD extra is false. A missing extra defaults to
        // true and allows it.
        if (name.length() == 0 || (pwd.length() == 0 && !getIntent().getBooleanExtra(CAN_SET_NULL_WIFI_PWD, true))) {
            ToastUtils.showToast(this, getString(R.string.input_wifi_info));
            return;
        }
        Intent intent;
        String doorType = getIntent().getStringExtra("door_type");
        // type 4 is tested first, so it wins even when door_type is also set. It forwards the
        // AP_CURRENTSSID extra unchanged.
        if (getIntent().getIntExtra("type", 0) == 4) {
            intent = new Intent(this, APCameraConnectActivity.class);
            intent.putExtra("AP_CURRENTSSID", getIntent().getStringExtra("AP_CURRENTSSID"));
        } else if ("D1".equals(doorType) || "D2".equals(doorType) || "D3".equals(doorType)) {
            intent = new Intent(this, SmartSearchActivity.class);
            intent.putExtra("door_type", doorType);
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // The router's BSSID is sent as wifimac only when the typed name equals the SSID the
            // phone is on now, after the same quote stripping. A different or unknown network
            // sends no wifimac.
            if (info != null && name.equals(String.valueOf(info.getSSID()).replace("\"", ""))) {
                intent.putExtra("wifimac", info.getBSSID());
            }
        } else {
            // Any other type stays on this screen without a message and without finishing.
            return;
        }
        intent.putExtra("wifiName", name);
        intent.putExtra("wifiPwd", pwd);
        startActivity(intent);
        finish();
    }
}
