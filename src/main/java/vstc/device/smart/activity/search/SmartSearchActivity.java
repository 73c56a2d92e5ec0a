/*
 * Reuses the search layout and shows the wifiName extra in the hint, so a missing extra appears as
 * "null". The back view finishes the screen; wifiPwd, wifimac and door_type are not read here.
 */
package vstc.device.smart.activity.search;

import android.os.Bundle;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;

/**
 * Search for the device that joins the router "wifiName" (its password "wifiPwd", BSSID "wifimac") in AP mode; "door_type" names the kind of device.
 */
public class SmartSearchActivity extends SmartGlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_search);
        ((TextView) findViewById(R.id.smart_search_title)).setText(R.string.smart_search_device);
        ((TextView) findViewById(R.id.smart_search_hint)).setText(getString(R.string.smart_search_wifi, getIntent().getStringExtra("wifiName")));
        findViewById(R.id.smart_search_back).setOnClickListener(v -> finish());
    }
}
