/*
 * Static help screen on the shared add-step layout that only sets a title and a body text; it
 * reads no intent extras.
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 局域网搜索摄像机的说明（extra lan_type、jsonUid）
 */
public class ALanNetSearchCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(R.string.lan_search_title);
        ((TextView) findViewById(R.id.add_step_content)).setText(R.string.lan_search_content);
    }
}
