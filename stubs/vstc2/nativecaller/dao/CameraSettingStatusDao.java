/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller), which is a native library not available
 * here: the receiver interface that BridgeService feeds for the status screens
 * (DualauthenticationPwdSettingActivity). Only the method BridgeService calls on it.
 */
package vstc2.nativecaller.dao;

public interface CameraSettingStatusDao {

    void setPPPPMsgNotifyData(String did, int msgType, int param);
}
