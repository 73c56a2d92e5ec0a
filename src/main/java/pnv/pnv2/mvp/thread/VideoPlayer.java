/*
 * Plays one cloud recording file through NativeCaller and turns the packets that BridgeService
 * hands back into audio, rendered frames and progress. start() builds a fresh audio buffer and
 * player, starts audio, registers this instance as the cloud callback and then starts the native
 * player. cancle() frees native audio once, unregisters the callback and stops audio. playBack
 * drops packets for other files and buffers type-6 packets as audio. It posts other packets with a
 * non-zero codeType to the main thread for rendering and progress, and reports completion when the
 * type is 100.
 */
package pnv.pnv2.mvp.thread;

import android.content.Context;

import pnv.pnv2.bean.results.RenderBean;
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
 * 云录视频文件的播放器
 */

public class VideoPlayer extends BasePlayer implements BridgeService.CloudPlayerCallback {
    /**
     * Static and volatile: one value is shared by every instance, and a write on one thread is
     * seen on the others.
     */
    public volatile static long SINGLE_THREAD_VERIFY;
    private String filePath;
    private Context context;
    //观看视频的监听器
    private RxClickListenner<RenderBean> refreshListenner;
    //播放完毕的监听器
    private RxOnFinishListenner<String> finishListenner;
    private RxOnFinishListenner<Long> timeRefresh;

    private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;
    private long firstTimestamp = 0;
    private long previousTimestamp = 0;
    private CustomBuffer AudioBuffer = null;
    //音频播放器
    private AudioPlayer audioPlayer = null;
    /**
     * cancle() sets this to -1, so a second cancle skips FreeDecodeAudio.
     */
    private long playID;

    public interface ProgerssListenner {
        void callback(int progress);
    }

    //播放进度的监听器
    private ProgerssListenner mProgerssListenner;
    //设置进度条的总时间
    private long totalLength = 0;
    private long progressTime = 0;
    private long progressStart = 0;
    //是否是h265判断
    private boolean isH255_mark = false;

    boolean isIPlayTpye;
    private IsH265 hideView;

    public interface IsH265 {
        void is();
    }

    public VideoPlayer(Context context, long playID, String filePath, RxClickListenner<RenderBean> refreshListenner, RxOnFinishListenner<String> finishListenner, RxOnFinishListenner<Long> timeRefresh, boolean isIPlayTpye) {
        this.context = context;
        this.filePath = filePath;
        this.refreshListenner = refreshListenner;
        this.finishListenner = finishListenner;
        this.timeRefresh = timeRefresh;
        this.playID = playID;
        this.isIPlayTpye = isIPlayTpye;
        // start() replaces these again. The pair made here is never started, but it gives
        // StopAudio non-null objects if cancle() comes first.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        totalLength = getTotalLength(filePath);
    }

