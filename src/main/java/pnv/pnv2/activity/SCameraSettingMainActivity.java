package pnv.pnv2.activity;

import android.app.Activity;

/**
 * 摄像机设置主界面: BridgeService only keeps it (setCameraSettingMainActivity) and lets it go
 * (unbindSetNull "SCameraSettingMainActivity").
 */
public class SCameraSettingMainActivity extends Activity {
}
