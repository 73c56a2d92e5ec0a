/*
 * Hint screen that reuses the shared add-step layout, fills in the title and the hint text, and
 * shows the next button. Next opens APCameraConnectActivity with this screen's extras and finishes
 * this screen, so going back from the connect screen skips the hint.
 */
package pnv.pnv2.mk.addvideodoor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 热点添加的提示：复位摄像机，在 WiFi 设置里连上它的热点，回来点下一步
 */
public class APCameraConfigHintActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(R.string.mk_bind_info);
        ((TextView) findViewById(R.id.add_step_content)).setText(R.string.ap_camera_hint);
        Button next = findViewById(R.id.add_step_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(APCameraConfigHintActivity.this, APCameraConnectActivity.class);
                // Copies every extra, so an AP_CURRENTSSID passed to this screen reaches the
                // connect screen.
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
    }
}
