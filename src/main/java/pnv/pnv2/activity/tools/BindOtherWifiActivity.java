/*
 * Shows two text fields and an OK button. OK finishes with RESULT_OK carrying the typed texts
 * under "ssid" and "pwd", and back finishes with no result.
 */
package pnv.pnv2.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import pnv.pnv2.client.R;

/**
 * 手动输入其他 Wi-Fi: the user types the network name and password of a network the camera's scan
 * did not list; answers RESULT_OK with "ssid" and "pwd" (as SSetWifiActivity does).
 */
public class BindOtherWifiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_other_wifi);
        final EditText ssidEt = (EditText) findViewById(R.id.bow_ssid_et);
        final EditText pwdEt = (EditText) findViewById(R.id.bow_pwd_et);
        findViewById(R.id.bow_back).setOnClickListener(v -> finish());
        findViewById(R.id.bow_ok_btn).setOnClickListener(v -> {
            Intent data = new Intent();
            // The texts are neither trimmed nor checked, so an empty name or password is returned
            // as typed and the caller must handle empty strings.
            data.putExtra("ssid", ssidEt.getText().toString());
            data.putExtra("pwd", pwdEt.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
