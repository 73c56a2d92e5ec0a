package pnv.pnv2.activity.apcamera;

import pnv.pnv2.mk.addvideodoor.APCameraConfigHintActivity;

/**
 * 扫码后热点(AP)添加（extras intentFlag、type g96/s18、numWifi、IPCSSIDInfo）：同热点添加提示，下一步连摄像机热点
 */
public class ApSwitchActivity extends APCameraConfigHintActivity {
}
