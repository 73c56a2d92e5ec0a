/*
 * Plays a sequence of recorded camera segments on a GLSurfaceView, and can also download a chosen
 * set of those segments and merge them into one MP4. playBatch stores the segment list, uid, date
 * and timing, clears the disk cache, queues every segment for download and then plays either the
 * first segment or the one covering a requested time. Decoded frames arrive in playBack, posted
 * via runOnMainThread: video goes to GLRender, audio goes to a CustomBuffer that AudioPlayer
 * reads, and an end marker advances mCurrentIndex to the next segment. Finished downloads come
 * back through taskEnd, which records each segment's file, resumes playback that was waiting on a
 * missing file, and attempts a merge. Merging runs only after the download entry point sets
 * isMergeMP4File and all counted files exist; merge progress comes back through mergeVideoBack.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import pnv.pnv2.utils.DateUtils;
import pnv.pnv2.utilss.AudioPlayer;
import pnv.pnv2.utilss.CustomBuffer;
import pnv.pnv2.utilss.CustomBufferData;
import pnv.pnv2.utilss.CustomBufferHead;

public class VideoPlayHelper implements VideoPlayAndMergeCallback, VideoDownloadListener {
    private GLSurfaceView mGLSView;

    private Context mContext;
    private GLRender mRender;
    private VideoPlayProxy mVideoPlayProxy;
    private AudioPlayer mAudioPlayer;
    private CustomBuffer mAudioBuffer;
    /**
     * Start code written into the head of every audio chunk that updateAudio appends to the
     * buffer.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;
    private int mTotalTime;//播放视频总时长
    /**
     * Offset in seconds from mStartTimestamp, set only by updateTime; pause treats 0 as nothing
     * played yet and starts the current segment instead of resuming.
     */
    private volatile int mCurrentTime;//当前播放时间
    private VideoDownloader mDownloader;
    private String mUid;//设备id
    private String mDate;//播放日期
    private int mStartTimestamp;//开始拼接播放起始时间
    /**
     * Index into mVideos of the segment being played or waited for; taskEnd compares it with a
     * download's interrupt index to resume playback.
     */
    private final AtomicInteger mCurrentIndex = new AtomicInteger(0);
    private int mStartIndex;//开始拼接开始时间点(秒为单位)
    /**
     * A merge counts as ready when the size of mDownloadFiles equals this total, so the two must
     * describe the same request.
     */
    private volatile int mDownloadFileTotal;//当前需要下载的文件数量
    /**
     * Keyed by segment key, so a repeated key overwrites its entry and is not counted twice; the
     * TreeMap copy in mergeMP4File orders the files by this key.
     */
    private final ConcurrentHashMap<String, File> mDownloadFiles = new ConcurrentHashMap<>();//已下载的文件
    /**
     * When this is null or empty, playBack drops video frames, taskEnd returns early and
     * findVideoWithTimePoint returns -1; stop(true) clears it in place.
     */
    private volatile List<GroupVideoInfo.Original> mVideos;//视频分段信息, 如果为空表示不需要播放
    private volatile File mOutMergeMP4File;//合并MP4文件保存

    /**
     * Set only by the private download overload and cleared by stopMergeMP4File; while false,
     * mergeMP4File does nothing, so ordinary playback downloads never trigger a merge.
     */
    private volatile boolean isMergeMP4File = false;//是否需要合并mp4文件

    /**
     * Guards against starting a second merge while one is running; mergeVideoBack ignores
     * callbacks while it is false.
     */
    private volatile boolean isStartMergeMP4File = false;//是否正在合并mp4

    public VideoPlayHelper(GLSurfaceView surfaceView) {
        mGLSView = surfaceView;
        // The surface's context is kept for the media-scanner broadcast sent after a successful
        // merge.
        mContext = mGLSView.getContext();
        init();
    }

    private void init() {
        // Registers this helper as the listener of both the downloader and the proxy, so download
        // results reach taskEnd and decode or merge callbacks reach playBack and mergeVideoBack;
        // the AudioPlayer reads from the same CustomBuffer that updateAudio fills.
        mVideoPlayProxy = new VideoPlayProxy();
        mDownloader = new VideoDownloader();
        mDownloader.setVideoDownloadListener(this);
        mRender = new GLRender(mGLSView);
        mGLSView.setRenderer(mRender);
        mVideoPlayProxy.setVideoPlayAndMergeCallback(this);
        mAudioBuffer = new CustomBuffer();
        mAudioPlayer = new AudioPlayer(mAudioBuffer);
    }


    public void setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayProxy.setVideoPlayListener(listener);
    }

    /**
     * 取消下载和转换视频
     */
    public synchronized void cancelDownloadAndConvertToMp4Video() {
        // Clears both merge flags and, when a uid is known, tells the proxy to stop merging;
        // queued downloads are not cancelled here.
        stopMergeMP4File();
    }

    public synchronized int downloadAndConvertToMp4Video(String videoUrlTag, long before, long after) {
        // before and after are in seconds, the same scale as segment start timestamps. A segment
        // is chosen when its start or its end lies within [before, after], where end = start
        // timestamp + (end_index - start_index). Example: start 1000 with indices 30..90 gives end
        // 1060, so the range 1050..1200 selects it through its end. Returns the number of segments
        // chosen, or 0 after reporting a failed download when no playback info is loaded.
        Logger.e("下载时间段 startTime = %s endTime = %s ", DateUtils.getDateTime(before * 1000L), DateUtils.getDateTime(after * 1000L));
        if (TextUtils.isEmpty(mUid)
                || TextUtils.isEmpty(mDate)
                || mVideos == null || mVideos.isEmpty()) {
            Logger.e("未获取到视频信息 请先获取后下载");
            mVideoPlayProxy.updateDownload(true, true, false, 0, 0);
            return 0;
        }

        List<GroupVideoInfo.Original> tempVideos = new ArrayList<>();
        for (GroupVideoInfo.Original original : mVideos) {
            int start = original.getStartTimestamp();
            int end = start + (original.getEnd_index() - original.getStart_index());
            boolean contains = (start >= before && start <= after) ||
                    (end >= before && end <= after);
            if (contains) {
                tempVideos.add(original);
            }
        }
        Logger.e("要下载的的视频 = " + tempVideos);
        //下载视频
        downloadAndConvertToMp4Video(tempVideos);
        // When no segment matched, the private overload reports the failure and this still returns
        // 0.
        return tempVideos.size();
    }

    /**
     * 下载视频
     */
    public synchronized void downloadAndConvertToMp4Video() {
        // Downloads and merges every segment of the current playback list.
        downloadAndConvertToMp4Video(mVideos);
    }

    private void downloadAndConvertToMp4Video(List<GroupVideoInfo.Original> videos) {
        // Resets the counters for this request: the total is every requested segment, and the ones
        // whose files already exist are pre-registered in mDownloadFiles. Only the missing ones
        // are queued.
        if (TextUtils.isEmpty(mUid)
                || TextUtils.isEmpty(mDate)
                || videos == null || videos.isEmpty()) {
            Logger.e("未获取到视频信息 请先获取后下载");
            mVideoPlayProxy.updateDownload(true, true, false, 0, 0);
            return;
        }
        mDownloadFileTotal = videos.size();
        mDownloadFiles.clear();
        List<GroupVideoInfo.Original> tempVideos = new ArrayList<>();
        File file;
        for (GroupVideoInfo.Original original : videos) {
            file = original.getVideoFile();
            if (!VideoDownloadUtil.fileExists(file)) {
                tempVideos.add(original);
            } else {
                String key = original.getKey();
                mDownloadFiles.put(key, file);
            }
        }

        // This must be set before mergeMP4File runs, and before any download finishes, or both
        // that call and taskEnd skip the merge.
        isMergeMP4File = true;
        mVideoPlayProxy.updateDownload(true, false, false, getDownloadedCount(), mDownloadFileTotal);
        //已下载完成直接合并
        if (isDownloadCompleted()) {
            // Utils.getType supplies the codec string that startMergeMP4File matches against
            // "h264" and "h265".
            mergeMP4File(Utils.getType(videos));
        } else {
            if (!mDownloader.isDownloading()) {//不是下载状态
                // Queued with priority 2 and downloadTag true, so taskEnd adds each finished file
                // to mDownloadFiles and counts it toward the merge.
                mDownloader.resume();
            }
            //下载未完成
            download(mUid, mDate, tempVideos, true);
        }
    }

    /**
     * 开始播放
     */
    public synchronized void playBatch(GroupVideoInfo groupVideo, int currentTime) {
        // On invalid input, reports a failed playReady and leaves the previous state untouched.
        // Otherwise it replaces the uid, date, timing and segment list and resets the index to 0.
        // It then starts playback from the first segment when currentTime equals the group's start
        // timestamp, and otherwise seeks to currentTime.
        List<GroupVideoInfo.Original> videos = groupVideo.getOriginal();
        String uid = groupVideo.getUid();
        String date = groupVideo.getDate();
        LogUtils.i(uid + "-" + date);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(date) || videos == null || videos.isEmpty()) {
            mVideoPlayProxy.playReady(false, new IllegalArgumentException("摄像机uid/播放日期date为空或没有可播放视频片段"));
            return;
        }
        mUid = uid;
        mDate = date;
        mStartIndex = groupVideo.getStart();
        mTotalTime = groupVideo.getDuration();
        mStartTimestamp = groupVideo.getStartTimestamp();
        mVideos = videos;
        mCurrentIndex.set(0);
        Logger.d("开始时间戳 = " + mStartTimestamp + " mStartIndex = " + mStartIndex + " mTotalTime = " + mTotalTime + " info = " + groupVideo);
        Logger.d("mVideosSize = %s mTotalTime = %s 计算TotalTime = %s", mVideos.size(), mTotalTime, (groupVideo.getEnd() - groupVideo.getStart()));
        boolean isPlayFirst = false;
        if (currentTime == mStartTimestamp) {//播放第一个
            isPlayFirst = true;
        }
        updateTime(isPlayFirst ? mStartTimestamp : currentTime);

        // Audio is started before the cache clear completes, and the buffer is emptied so no
        // samples from earlier playback remain.
        startOrStopAudio(true);//播放音频

        boolean finalIsPlayFirst = isPlayFirst;
        //清除磁盘缓存并播放
        VideoDiskUsage.get().clear(new VideoDiskUsage.ClearCacheCallable() {
            @Override
            public void end(boolean success) {
                // If clearing the cache fails, no download is queued and playReady is never sent.
                if (!success) return;
                //开始下载
                mDownloader.resume();
                // Playback prefetch uses priority 0 and downloadTag false, so these files are not
                // counted for a merge.
                download(mUid, mDate, mVideos, false);
                mVideoPlayProxy.playReady(true, null);
                if (finalIsPlayFirst) {
                    playNext();
                } else {
                    playToTimePointByActualTime(currentTime);
                }
            }
        });
    }


    /**
     * 播放到指定时间点
     *
     * @param currentActualTime 当前时间点
     */
    public synchronized void playToTimePointByActualTime(int currentActualTime) {
        // Converts an absolute time in seconds to an offset from the group start. Example: start
        // 1000 and actual 1125 give offset 125.
        int currentTime = currentActualTime - mStartTimestamp;
        Logger.d("playToTimePointByActualTime mStartTimestamp = %s currentActualTime = %s calculateCurrentTime = %s",
                DateUtils.getDateTime(mStartTimestamp * 1000L), DateUtils.getDateTime(currentActualTime * 1000L), currentTime);
        playToTimePoint(currentTime);
    }

    /**
     * 播放到指定时间点
     *
     * @param currentTime 当前时间点
     */
    public synchronized void playToTimePoint(int currentTime) {
        //第几个文件
        int position = findVideoWithTimePoint(currentTime);
        Logger.d("playToTimePoint当前时间 = " + currentTime + " 播放位置 = " + position);
        // A negative position is only logged; the index and the player are left unchanged.
        if (position < 0) {
            Logger.e("没有找到指定时间点的视频片段 currentTime = " + currentTime);
        } else {
            //恢复下载
            mDownloader.resume();
            mCurrentIndex.set(position);
            playNext();
        }
    }

    public synchronized void pause(boolean pause) {
        if (pause) {//暂停
            // Flag 1 pauses the player and flag 0 resumes it; downloading is paused together with
            // playback.
            mVideoPlayProxy.playerPause(1);//UI响应
            //暂停下载
            mDownloader.pause();
        } else {
            if (mCurrentTime == 0) {//UI响应播放第一个
                playNext();
            } else {
                mVideoPlayProxy.playerPause(0);//UI响应
            }
            //开始下载
            mDownloader.resume();
        }
    }

    /**
     * 组件销毁
     */
    public synchronized void release() {
        // Tears down in this order: cancel the disk-cache clear, stop downloading and the player,
        // abandon any merge, stop audio on a worker thread, and finally detach this helper from
        // the proxy's callbacks.
        Logger.d("-----停止播放,释放资源-----");
        VideoDiskUsage.get().cancel();
        mDownloader.stop();
        mVideoPlayProxy.playerStop();
        stopMergeMP4File();
        startOrStopAudio(false);//停止播放音频
        mVideoPlayProxy.setVideoPlayAndMergeCallback(null);
    }

    //播放下一个
    private synchronized void playNext() {
        // Past the last segment, this calls stop(false), which keeps mVideos so restart can replay
        // the list.
        if (mVideos == null || mCurrentIndex.get() >= mVideos.size()) {
            stop(false);
            mVideoPlayProxy.playFinished();
            return;
        }
        GroupVideoInfo.Original original = mVideos.get(mCurrentIndex.get());
        File file = original.getVideoFile();
        //判断当前文件是否可用
        if (!VideoDownloadUtil.fileExists(file)) {//文件不存在
            //重新加入下载列表
            Logger.e("当前位置没有可用视频文件，中断位置 = %d ,重新加入下载队列  = %s", mCurrentIndex.get(), original);
            // Requeued with priority 10 and the current index as the interrupt tag. When that
            // download ends, taskEnd sees the matching index and calls playNext again. downloadTag
            // is null, so this file is not counted toward a merge.
            download(mUid, mDate, original.getKey(), original.getVideoUrl(), 10, mCurrentIndex.get(), null);
            mVideoPlayProxy.showLoading(true);
            return;
        }
        Logger.d("开始播放 = " + mCurrentIndex.get() + " info = " + original);
        Logger.d("开始播放 = " + mCurrentIndex.get() + " file.getPath() = " + file.getPath());
        //播放
        play(file.getPath());
        mVideoPlayProxy.showLoading(false);
    }

    public synchronized void stop(boolean finished) {
        mVideoPlayProxy.playerStop();//UI响应
        //暂停下载
        mDownloader.pause();
        // Clearing the list in place makes later frames, downloads and seeks see an empty list.
        if (finished && mVideos != null) {
            mVideos.clear();
        }

    }

    public synchronized void restart() {
        //恢复下载
        mDownloader.resume();
        mCurrentIndex.set(0);
        // The relative time becomes 0, which updateTime always publishes.
        updateTime(mStartTimestamp);
        playNext();
    }

    private void play(String filePath) {
        mVideoPlayProxy.playerStart(filePath);
    }

    /**
     * 开始或停止播放声音
     */
    public void startOrStopAudio(final boolean isStart) {
        // The buffer is cleared at once on the caller's thread. Starting or stopping the player
        // happens on a new thread, so this returns before the audio state changes.
        System.out.println("VideoPlayer startOrStopAudio：" + " isStart= " + isStart);
        mAudioBuffer.ClearAll();
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    // 开始播放.将缓冲区数据播放
                    if (isStart) {
                        mAudioBuffer.ClearAll();
                        mAudioPlayer.AudioPlayStart();
                    } else {
                        // 播放停止处理
                        mAudioBuffer.ClearAll();
                        mAudioPlayer.AudioPlayStop();
                    }
                }
            }

        }.start();
    }

    private void updateTime(int currentTime) {
        // Takes an absolute time in seconds and publishes it only when the offset changes, with
        // offset 0 always published. Example: with start 1000, stamp 1005 arriving twice publishes
        // offset 5 once.
        int relativeTime = currentTime - mStartTimestamp;
        if (relativeTime != 0 && mCurrentTime == relativeTime) {
            return;
        }
        mCurrentTime = relativeTime;
        mVideoPlayProxy.updateVideoTimeInfo(mTotalTime, mCurrentTime, currentTime);
    }

    private void updateVideo(byte[] data, int width, int height) {
        mRender.writeSample(data, width, height);
    }

    private void updateAudio(byte[] data, int length) {
        // Each chunk gets its own head whose length is the caller-given length, then it is
        // appended to the buffer that AudioPlayer reads.
        CustomBufferHead head = new CustomBufferHead();
        head.startcode = AUDIO_BUFFER_START_CODE;
        head.length = length;
        //封装数据data
        CustomBufferData bufferData = new CustomBufferData();
        bufferData.head = head;
        bufferData.data = data;
        mAudioBuffer.addData(bufferData);
        System.out.println("VideoPlayer updateAudio：type == 6 音频：head.length = " + length + " ,data.data.length =" + data.length);
    }


    /**
     * 根据相对时间查询视频片段
     */
    private int findVideoWithTimePoint(int currentTime) {
        // An offset of 0 or less maps to the first segment, and an offset at or beyond the total
        // maps to the last.
        LogUtils.i("--" + currentTime);
        if (mVideos == null || mVideos.isEmpty()) {
            return -1;
        }
        if (currentTime <= 0) {
            return 0;
        }
        int videoSize = mVideos.size();
        if (currentTime >= mTotalTime) {
            return videoSize - 1;
        }

        // Adding mStartIndex moves the offset onto the segments' own index scale. The loop returns
        // the first segment that contains it or starts after it, so a time in a gap maps to the
        // next segment. Example: with mStartIndex 3600 and segments 3600..3660 and 3700..3760,
        // offset 80 becomes 3680 and returns index 1.
        currentTime += mStartIndex;//视频片段开始时间
        Logger.e("findVideoWithTimePoint 查找位置 mStartIndex = %s  currentTime = %s", mStartIndex, currentTime);
        for (int i = 0; i < mVideos.size(); i++) {
            GroupVideoInfo.Original original = mVideos.get(i);
            boolean contains = currentTime >= original.getStart_index() && currentTime <= original.getEnd_index();
            if (contains || currentTime <= original.getStart_index()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every callback is handled inside runOnMainThread. Type 100 ends a segment and moves to the
     * next one, type 6 is audio, and types 0, 1, 17 and 18 are video; any other type is ignored.
     */
    @Override
    public void playBack(final String url, final byte[] data, final int type, final int length, final int width, final int height, final int stamp, final float x, final float y) {
        mVideoPlayProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (type == 100) {//结束标志
                    //视频播放结束， 播放下一个
                    Logger.d("播放结束,继续下一个");
                    mCurrentIndex.incrementAndGet();
                    playNext();
                } else if (type == 6) {//音频
                    System.out.println("VideoPlayer：type == 6 音频：head.length = " + length + " ,data.data.length =" + data.length);
                    updateAudio(data, length);
                } else if (type == 0 || type == 1 || type == 17 || type == 18) {//视频
                    System.out.println("VideoPlayer：type != 6 视频：head.length = " + length + " ,data.data.length =" + data.length);
                    // Video frames with stamp 0 are dropped. Otherwise stamp is treated as an
                    // absolute time in the same seconds as mStartTimestamp.
                    if (stamp == 0) {
                        return;
                    }
                    if (mVideos != null && !mVideos.isEmpty()) {
                        updateTime(stamp);
                        updateVideo(data, width, height);
                    }
                }
            }
        });
    }


    private void download(String uid, String date, List<GroupVideoInfo.Original> videoInfoList, boolean interruptTag) {
        Logger.d("需再下载片段数量 = " + videoInfoList.size());
        // Merge requests (interruptTag true) get priority 2 and playback prefetch gets 0; no
        // interrupt index is attached.
        int priority = interruptTag ? 2 : 0;
        for (GroupVideoInfo.Original original : videoInfoList) {
            download(uid, date, original.getKey(), original.getVideoUrl(), priority, null, interruptTag);
        }
    }

    private void download(String uid, String date, String key, String videoUrl, int priority, Integer interruptIndexTag, Boolean downloadTag) {
        mDownloader.download(uid, date, key, videoUrl, priority, interruptIndexTag, downloadTag);
    }

    /**
     * A null file marks a failed download. Otherwise the file is stored on the first segment whose
     * key matches.
     */
    @Override
    public void taskEnd(String key, File file, Integer interruptIndexTag, Boolean downloadTag) {
        if (mVideos == null || mVideos.isEmpty()) {
            return;
        }
        Logger.d("下载完成 key = %s interruptIndexTag = %s downloadTag = %s file = %s", key, interruptIndexTag, downloadTag, file);
        if (file != null) {
            for (GroupVideoInfo.Original original : mVideos) {
                if (TextUtils.equals(key, original.getKey())) {
                    original.setVideoFile(file);
                    break;
                }
            }
        }

        // Only downloads queued for a merge that left an existing file are counted; a repeated key
        // replaces its earlier file.
        if (downloadTag != null && downloadTag && VideoDownloadUtil.fileExists(file)) {//覆盖原有key
            mDownloadFiles.put(key, file);
        }
        // A null tag becomes -1, which never equals an index, so only the download requeued by
        // playNext for the current index resumes playback. If that download failed, the segment is
        // skipped.
        int tempIndex = interruptIndexTag == null ? -1 : interruptIndexTag;
        if (mCurrentIndex.get() == tempIndex) {
            Logger.e("上次中断位置 %d 下载完成 key =%s ", tempIndex, key);
            if (file == null) {//下载失败则跳过
                mCurrentIndex.incrementAndGet();
                Logger.e("下载失败 跳过，播放下一个 %d ", mCurrentIndex.get());
            }
            playNext();
        }
        //合并文件
        mergeMP4File(Utils.getType(mVideos));
    }

    /**
     * 下载是否完成
     */
    private boolean isDownloadCompleted() {
        // Compares counts only, so it depends on mDownloadFiles and mDownloadFileTotal having been
        // reset together.
        return getDownloadedCount() == mDownloadFileTotal;
    }

    private int getDownloadedCount() {
        return mDownloadFiles.size();
    }

    private synchronized void mergeMP4File(String type) {
        // Returns early when no merge is requested or one is already running.
        if (!isMergeMP4File) {
            return;
        }
        if (isStartMergeMP4File) {//已经开始合并
            return;
        }
        int invalidCount = mDownloadFileTotal;//需要合并的文件数量
        // When files are still missing and the downloader is no longer downloading, the merge is
        // abandoned and progress is reported with the error flag set. While downloading continues,
        // only progress is reported.
        if (!isDownloadCompleted()) {
            boolean isDownloading = mDownloader.isDownloading();
            if (!isDownloading) {
                stopMergeMP4File();
            }
            mVideoPlayProxy.updateDownload(true, !isDownloading, false,
                    getDownloadedCount(), invalidCount);
            return;
        }

        // The TreeMap copy is a snapshot ordered by key string, which sets the order of files
        // passed to the merge.
        Collection<File> files = new TreeMap<>(mDownloadFiles).values();
        List<File> videoFiles = new ArrayList<>();

        for (File file : files) {
            if (VideoDownloadUtil.fileExists(file)) {//已经下载的文件
                videoFiles.add(file);
            }
        }

        // A registered file that has since disappeared makes the count fall short, so the merge is
        // abandoned with an error report.
        if (videoFiles.size() != invalidCount) {
            Logger.d("有未下载成功的文件或没有可合并的文件 不合并");
            stopMergeMP4File();
            mVideoPlayProxy.updateDownload(true, true, false,
                    videoFiles.size(), invalidCount);
            return;
        }
        startMergeMP4File(type, videoFiles);

    }

    private synchronized void startMergeMP4File(String type, List<File> videoFiles) {
        if (isStartMergeMP4File) {//已经开始合并
            return;
        }
        // Set before any proxy call, so a second entry from taskEnd cannot start another merge.
        isStartMergeMP4File = true;
        int size = videoFiles.size();
        // The list must not be empty. The first file and the total count start the merge, and the
        // remaining files are then fed one at a time through putFile in key order.
        String file1 = videoFiles.remove(0).getPath();
        // A random UUID in the name keeps each merge's output file separate.
        mOutMergeMP4File = VideoDownloadUtil.getOutMergeMP4File(mUid, mDate, UUID.randomUUID().toString());
        String outMp4File = mOutMergeMP4File.getPath();
        Logger.d("合并文件数 = %d 输出文件 = %s 第一个输入文件 = %s ", size, outMp4File, file1);
        LogUtils.i(outMp4File + "---" + size);
        if (type.equals("h264")){//H264
            mVideoPlayProxy.startMergeMP4File(mUid, file1, outMp4File, size);
        }else if (type.equals("h265")){//H265
            mVideoPlayProxy.stratMergeH265File(mUid,file1, outMp4File, size);
        }

        if (videoFiles.size() > 0) {
            for (File file : videoFiles) {
                file1 = file.getPath();
                mVideoPlayProxy.putFile(mUid, file1);
            }
        }
    }

    private void stopMergeMP4File() {
        // Clearing both flags means later taskEnd calls cannot start a merge until a new download
        // request sets isMergeMP4File again.
        isStartMergeMP4File = false;
        isMergeMP4File = false;
        if (!TextUtils.isEmpty(mUid)) {
            mVideoPlayProxy.stopMergeMP4File(mUid);
        }
    }

    /**
     * status 0 marks an error. pos equal to exactly 1.0f marks the end, and success means index
     * equals the downloaded count. Example: with 5 files, pos 1.0, index 5 and status 1 give
     * isMergeEnd, so the merge stops and the output is announced.
     */
    @Override
    public void mergeVideoBack(String did, final float pos, final int index, final int status) {
        if (!isStartMergeMP4File) {
            return;
        }
        if (status == 0) {
            mVideoPlayProxy.updateDownload(false, true, false, index, getDownloadedCount());
        }
        if (pos == 1.0f) {//合并结束
            boolean hasError = status == 0;
            boolean isMergeEnd = index == getDownloadedCount();
            if (hasError || isMergeEnd) {
                stopMergeMP4File();
                //通知相册合并完成
                VideoPlayHelper.this.notifyMergeVideoEnd(hasError, isMergeEnd);
            }
            Logger.d("合并文件回调 线程 = %s did = %s pos = %s index = %s hasError = %b",
                    Thread.currentThread().getName(), did, pos, index, hasError);
            mVideoPlayProxy.updateDownload(false, hasError, isMergeEnd,
                    index, getDownloadedCount());
        }


    }

    private void notifyMergeVideoEnd(boolean hasError, boolean isMergeEnd) {
        // Called only at the end of a merge. On error the output file is deleted; otherwise a
        // media-scanner broadcast asks the system to index the new MP4.
        File file = mOutMergeMP4File;
        if (!VideoDownloadUtil.fileExists(file)) {
            return;
        }
        if(hasError){
            VideoDownloadUtil.delete(file);
            return;
        }
        Logger.d("合并完成 通知相册更新 %s", file);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        mContext.sendBroadcast(intent);
    }

}
