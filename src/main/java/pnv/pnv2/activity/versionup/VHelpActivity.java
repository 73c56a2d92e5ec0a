/*
 * Help screen with two rows: online support goes to MeiqiaManager's online_service, and the guide
 * row opens the tutorial page in whatever app handles ACTION_VIEW.
 */
package pnv.pnv2.activity.versionup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.meiqia.MeiqiaManager;

/**
 * 帮助：在线客服、添加设备的视频教程
 */
public class VHelpActivity extends Activity {
    RelativeLayout rlBack;
    TextView tvTitle;
    RelativeLayout rlHelpSupport;
    RelativeLayout rlHelpGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vhelp);
        // Fills the view fields, so it must run after setContentView and before tvTitle is used.
        new VHelpActivity_ViewBinding(this);
        tvTitle.setText(R.string.vhelp_title);
    }

    public void onViewClicked(View view) {
        // Dispatches by view id; other ids are ignored.
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.rl_help_support) {
            MeiqiaManager.l().online_service(this);
        } else if (id == R.id.rl_help_guide) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://videocenter.example/?oemid=ISRP")));
        }
    }
}
