package pnv.pnv2.activity;

import android.app.Activity;

/**
 * 环境详情 (温湿度): BridgeService only keeps it (setEnvironmentDetailsActivity) and lets it go
 * (unbindSetNull "EnvironmentDetailsActivity").
 */
public class EnvironmentDetailsActivity extends Activity {
}
