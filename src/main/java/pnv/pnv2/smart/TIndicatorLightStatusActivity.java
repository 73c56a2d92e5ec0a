package pnv.pnv2.smart;

import vstc.device.smart.activity.search.SmartIndicatorStatusActivity;

/**
 * 拍照门铃指示灯状态说明（extra door_type）：与智能设备的指示灯说明页相同
 */
public class TIndicatorLightStatusActivity extends SmartIndicatorStatusActivity {
}
