/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller), which is a native library not available
 * here: the receiver interface that BridgeService feeds for the camera settings screen
 * (SVideoFragment). The methods BridgeService calls on it, and remoteRequsetFail, which its
 * implementation declares as an override.
 */
package vstc2.nativecaller.dao;

public interface CameraSettingDao {

    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setVideoData(String did, byte[] videoBuffer, int h264Data, int len, int width, int height,
                      int type, int offset, int timestamp);

    void CallBackGetStatus(String did, String result, int msgType);

    void camraInfoBack(String did, String result, int msgType);

    void setCallBackTransCMDString(String did, String result);

    void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
                              int saturation, int flip, int mode, int antiLight);

    void CallBack_CameraStatusParams(String did, String deviceModel, String deviceSN, String macAddress);

    void remoteRequsetFail(String did, String msg);
}
