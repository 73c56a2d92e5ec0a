/*
 * Opens the Wi-Fi picker for a result on first creation and shows the chosen network once the
 * picker answers. The picker's answer and any saved state both fill the same two fields, so a
 * recreated screen keeps the network without asking again. Any answer other than the expected
 * result code closes this screen.
 */
package vstc.device.smart.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;

/**
 * Pairing of a Bluetooth device ("door_type" BLUE_SMOKE or D2C): first asks for the router
 * Wi-Fi (SmartSelectWiFiActivity answers 1016 with "wifiName" and "wifiPwd"), which the device
 * is then given.
 */
public class SmartBlueSearchActivity extends SmartGlobalActivity {
    /**
     * Lets onActivityResult tell the picker's answer apart from other results.
     */
    private static final int REQUEST_WIFI = 1;
    private String wifiName;
    private String wifiPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_search);
        findViewById(R.id.smart_search_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.smart_search_title)).setText(R.string.smart_search_device);
        // The bundle is null only on the first creation; after recreation the picker is not
        // launched a second time.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SmartSelectWiFiActivity.class);
            // door_type is forwarded unchanged, so the picker sees the same device kind.
            intent.putExtra("door_type", getIntent().getStringExtra("door_type"));
            startActivityForResult(intent, REQUEST_WIFI);
        } else {
            wifiName = savedInstanceState.getString("wifiName");
            wifiPwd = savedInstanceState.getString("wifiPwd");
            // Still null if the screen was recreated before the picker answered; the hint is then
            // left as it is.
            if (wifiName != null) {
                ((TextView) findViewById(R.id.smart_search_hint)).setText(getString(R.string.smart_search_wifi, wifiName));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that recreation, such as on rotation, keeps the chosen network and password.
        outState.putString("wifiName", wifiName);
        outState.putString("wifiPwd", wifiPwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_WIFI) {
            return;
        }
        // A cancelled picker (no data) or any other code finishes this screen, so backing out of
        // the picker also ends pairing.
        if (resultCode == 1016 && data != null) {
            wifiName = data.getStringExtra("wifiName");
            wifiPwd = data.getStringExtra("wifiPwd");
            ((TextView) findViewById(R.id.smart_search_hint)).setText(getString(R.string.smart_search_wifi, wifiName));
        } else {
            finish();
        }
    }
}
