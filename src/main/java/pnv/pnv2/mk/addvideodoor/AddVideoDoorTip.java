/*
 * Doorbell add hint on the shared add-step layout. Next opens AddVideoDoorSearch with all extras,
 * including numWifi and V3. This screen does not finish itself, so going back from the search
 * returns here.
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
 * 可视门铃(DB1/V3)添加提示：复位门铃，连上它的热点，下一步进入搜索（extras numWifi、V3 原样带过去）
 */
public class AddVideoDoorTip extends Activity {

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
                Intent intent = new Intent(AddVideoDoorTip.this, AddVideoDoorSearch.class);
                // getExtras is null when the screen was started without extras, and putExtras is
                // only called with a real bundle.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
        });
    }
}
