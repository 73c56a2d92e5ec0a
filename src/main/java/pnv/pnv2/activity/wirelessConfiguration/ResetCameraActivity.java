/*
 * Shows reset instructions in the shared add-step layout. The title is fixed, and the body is the
 * doorbell text only when the string extra camera_type is exactly "1".
 */
package pnv.pnv2.activity.wirelessConfiguration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 如何复位摄像机（extra camera_type 为字符串，"1" 是门铃，其他是摄像机）
 */
public class ResetCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing camera_type, or one not stored as a string, yields null and therefore the
        // camera text.
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(R.string.reset_camera_title);
        ((TextView) findViewById(R.id.add_step_content)).setText("1".equals(getIntent().getStringExtra("camera_type"))
                ? R.string.reset_doorbell_content : R.string.reset_camera_content);
    }
}
