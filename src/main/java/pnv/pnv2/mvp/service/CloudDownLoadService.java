/*
 * Runs cloud-recording downloads in the background and then merges the cached segments into one
 * MP4 through the native library. onStartCommand asks CloudCacheManager.l() for the segments still
 * to fetch. A null list goes straight to compileFile. Otherwise each segment gets a
 * CloudDownRunnable on a cached thread pool, and each finished download sends a progress
 * broadcast. Local broadcasts registered in onCreate let other code cancel the pool or ask for the
 * merge, and onDestroy removes both receivers. The downloading flag is set when the list arrives
 * and cleared only from the merge callback.
 */
package pnv.pnv2.mvp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.mvp.helper.CTimeHelper;
import pnv.pnv2.mvp.helper.CloudCacheManager;
import pnv.pnv2.mvp.thread.CloudDownRunnable;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.widgets.recordsliderview.RecordAlarmTimeSegment;
import pnv.pnv2.widgets.recordsliderview.bean.FileType;

import vstc2.nativecaller.NativeCaller;

public class CloudDownLoadService extends Service {

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Handles the cancel action registered in onCreate. shutdown() stops new submissions but lets
     * queued and running downloads finish; a later start command then sees isShutdown() and builds
     * a fresh pool.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdown();
            }
        }
    };
    /**
     * Handles the compile action; the merge is handed to ThreadUtils' single-thread runner instead
     * of running inside onReceive.
     */
    private BroadcastReceiver complieFileReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    compileFile();
                }
            });
        }
    };
    /**
     * Download pool; it stays null until the first non-null list and is replaced only after it has
     * been shut down.
     */
    private ExecutorService executorService;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so no client can bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CloudCacheManager.l().downloadList(new RxOnFinishListenner<List<RecordAlarmTimeSegment>>() {
            @Override
            public void onFinish(List<RecordAlarmTimeSegment> list) {
                // Marked as downloading on both branches, before any merge or download begins.
                CloudCacheManager.l().setDownLoading(true);
                // A null list means nothing is left to fetch, as the log text says, so the merge
                // runs at once on the single-thread runner.
                if (list == null) {
                    LogTools.print("onStartCommand:全部文件都存在");
                    LogTools.print("onStartCommand 所有文件都存在，无需下载，直接合并视频");
                    ThreadUtils.getIns().runSingleThread(new Runnable() {
                        @Override
                        public void run() {
                            compileFile();
                        }
                    });
                } else {
                    LogTools.print("onStartCommand 需要下载的文件size：" + list.size());
                    String uid = CloudCacheManager.l().getUid();
                    // If an earlier pool is still open, this start command submits nothing and the
                    // running pool keeps its own downloads.
                    if (executorService == null || executorService.isShutdown()) {
                        LogTools.print("CloudDownLoadService list.size2:" + list.size());
                        // A cached pool makes a new thread whenever none is idle, so the segments
                        // can all download at the same time.
                        executorService = Executors.newCachedThreadPool();
                        for (int i = 0; i < list.size(); i++) {
                            // Runs once per finished segment. The broadcast has no "meger" extra,
                            // which lets listeners tell download progress apart from the merge
                            // result.
                            executorService.execute(new CloudDownRunnable(uid, list.get(i), new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String s) {
                                    //开始通知云搜索页面，更新缓存列表
                                    CloudCacheManager.l().updateProgress();
                                    Intent intent = new Intent();
                                    intent.setAction(CloudCacheManager.DOWN_PROGRESS_ACTION);
                                    LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
                                }
                            }));
                        }
                    }
                }
            }
        });
        return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both receivers are registered before any start command can arrive, so cancel and compile
        // requests are heard for the whole service lifetime.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CloudCacheManager.DOWN_CANCLE_ACTION);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(CloudCacheManager.COMPILE_FILE_ACTION);
        localBroadcastManager.registerReceiver(complieFileReciver, intentFilter1);
    }

    //当所有文件都下载之后，开始合并视频
    private void compileFile() {

        // Reads every alarm segment and asks CloudCacheManager.l().getFile for the matching local
        // files. When some exist it starts the native merge; a null or empty result only logs.
        LogTools.print("compileFile 进入合并视频的方法");
        List<RecordAlarmTimeSegment> arr = CloudCacheManager.l().getAllArmTimeSegmentList();
        CloudCacheManager.l().getFile(arr, new RxOnFinishListenner<List<FileType>>() {
            @Override
            public void onFinish(List<FileType> fileTypes) {
                if (fileTypes != null && fileTypes.size() > 0) {
                    // The merge callback is installed before StratMergeMP4File is called. Either a
                    // position of 1 or an error code of 0 ends the merge: the progress broadcast
                    // carries meger=true and the downloading flag is cleared.
                    BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                        @Override
                        public void mergerVideoCall(String dID, float fPos, int nCacheLen, int nError) {
                            LogTools.print("mergerVideoCall:did:" + dID + "___pos:" + fPos + "___index:" + nCacheLen + "___nError:" + nError);
                            if (fPos == 1f || nError == 0) {
                                //通知云搜索图标改变
                                CloudCacheManager.l().updateProgress();
                                Intent intent = new Intent();
                                intent.putExtra("meger", true);
                                intent.setAction(CloudCacheManager.DOWN_PROGRESS_ACTION);
                                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
                                //合并视频完成，或者合并视频失败，都要更改下载状态
                                CloudCacheManager.l().setDownLoading(false);
                                return;
                            }
                        }

                    });
                    // The output name spans the first entry's start and the last entry's end, so
                    // arrAll must not be empty; for example, start A and end B give
                    // .../DCIM/Pnv2/AtoB.MP4.
                    List<RecordAlarmTimeSegment> arrAll = CloudCacheManager.l().getAllArmTimeSegmentList();

                    String startTime = CTimeHelper.long2stringVideo(arrAll.get(0).getStartTimeInMillisecond());
                    String endTime = CTimeHelper.long2stringVideo(arrAll.get(arrAll.size() - 1).getEndTimeInMillisecond());
                    //取出sd卡的路径
                    String sdPath = Environment.getExternalStorageDirectory().getPath();
                    // Above API 29 (Android 11 and later), the app's private files directory
                    // replaces external storage as the base path.
                    if (Build.VERSION.SDK_INT > 29) {
                        sdPath = getFilesDir().getPath();
                    }
                    //拿到合并后的视频的路径
                    String outputPath = sdPath + "/DCIM/Pnv2/" + startTime + "to" + endTime + ".MP4";
                    //接下来开始合并视频
                    String uid = CloudCacheManager.l().getUid();
                    // Order matters here. Index 0 opens the merge with the output path and the
                    // total file count, and each later file is appended with PutFile under the
                    // same uid. A single file still goes through StratMergeMP4File, with a count
                    // of 1.
                    for (int i = 0; i < fileTypes.size(); i++) {
                        FileType fileType = fileTypes.get(i);
                        LogTools.print("fileTypes " + i + " :" + fileType.getFilePath());
                        if (i == 0) {
                            //合并多个视频，头文件
                            NativeCaller.StratMergeMP4File(uid, fileType.getFilePath(), outputPath, fileTypes.size());
                        } else {
                            //添加视频到头文件
                            NativeCaller.PutFile(uid, fileType.getFilePath());
                        }
                    }
                } else {
                    LogTools.print("fileTypes is null");
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers from onCreate must be removed here, or LocalBroadcastManager keeps a
        // reference to the destroyed service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(complieFileReciver);
    }
}
