/*
 * Shows the version and notes of the AppUpdateBean under "data" and hands that bean to
 * UpdateManager's dialog when update is tapped.
 */
package pnv.pnv2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.common.bean.AppUpdateBean;
import com.common.manager.UpdateManager;

import pnv.pnv2.client.R;

/**
 * 新版本: the newer version "data" (AppUpdateBean) with its notes; update asks to download and
 * install it.
 */
public class VersionUpdate extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        // Read once and captured by the update listener, so the dialog gets the same bean that is
        // displayed.
        final AppUpdateBean bean = (AppUpdateBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.vu_version_tv)).setText(bean.getVersion());
        ((TextView) findViewById(R.id.vu_content_tv)).setText(bean.getContent());
        findViewById(R.id.vu_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.vu_update_btn).setOnClickListener(v -> UpdateManager.getInstance().showDialog(this, bean));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returning to this activity are passed to UpdateManager, which was given this
        // activity in showDialog.
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
