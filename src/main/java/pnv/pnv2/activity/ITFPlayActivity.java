package pnv.pnv2.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import pnv.pnv2.client.R;

/**
 * TF 卡录像回放 of the camera "cameraid" (named "camera_name"): BridgeService
 * (getPlayBackVideo) hands it the P2P status, the played-back frames, the playback position and
 * the recording progress; the play fragment toggles its bottom bar, back button and name.
 */
public class ITFPlayActivity extends FragmentActivity {
    public RelativeLayout atp_playbottom_relative;
    public ImageView atp_back_iv;
    public TextView atp_cameraname_tv;
    /** True while the bars are hidden. */
    public boolean requestVisi = false;
    public int pppStatus = -1;
    public int frameCount;
    public int oriFrameLen;
    public float recordPos;
    public int recordError;
    private String cameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tf_play);
        cameraId = getIntent().getStringExtra("cameraid");
        atp_playbottom_relative = (RelativeLayout) findViewById(R.id.atp_playbottom_relative);
        atp_back_iv = (ImageView) findViewById(R.id.atp_back_iv);
        atp_cameraname_tv = (TextView) findViewById(R.id.atp_cameraname_tv);
        atp_cameraname_tv.setText(getIntent().getStringExtra("camera_name"));
        atp_back_iv.setOnClickListener(v -> finish());
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setPPPPMsgNotifyData(String did, int type, int param) {
        pppStatus = param;
    }

    public void CallBack_PlaybackVideoData(String did, byte[] frame, int length, int width, int height,
            int timestamp, int frameno, int frametype, int framerate, int online) {
        frameCount++;
    }

    public void CallBack_Activity_TFCardPlayback(String did, byte[] frame, int length, int width, int height,
            int timestamp, int frameno, float prev, float fAudioTime) {
        frameCount++;
    }

    public void CallBack_Activity_TFCardRecord(String did, float pos, int nError) {
        recordPos = pos;
        recordError = nError;
    }

    public void CallBackOriFramLen(String did, int nOriFrameLen) {
        oriFrameLen = nOriFrameLen;
    }
}
