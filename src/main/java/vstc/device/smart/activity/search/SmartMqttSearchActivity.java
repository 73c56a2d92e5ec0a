/*
 * Reuses the search layout and puts the wifiName extra into the hint text; a missing extra is
 * formatted as "null". The back view only finishes this screen, and the wifiPwd and door_type
 * extras are not read here.
 */
package vstc.device.smart.activity.search;

import android.os.Bundle;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;

/**
 * Search for an MQTT device (plug, light) that joins the router "wifiName" / "wifiPwd"; "door_type" names the kind of device.
 */
public class SmartMqttSearchActivity extends SmartGlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_search);
        ((TextView) findViewById(R.id.smart_search_title)).setText(R.string.smart_search_device);
        ((TextView) findViewById(R.id.smart_search_hint)).setText(getString(R.string.smart_search_wifi, getIntent().getStringExtra("wifiName")));
        findViewById(R.id.smart_search_back).setOnClickListener(v -> finish());
    }
}
