/*
 * Shows a ListView filled by VOtherAddAdapter with the list OtherAddHelper builds for this
 * context; its only other behaviour is the back row, found by a com.pay.library id, which finishes
 * the screen.
 */
package pnv.pnv2.activity.addcamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import pnv.pnv2.adapter.VOtherAddAdapter;
import pnv.pnv2.client.R;
import pnv.pnv2.helper.OtherAddHelper;

/**
 * 扫码认不出设备类型时：列出其他添加方式
 */
public class OtherAddActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vother_add);
        findViewById(com.pay.library.R.id.rl_back).setOnClickListener(v -> finish());
        ((ListView) findViewById(R.id.lv_content)).setAdapter(new VOtherAddAdapter(this, OtherAddHelper.getInstance(this).getList()));
    }
}
