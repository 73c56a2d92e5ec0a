/*
 * Copies a camera's status parameters from BridgeService into public fields; iCardStatus stays -1
 * until the first report.
 */
package pnv.pnv2.activity;

import android.app.Activity;

/**
 * 固件升级 (设备列表): BridgeService hands it the camera's status parameters (model, firmware and
 * system versions, serial, MAC, sensors, SD card).
 */
public class CFirmWareUpgradeActivity extends Activity {
    public String deviceModel;
    public String softversion;
    public String osversion;
    public String deviceSN;
    public String macAddress;
    public int iCardStatus = -1;

    /**
     * other, temperature and humidity are accepted but not stored, and did is not checked, so the
     * latest report from any camera wins.
     */
    public void CallBack_CameraStatusParams(String did, String deviceModel, String softversion, String osversion,
            String deviceSN, String MACAddress, int other, int temperature, int humidity, int iCardStatus) {
        this.deviceModel = deviceModel;
        this.softversion = softversion;
        this.osversion = osversion;
        this.deviceSN = deviceSN;
        this.macAddress = MACAddress;
        this.iCardStatus = iCardStatus;
    }
}
