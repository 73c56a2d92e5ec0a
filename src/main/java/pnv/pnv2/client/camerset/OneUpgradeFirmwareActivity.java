/*
 * Keeps the camera status values from the latest CallBack_CameraStatusParams call in public
 * fields, so other code reads whichever call came last.
 */
package pnv.pnv2.client.camerset;

import android.app.Activity;

/**
 * 一键升级固件: BridgeService hands it the camera's status parameters (model, firmware and
 * system versions, serial, MAC, sensors, SD card).
 */
public class OneUpgradeFirmwareActivity extends Activity {
    public String deviceModel;
    public String softversion;
    public String osversion;
    public String deviceSN;
    public String macAddress;
    /**
     * Starts at -1 rather than 0, so it can be told apart from any status the callback reports,
     * which replaces it.
     */
    public int iCardStatus = -1;

    /**
     * did, other, temperature and humidity are accepted but not stored, and each call replaces all
     * six kept values.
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
