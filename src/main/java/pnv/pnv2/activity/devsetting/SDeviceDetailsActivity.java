/*
 * Fills a title and a body for one manual chapter from the extras. The title comes from TITLES by
 * "choose_type", and the body formats device_details_content with "choose_dt" and "cameraid".
 */
package pnv.pnv2.activity.devsetting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 设备说明书的一章: "choose_type" 1 外观, 2 规格, 3 手机使用说明, 4 PC 使用说明, 5 常见问题, 6 安装,
 * for the device type "choose_dt" of the camera "cameraid".
 */
public class SDeviceDetailsActivity extends Activity {
    /**
     * Indexed by choose_type minus one, so the order must match the numbering in the class
     * comment.
     */
    private static final int[] TITLES = {com.common.R.string.device_product_appearance,
            com.common.R.string.device_specification, com.common.R.string.device_manual_of_phone_app,
            com.common.R.string.device_manual_of_pc_client, com.common.R.string.ask_question,
            com.common.R.string.device_equipment_installation};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);
        // A missing type reads as 1, and out-of-range values are clamped to 1..6 before indexing;
        // for example, 0 shows the first title and 9 shows the sixth.
        int type = getIntent().getIntExtra("choose_type", 1);
        ((TextView) findViewById(R.id.add_title_tv)).setText(TITLES[Math.max(1, Math.min(type, 6)) - 1]);
        ((TextView) findViewById(R.id.add_content_tv)).setText(getString(R.string.device_details_content,
                getIntent().getStringExtra("choose_dt"), getIntent().getStringExtra("cameraid")));
        findViewById(R.id.add_back_iv).setOnClickListener(v -> finish());
    }
}
