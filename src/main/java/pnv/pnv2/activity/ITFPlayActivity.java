/*
 * Drives one TF card playback session: it binds BridgeService, registers for playback callbacks,
 * then starts playback exactly once when the camera is online. Online is found in three ways:
 * already connected when the service binds, a 500 ms poll of the connection state after starting
 * P2P, or a status notification with param 2. The synchronized started flag lets only the first of
 * these start playback. Frames from either playback callback are filtered to this camera and
 * handed to PlayVideoFragment on the UI thread. onDestroy stops the poll, then the playback, then
 * the registration.
 */
package pnv.pnv2.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.utils.Tools;
import pnv.pnv2.sdvideo.PlayVideoFragment;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.FileUtils;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

/**
 * TF 卡录像回放 of the record "filepath" ("filesize" bytes, as the camera's record list gives them)
 * of the camera "cameraid" (named "camera_name", password "camera_pwd"): it shows PlayVideoFragment,
 * registers with BridgeService (getPlayBackVideo), which hands it the P2P status (of MessageNotify
 * only), the played-back frames, the playback position and the recording progress, and starts the
 * playback once the camera is online; the frames go on to the fragment, which toggles the bottom
 * bar, back button and name.
 */
public class ITFPlayActivity extends FragmentActivity {
    public RelativeLayout atp_playbottom_relative;
    public ImageView atp_back_iv;
    public TextView atp_cameraname_tv;
    /** True while the bars are hidden. */
    public boolean requestVisi = false;
    /**
     * Holds the param of the latest notification of any camera or type, -1 before the first.
     */
    public int pppStatus = -1;
    /**
     * Counts packets from both playback callbacks, including those showFrame drops.
     */
    public int frameCount;
    public int oriFrameLen;
    public float recordPos;
    public int recordError;
    private String cameraId;
    private PlayVideoFragment playFragment;
    private BridgeService mBridgeService;
    /**
     * Guards startPlayBack and is never reset, so one activity starts the record at most once.
     */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tf_play);
        cameraId = getIntent().getStringExtra("cameraid");
        playFragment = new PlayVideoFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.atp_video_frame, playFragment).commit();
        atp_playbottom_relative = (RelativeLayout) findViewById(R.id.atp_playbottom_relative);
        atp_back_iv = (ImageView) findViewById(R.id.atp_back_iv);
        atp_cameraname_tv = (TextView) findViewById(R.id.atp_cameraname_tv);
        atp_cameraname_tv.setText(getIntent().getStringExtra("camera_name"));
        atp_back_iv.setOnClickListener(v -> finish());
        // Binding is asynchronous; nothing plays until onServiceConnected runs.
        bindService(new Intent(this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mBridgeService = ((BridgeService.ControllerBinder) binder).getBridgeService();
            // Registering before starting P2P means no status or frame sent after the connection
            // starts is missed.
            mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
            if (NativeCaller.GetP2PConnetState(cameraId) == 1) {
                startPlayBack();
            } else {
                // The password comes from the camera_pwd extra; the camera is then seen online by
                // the poll below or by setPPPPMsgNotifyData.
                DualauthenticationUtils.startP2pForPlay(ITFPlayActivity.this, cameraId, getIntent().getStringExtra("camera_pwd"));
                // First check after 500 ms; waitOnline reposts itself every 500 ms until the state
                // is 1, with no limit on tries.
                onlineHandler.postDelayed(waitOnline, 500);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** 这次连接的在线状态走 PPPPMsgNotify，不转给本页：等连接状态为 1（在线）再开始回放 */
    private final Handler onlineHandler = new Handler();
    private final Runnable waitOnline = new Runnable() {
        @Override
        public void run() {
            if (NativeCaller.GetP2PConnetState(cameraId) == 1) {
                startPlayBack();
            } else {
                onlineHandler.postDelayed(this, 500);
            }
        }
    };

    private synchronized void startPlayBack() {
        if (!started) {
            started = true;
            // Passes the filepath and filesize extras, with filesize 0 when absent, plus the disk
            // cache dir and two device figures from Tools.
            NativeCaller.StartPlayBack(cameraId, getIntent().getStringExtra("filepath"), 0, getIntent().getIntExtra("filesize", 0),
                    FileUtils.getDiskCacheDir(this), Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
        }
    }

    /** A decoded frame of this camera goes to the fragment, which leaves its loading state on the first. */
    private void showFrame(String did, byte[] frame, int length, int width, int height) {
        // Frames of other cameras and frames without a positive width are dropped before any UI
        // work.
        if (!cameraId.equals(did) || width <= 0) {
            return;
        }
        // A new VideoFrame for each frame, referring to the callback's byte array rather than a
        // copy made here.
        final PPPManager.VideoFrame vf = new PPPManager.VideoFrame();
        vf.videoBuffer = frame;
        vf.length = length;
        vf.width = width;
        vf.height = height;
        vf.h264Data = 1;
        // Both calls run on the UI thread; setViewVisible(true) is repeated for every frame.
        runOnUiThread(() -> {
            playFragment.setViewVisible(true, cameraId);
            playFragment.displayVideoFrame(vf);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the poll first keeps it from calling StartPlayBack after StopPlayBack.
        onlineHandler.removeCallbacks(waitOnline);
        NativeCaller.StopPlayBack(cameraId);
        // mBridgeService is null if the service never connected; unbindService still runs because
        // bindService was called in onCreate.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("ITFPlayActivity");
        }
        unbindService(mConn);
    }

    public String getCameraId() {
        return cameraId;
    }

    /** Online (0, 2) starts the playback; any other connection state shows the fragment loading. */
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        pppStatus = param;
        // pppStatus is written before this filter, so only type 0 for this camera acts.
        if (!cameraId.equals(did) || type != 0) {
            return;
        }
        // Param 2 for cameraId starts playback unless it already started; any other param, such as
        // 0 or 3, calls setViewVisible(false).
        if (param == 2) {
            startPlayBack();
        } else {
            runOnUiThread(() -> playFragment.setViewVisible(false, cameraId));
        }
    }

    public void CallBack_PlaybackVideoData(String did, byte[] frame, int length, int width, int height,
            int timestamp, int frameno, int frametype, int framerate, int online) {
        frameCount++;
        showFrame(did, frame, length, width, height);
    }

    /** Read as the other receivers of BridgeService.CallBack_TFCardPlayback read it: type 1 video, 6 audio, 100 end. */
    public void CallBack_Activity_TFCardPlayback(String did, byte[] frame, int type, int length, int width,
            int height, int timestamp, float pos, float fAudioTime) {
        // type is not checked here, so width alone decides which packets reach the fragment.
        frameCount++;
        showFrame(did, frame, length, width, height);
    }

    public void CallBack_Activity_TFCardRecord(String did, float pos, int nError) {
        recordPos = pos;
        recordError = nError;
    }

    public void CallBackOriFramLen(String did, int nOriFrameLen) {
        oriFrameLen = nOriFrameLen;
    }
}
