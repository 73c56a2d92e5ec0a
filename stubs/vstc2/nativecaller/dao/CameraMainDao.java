/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller), which is a native library not available
 * here: the receiver interface that BridgeService feeds for the camera list screen. Only the
 * methods BridgeService calls on it.
 */
package vstc2.nativecaller.dao;

public interface CameraMainDao {

    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setVideoData(String did, byte[] videoBuffer, int h264Data, int len, int width, int height,
                      int type, int offset, int timestamp);

    void setCallBackTransCMDString(String result, String uid, String cmd, String volume, String playstate,
                                   String nightLight, String fileNO, String currentTemp, String currentRh,
                                   String currentPower, String currentCharge);

    void CallBack_CameraStatusParams(String did, String deviceModel, String deviceSN, String macAddress);
}
