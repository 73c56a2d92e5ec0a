/*
 * Keeps the last reported model, serial number and MAC address in public fields; each report
 * overwrites all three, whatever camera its did names.
 */
package pnv.pnv2.activity;

import android.app.Activity;

/**
 * 设置-固件信息: BridgeService hands it the camera's model, serial number and MAC address.
 */
public class SFirmWareUpgradeActivity extends Activity {
    public String deviceModel;
    public String deviceSN;
    public String macAddress;

    public void CallBack_CameraStatusParams(String did, String deviceModel, String deviceSN, String MACAddress) {
        this.deviceModel = deviceModel;
        this.deviceSN = deviceSN;
        this.macAddress = MACAddress;
    }
}
