/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller), which is a native library not available
 * here: the receiver interface that BridgeService feeds for the single live-play screen
 * (CameraPlayModel, PushPlayModel). The methods BridgeService calls on it, and the two that its
 * implementations declare as overrides (remoteRequsetFail, AudioNoData).
 */
package vstc2.nativecaller.dao;

public interface CameraPlayDao {

    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setVideoData(String did, byte[] videoBuffer, int h264Data, int len, int width, int height,
                      int type, int offset, int timestamp);

    void callBackH264Data(String did, byte[] h264Data, int type, int len, int width, int height,
                          int frameNo, int timestamp);

    void setAudioData(byte[] data, int len);

    void CallBackGetStatus(String did, String result, int msgType);

    void setCallBackTransCMDString(String did, String result);

    void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
                              int saturation, int flip, int mode, int antiLight);

    void CallBack_DatetimeParams(String did, int now, int timeZone, int ntpEnable, String ntpServer);

    void tfCardPlay(String did, byte[] data, int type, int len, int width, int height, int timestamp,
                    float pos, float cachePos);

    void tfCardRecord(String did, float pos, int nError);

    void callBack_RecordSchParams(String did, int rate1, int rate2, int rate3);

    void closeOldCameraPlayDao();

    void remoteRequsetFail(String did, String msg);

    void AudioNoData();
}
