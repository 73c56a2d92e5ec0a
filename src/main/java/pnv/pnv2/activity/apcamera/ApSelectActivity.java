package pnv.pnv2.activity.apcamera;

import pnv.pnv2.mk.addvideodoor.APCameraConfigHintActivity;

/**
 * 添加方式里的热点(AP)添加（extras intentFlag，灯 O10）：同热点添加提示，下一步连摄像机热点
 */
public class ApSelectActivity extends APCameraConfigHintActivity {
}
