/*
 * Shows one alarm entry: the camera name as the title and the alarm text as the content, both read
 * from the Intent that opened the screen, plus a back control that closes it.
 */
package pnv.pnv2.client.camerset;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 报警日志: opened from an alarm notification with the camera ("cameraid", "camera_name") and the
 * alarm text ("log_content").
 */
public class AlarmLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, or the lookups below return null.
        setContentView(R.layout.activity_alarm_log);
        ((TextView) findViewById(R.id.alarm_log_title)).setText(getIntent().getStringExtra("camera_name"));
        ((TextView) findViewById(R.id.alarm_log_content)).setText(getIntent().getStringExtra("log_content"));
        // finish() ends only this activity and returns to whatever opened it.
        findViewById(R.id.alarm_log_back).setOnClickListener(v -> finish());
    }
}
