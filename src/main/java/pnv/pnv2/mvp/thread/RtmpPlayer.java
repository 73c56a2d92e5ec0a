/*
 * Plays one cloud recording over RTMP through NativeCaller and receives the video and audio back
 * as BridgeService callbacks. The constructor registers the instance for both callbacks. start()
 * creates a fresh audio buffer and player, then on ThreadUtils' single-thread runner stops any
 * running stream, opens the path and starts audio. Video frames go to the refresh listener, and
 * audio chunks are buffered only when pid equals CloudPresenter.PID. An end code triggers stop()
 * and then the finish listener, while release() stops audio and clears the audio callback.
 */
package pnv.pnv2.mvp.thread;

import pnv.pnv2.bean.results.RenderBean;
import pnv.pnv2.mvp.presenter.CloudPresenter;
import pnv.pnv2.rx.RxClickListenner;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utilss.AudioPlayer;
import pnv.pnv2.utilss.CustomBuffer;
import pnv.pnv2.utilss.CustomBufferData;
import pnv.pnv2.utilss.CustomBufferHead;

import vstc2.nativecaller.NativeCaller;

/**
 * 开启rmtp播放流程
 */

public class RtmpPlayer extends BasePlayer implements BridgeService.RTMPVideoCallback, BridgeService.AudioRTMPCallback {
    /**
     * Tag written into every buffered audio chunk head; VideoPlayer uses the same value.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;
    private CustomBuffer AudioBuffer = null;
    //音频播放器
    private AudioPlayer audioPlayer = null;
    private String path;
    //区别是哪个视频,CloudPresenter里面的rtmp对应的pid值
    private long pid;
    /**
     * Guards stop() so that StopRTMPPlayer is posted at most once until setCanRun(true) re-arms
     * it.
     */
    private boolean isCanRun = true;
    private RxOnFinishListenner<String> finishListenner;
    private RxClickListenner<RenderBean> refreshListenner;
    public RtmpPlayer(String path, long pid, RxOnFinishListenner<String> finishListenner) {
        this.path = path;
        this.pid = pid;
        this.finishListenner = finishListenner;
        BridgeService.setAudioRTMPCallback(this);
        BridgeService.setRtmpVideoCallback(this);
    }

    public void setRefreshListenner(RxClickListenner<RenderBean> refreshListenner) {
        this.refreshListenner = refreshListenner;
    }

    public void setFinishListenner(RxOnFinishListenner<String> finishListenner) {
        this.finishListenner = finishListenner;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setCanRun(boolean canRun) {
        isCanRun = canRun;
    }

    /**
     * 开始播放
     */
    public void start() {
        //启动rtmp云录播放
        AudioBuffer = new CustomBuffer();
        // AudioPlayer reads from the buffer created just above. StartAudio needs both objects, so
        // it must only run after start() has made them.
        audioPlayer = new AudioPlayer(AudioBuffer);
        LogTools.print("Player:start()");
        // Native calls run off the main thread. A running stream is stopped before
        // StartPlayRTMPFile.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //rtmp播放切换之前，先停止播放
                if (NativeCaller.IsRTMPPlayIng() == 1) {
                    NativeCaller.StopRTMPPlayer();
                }
                LogTools.print("文件路径" + pid + "：" + path);
                NativeCaller.StartPlayRTMPFile(path);
                StartAudio();
            }
        });

    }

    //音频数据的回调：Audio
    @Override
    public void call(final byte data[], int length) {
        // Audio that arrives before StartAudio or after StopAudio is dropped; this check also
        // covers a null player before start().
        if (audioPlayer == null || !audioPlayer.isAudioPlaying()) {
            ///音频未播放，则舍弃音频数据
            return;
        }
        //音频流输出音频
        if (pid == CloudPresenter.PID) {
            // Only the player whose pid matches CloudPresenter.PID buffers sound, and each chunk
            // is wrapped with its length and the start code.
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data1 = new CustomBufferData();
            head.length = length;
            head.startcode = AUDIO_BUFFER_START_CODE;
            data1.head = head;
            data1.data = data;
            AudioBuffer.addData(data1);
        }
    }

    //视频播放的回调
    @Override
    public void call(final String did, final byte[] Data, final int codeType, final int NBuffer, final int size, final int frameType, final int iFlag, final int timestamp, final int errCode, final int iWidth) {
        // A frame is rendered only when size and frameType are positive and errCode is 0. Any
        // other case is ignored unless errCode is 100 or 101, which is handled as the end of
        // playback: the stream is stopped before the finish listener fires with an empty string.
        if (size > 0 && frameType > 0 && errCode == 0) {
            //回调数据进行渲染
            if (refreshListenner != null) {
                refreshListenner.onFinish(new RenderBean(Data, size, frameType, iWidth, iFlag));
            }
        } else if (errCode == 100 || errCode == 101) {
            //播放到了结尾
            LogTools.print("播放完毕setRtmpVideoCallback");
            stop();
            //刷新一个可以重新播放同一个视频的列表
            if (finishListenner != null) {
                finishListenner.onFinish("");
            }
        }
    }

    //开始播放音频
    private void StartAudio() {
        // Clearing first drops chunks left over from an earlier stream. The block is synchronized
        // with StopAudio so that starting and stopping cannot interleave.
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    private void StopAudio() {
        synchronized (this) {
            // These null checks cover release() being called before start() has created the player
            // and buffer.
            if (audioPlayer != null) {
                audioPlayer.AudioPlayStop();
            }
            if (AudioBuffer != null) {
                AudioBuffer.ClearAll();
            }
        }
        BridgeService.setAudioRTMPCallback(null);
    }

    public void seekTo(final int nSencod) {
        LogTools.print("seekto:" + nSencod);
        // Queued on the same runner that start() uses; nSencod goes to SeekRTMPPlayer unchanged.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.SeekRTMPPlayer(nSencod);
            }
        });
    }

    public void stop() {
        LogTools.print("Player:start()");
        // Only the first call after construction, or after setCanRun(true), posts StopRTMPPlayer
        // to the main thread; later calls do nothing.
        if (isCanRun) {
            isCanRun = false;
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    NativeCaller.StopRTMPPlayer();
                }
            });
        }
    }


    /**
     * Ends sound only; the native stream is stopped separately through stop().
     */
    public void release() {
        //关闭声音
        StopAudio();
    }
}