    //设置播放时候的回调方法
    //音频数据的播放。Audio
    //状态回调的日志监听
    @Override
    public void playBack(final String did, final byte[] data, final int hisdata, final int size,
                         final int width, final int height, final int codeType, final float pos, final float cachePOS) {
        LogTools.print("CloudAudioCallback_did:" + did + "__pos:" + pos + "__type:" + hisdata + "__timestamp:" + codeType + "__cachePOS:" + cachePOS);
        // Packets for every file arrive here, so anything whose did differs from filePath is
        // ignored.
        if (!did.equals(filePath)) return;
        // Type 6 is audio; it is wrapped with its size and the start code and queued for the audio
        // player.
        if (hisdata == 6) {
            //音频流输出音频
            LogTools.print("VideoPlayer：type == 6 音频：head.length = " + size + " ,data.data.length =" + data.length);
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data1 = new CustomBufferData();
            head.length = size;
            head.startcode = AUDIO_BUFFER_START_CODE;
            data1.head = head;
            data1.data = data;
            AudioBuffer.addData(data1);
        } else {
            LogTools.print("VideoPlayer：type != 6 视频：head.length = " + size + " ,data.data.length =" + data.length);
            //这里不止一个视频监听，所以要判断是哪一个视频
            //首先将数据包转化成需要的数据包格式
            //如果是视频则直接渲染
            if (codeType != 0) {
                // The hide view fires once per instance, on the first video packet of type 0 or 1;
                // isH255_mark is never reset, not even by start().
                if (!isH255_mark && (hisdata == 1 || hisdata == 0)) {
                    if (hideView != null) {
                        hideView.is();
                    }
                    isH255_mark = true;
                }
                //刷新视频的方法中，也可以刷新进度条的方法
                //开始播放视频
                final long timeTemp = Long.valueOf(String.valueOf(codeType) + "000");
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both values are 0 only after construction or start(), so the first
                        // rendered frame's time becomes the start point.
                        if (progressStart == 0 && progressTime == 0) {
                            progressStart = timeTemp;
                            progressTime = timeTemp;
                        }
                        if (mProgerssListenner != null) {
                            // pos is scaled by 100 and truncated, so 0.426 gives 42.
                            mProgerssListenner.callback((int) (pos * 100));
                        }
                        if (refreshListenner != null) {
                            refreshListenner.onFinish(new RenderBean(data, width, height, size, timeTemp, hisdata));
                        }
                    }
                });
            }
        }
        // Runs for every accepted packet, audio included. Type 100 marks the end: it calls
        // finishListenner, which must be non-null here, and then reports 100 percent.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (hisdata == 100) {
                    finishListenner.onFinish("");
                    if (mProgerssListenner != null) {
                        mProgerssListenner.callback(100);
                    }
                }
            }
        });
    }

    /**
     * Takes the last path segment and strips .H264. With exactly two dash-separated parts it
     * returns end minus start, so ".../1000-4000.H264" gives 3000. Any other shape gives 0, and
     * non-numeric parts throw NumberFormatException.
     */
    private long getTotalLength(String time) {
        String[] times = time.split("/");
        String s = times[times.length - 1];
        s = s.replace(".H264", "");
        LogTools.print("getTotalLength:" + s);
        times = s.split("-");
        if (times.length == 2) {
            return Long.valueOf(times[1]) - Long.valueOf(times[0]);
        } else {
            return 0;
        }
    }

    /**
     * Parses the same way as getTotalLength but returns the first part, so ".../1000-4000.H264"
     * gives 1000.
     */
    private long getStartPosition(String time) {
        String[] times = time.split("/");
        String s = times[times.length - 1];
        s = s.replace(".H264", "");
        LogTools.print("getTotalLength:" + s);
        times = s.split("-");
        if (times.length == 2) {
            return Long.valueOf(times[0]);
        } else {
            return 0;
        }
    }

    public void start() {
        // Progress is reset so that the next first frame sets a new start point.
        progressStart = 0;
        progressTime = 0;
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        //启动音频的播放
        StartAudio();
        // Audio is already running and the callback registered before PlayerStart, so the earliest
        // packets reach this instance.
        BridgeService.setCloudPlayerCallBack(this);
        //播放的方法
        NativeCaller.PlayerStart(filePath);
    }

    public void cancle() {
        // playID of -1 marks a cancelled player, so FreeDecodeAudio runs at most once; the
        // callback is cleared and audio stopped on every call.
        if (playID != -1) {
            playID = -1;
            //释放所有的音频数据参数
            NativeCaller.FreeDecodeAudio();
        }
        //取消回调
        BridgeService.setCloudPlayerCallBack(null);
        StopAudio();
    }

    //开始播放音频
    private void StartAudio() {
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    private void StopAudio() {
        // Synchronized with StartAudio. There are no null checks, so this relies on the
        // constructor having created both objects.
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.RemoveData();
            AudioBuffer.ClearAll();
        }
    }

    public void setProgerssListenner(ProgerssListenner progerssListenner) {
        mProgerssListenner = progerssListenner;
    }

    public static long getSingleThreadVerify() {
        return VideoPlayer.SINGLE_THREAD_VERIFY;
    }

    public static void setSingleThreadVerify(long SINGLE_THREAD_VERIFY) {
        VideoPlayer.SINGLE_THREAD_VERIFY = SINGLE_THREAD_VERIFY;
    }

    /**
     * 暂停或者播放视频
     *
     * @param isPause 是否暂停
     */
    public void onPause(boolean isPause) {
        // 1 pauses the native player and 0 resumes it.
        if (isPause) {
            //暂停
            NativeCaller.PlayerPause(1);
        } else {
            //播放
            NativeCaller.PlayerPause(0);
        }
    }

    /**
     * 给播放器设置隐藏view
     *
     * @param hideView 隐藏view
     */
    public void setHideView(IsH265 hideView) {
        this.hideView = hideView;
    }
}
