/*
 * Records what BridgeService delivers for SD card playback without showing anything: the last P2P
 * status param, a count of played-back frames with the latest width and height, and the last
 * original frame length; did and frame bytes are ignored.
 */
package pnv.pnv2.activity;

import android.app.Activity;

/**
 * 卡录像回放: BridgeService (getPlayBackVideo) hands it the P2P status and the played-back
 * frames of the camera's SD card recording.
 */
public class ISDVideoPlayActivity extends Activity {
    public int pppStatus = -1;
    public int frameCount;
    public int width;
    public int height;
    public int oriFrameLen;

    public void setPPPPMsgNotifyData(String did, int type, int param) {
        pppStatus = param;
    }

    public void CallBack_PlaybackVideoData(String did, byte[] frame, int length, int width, int height,
            int timestamp, int frameno, int frametype, int framerate, int online) {
        frameCount++;
        this.width = width;
        this.height = height;
    }

    public void CallBackOriFramLen(String did, int nOriFrameLen) {
        oriFrameLen = nOriFrameLen;
    }
}
