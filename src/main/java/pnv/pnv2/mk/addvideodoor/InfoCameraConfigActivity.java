/*
 * Read-only page that shows the camera hotspot setup text on the shared add-step layout; the next
 * button keeps its layout visibility and gets no click handler.
 */
package pnv.pnv2.mk.addvideodoor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 摄像机热点配网的说明
 */
public class InfoCameraConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(R.string.mk_bind_info);
        ((TextView) findViewById(R.id.add_step_content)).setText(R.string.info_camera_config_content);
    }
}
