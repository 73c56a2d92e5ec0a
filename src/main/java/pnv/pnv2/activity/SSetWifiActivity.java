/*
 * Shows the ssid extra and returns it unchanged with the typed password. The back button finishes
 * without calling setResult, so the caller gets Android's default RESULT_CANCELED.
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 输入所选 Wi-Fi 的密码: shows the network "ssid" the camera "cameraid" should join and answers
 * RESULT_OK with "ssid" and "pwd".
 */
public class SSetWifiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wifi);
        final String ssid = getIntent().getStringExtra("ssid");
        ((TextView) findViewById(R.id.asw_ssid_tv)).setText(ssid);
        final EditText pwdEt = (EditText) findViewById(R.id.asw_pwd_et);
        findViewById(R.id.asw_back).setOnClickListener(v -> finish());
        findViewById(R.id.asw_ok_btn).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("ssid", ssid);
            // The password is sent exactly as typed; an empty field gives an empty string, and
            // nothing is checked here.
            data.putExtra("pwd", pwdEt.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
