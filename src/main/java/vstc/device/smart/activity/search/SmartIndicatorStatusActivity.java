/*
 * Reuses the search layout to show fixed title and hint texts; it reads nothing from its intent,
 * so the text is the same for every device kind.
 */
package vstc.device.smart.activity.search;

import android.os.Bundle;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;

/**
 * Guide to the states of the device's indicator light for "door_type".
 */
public class SmartIndicatorStatusActivity extends SmartGlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_search);
        ((TextView) findViewById(R.id.smart_search_title)).setText(R.string.smart_light_hint_add2);
        ((TextView) findViewById(R.id.smart_search_hint)).setText(R.string.smart_light_hint2_add);
        // The back view only closes this screen.
        findViewById(R.id.smart_search_back).setOnClickListener(v -> finish());
    }
}
