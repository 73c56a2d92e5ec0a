/*
 * Inherits every receiver and field of the alarm settings; its own result receiver writes the same
 * setResult, so either result callback overwrites it.
 */
package pnv.pnv2.activity;

/**
 * 设置-SD卡: the storage settings of a camera. BridgeService hands it the camera's
 * alarm/record parameters, the result of a setting (type 18) and the P2P status, as to the alarm settings.
 */
public class SStorageSettingActivity extends SAlarmSettingActivity {

    public void CallBackSetParamsResult(String did, int sType, int result) {
        setResult = result;
    }
}
