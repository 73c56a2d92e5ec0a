/*
 * Shows and updates a download progress notification while a client pushes progress through the
 * bound DownLoadBinder. onBind reads the download parameters from the intent, starts MyThread,
 * waits for that thread's handler and queues STARTNOTIFI, so all notification work runs on
 * MyThread through mYHandler. The binder posts PROGRESS messages and finally SUCCESS, which
 * records the file in the download database. A periodic run1 check of LocalCameraData can post
 * ERROR, and tapping the notification leads to STOPNOTIFI. SUCCESS, ERROR and STOPNOTIFI each call
 * callback and quit the looper, so setCallback must run before any of them is handled.
 */
package pnv.pnv2.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.common.data.LocalCameraData;

import java.util.ArrayList;
import java.util.Map;

import pnv.pnv2.client.R;
import pnv.pnv2.data.RecoderDownInfo;
import pnv.pnv2.db.RecoderDownDBManager;
import pnv.pnv2.utils.LogTools;

public class DownLoadService extends Service {
    private static final String TAG = "DownLoadService";
    private static final int NOTIFICATION_ID = 101;

    private MyBroadcastReceiver mBroadcastReceiver;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager manager;
    private Notification.Builder notifBuilder;
    private Notification notif;
    private SoundAndVibrateUtil mSoundAndVibrateUtil;
    private RecoderDownDBManager dbManager;
    DownLoadBinder binder = new DownLoadBinder();
    public Callback callback;

    private String strDid;
    private String strName;
    private String strUser;
    private String strPwd;
    private String mess;
    private String path;//路径
    private String nameFile;//文件名
    private int size;
    private int mpos;
    private String mTime;
    private MyThread mYThread;
    /**
     * MyThread writes this and the main thread reads it in onBind's wait loop, so volatile makes
     * the new handler visible across threads; other users null-check it because it stays null
     * until MyThread has run.
     */
    private volatile Handler mYHandler;
    private static final String TYPE = "type";
    /**
     * Message codes for mYHandler.
     */
    private static final int PROGRESS = 0;
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;
    private static final int STARTNOTIFI = 3;
    private static final int STOPNOTIFI = 4;
    /**
     * Set by a notification tap to freeze the progress bar: PROGRESS messages are ignored while it
     * is true, until STARTNOTIFI clears it.
     */
    private boolean lockDownload=false;
    /**
     * Static, so it is shared beyond one instance; set when the camera is found offline and
     * cleared by STOPNOTIFI and onDestroy.
     */
    private static boolean downloadReceive = false;
    /**
     * Loop condition for MyRunnable; STARTNOTIFI sets it, while completion in setDownLoadProgress
     * and a notification tap clear it.
     */
    private boolean threadRun=false;
    private int countSend=0;
    /**
     * Created by the STARTNOTIFI case on MyThread, so run1 and its reposts run on MyThread's
     * looper and end when that looper quits.
     */
    private Handler handlerCloseWindow;

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.e(TAG, "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogTools.e(TAG, "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogTools.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBroadcastReceiver is only created and registered in onBind, so this call relies on the
        // service having been bound.
        unregisterReceiver(mBroadcastReceiver);
        lockDownload = false;
        downloadReceive = false;
        LogTools.e(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every download parameter comes from the bind intent; absent string extras stay null, and
        // size and mpos default to 0.
        strDid = intent.getStringExtra("did");
        strUser = intent.getStringExtra("user");
        strPwd = intent.getStringExtra("pwd");
        strName = intent.getStringExtra("name");
        path = intent.getStringExtra("path");
        mess = intent.getStringExtra("mess");
        size = intent.getIntExtra("size", 0);
        mpos = intent.getIntExtra("mpos", 0);
        nameFile = intent.getStringExtra("nameFile");
        mTime = intent.getStringExtra("mTime");
        LogTools.e(TAG,"onBind---strDid="+strDid);
        LogTools.e(TAG,"onBind---strUser="+strUser);
        LogTools.e(TAG,"onBind---strName="+strName);
        LogTools.e(TAG,"onBind---mess="+mess);
        // The thread starts before the builder is set up, but STARTNOTIFI is only queued after the
        // wait loop below, so mBuilder and manager are ready when the handler first uses them.
        mYThread = new MyThread();
        mYThread.setName("DownloadThread");
        mYThread.start();
        mSoundAndVibrateUtil = new SoundAndVibrateUtil();
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.android.eye.download.tfrecord.click");
        mFilter.addAction("com.android.eye.download.tfrecord.clear");
        // On O and later the receiver is registered with the exported flag; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            registerReceiver(mBroadcastReceiver, mFilter,RECEIVER_EXPORTED);
        else
            registerReceiver(mBroadcastReceiver, mFilter);

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.eye4);//通知图标
        mBuilder.setTicker(getResources().getString(com.common.R.string.download_video_notiication));
        mBuilder.setContentTitle(getResources().getString(com.common.R.string.download_video_notiication));//设置标题
        mBuilder.setContentText(getResources().getString(com.common.R.string.downloadprogress));//通知内容
        mBuilder.setWhen(System.currentTimeMillis());
        // The bar's maximum is 10000, matching the scaling in the PROGRESS case so the bar moves
        // in hundredths of a percent.
        mBuilder.setProgress(10000, 0, false);//长进度条
        Notification notification_1 = mBuilder.build();
        notification_1.flags = notification_1.flags | Notification.FLAG_AUTO_CANCEL;
        mBuilder.setAutoCancel(true);//是不是点击后自动消掉
        mBuilder.setDefaults(8);
        // Tapping the notification sends the click action, which MyBroadcastReceiver turns into a
        // progress lock and a delayed STOPNOTIFI.
        Intent clickIntent = new Intent("com.android.eye.download.tfrecord.click");
        clickIntent.putExtra(TYPE, STARTNOTIFI);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_ONE_SHOT);//点完只能点一次
        mBuilder.setContentIntent(clickPendingIntent);
        // Dismissing the notification sends the clear action, which the receiver accepts but does
        // nothing with.
        Intent deleteIntent = new Intent("com.android.eye.download.tfrecord.clear");
        deleteIntent.putExtra(TYPE, STARTNOTIFI);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 0,
                deleteIntent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setDeleteIntent(deletePendingIntent);
        // mYHandler is created inside the new thread, so wait until that thread has built it
        // before queuing STARTNOTIFI.
        while (mYHandler == null) {
            Thread.yield();
        }
        mYHandler.sendEmptyMessage(STARTNOTIFI);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogTools.e(TAG, "onUnbind");
        // Id 3 is the notification every handler case posts and cancels; quitting the looper ends
        // MyThread and discards its pending messages, such as a delayed ERROR.
        if (manager != null)
            manager.cancel(3);
        if (mYHandler!=null)
            mYHandler.getLooper().quit();
        return super.onUnbind(intent);
    }

    public class DownLoadBinder extends Binder {

        public DownLoadService getService() {
            return DownLoadService.this;
        }

        /**
         * A pos of exactly 1 counts as completion: it stops MyRunnable's loop and posts SUCCESS;
         * any other value, expected as a 0 to 1 fraction, goes to the handler in a Bundle as
         * PROGRESS.
         */
        public void setDownLoadProgress(String str, float pos, int mess) {
            if (pos==1) {
                threadRun = false;
                if (mYHandler != null)
                    mYHandler.sendEmptyMessage(SUCCESS);
            }else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putFloat("pos", pos);
                msg.setData(bundle);
                msg.what = PROGRESS;
                if (mYHandler != null)
                    mYHandler.sendMessage(msg);
            }
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (context == null) return;
            LogTools.e(TAG, "MyBroadcastReceiver---onReceive---intent=" + intent);
            switch (intent.getAction()) {
                case "com.android.eye.download.tfrecord.clear":
                    break;
                case "com.android.eye.download.tfrecord.click":
                    // A tap freezes the bar and stops MyRunnable; two seconds later STOPNOTIFI
                    // cancels the notification, quits the looper and sends the callback its
                    // unBinder string.
                    lockDownload=true;//锁定进度条
                    threadRun = false;
                    if (mYHandler != null)
                        mYHandler.sendEmptyMessageDelayed(STOPNOTIFI,2000);
                    break;
            }
        }
    }

    public class SoundAndVibrateUtil {
        /**
         * Matches the builder to the ringer mode: silent leaves it unchanged, vibrate drops the
         * sound and keeps only default vibration, and normal uses the default sound.
         */
        public void setAlarmParams(NotificationCompat.Builder mBuilder,
                                   Context context) {
            AudioManager mAudioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            switch (mAudioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (mBuilder != null) {
                        mBuilder.setSound(null);
                        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    }
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if (mBuilder != null)
                        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                    break;
            }
        }

        /**
         * Clears both sound and vibration on the builder; a null builder is ignored.
         */
        public void setAutoParams(NotificationCompat.Builder mBuilder, Context context) {
            if (mBuilder != null) {
                mBuilder.setSound(null);
                mBuilder.setVibrate(null);
            }
        }
    }

    /**
     * Receives the string unBinder from the SUCCESS, ERROR and STOPNOTIFI cases, the one signal
     * sent when the download ends, fails or is cancelled.
     */
    public interface Callback {
        void onDataChange(String data);
    }

    //每5秒检测一次摄像机状态，连续离线10次后报错
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Busy-polls while threadRun is true and checks only once more than 5000 ms have
            // passed. An offline result raises the count, and the continue skips the reset, so
            // only the tenth consecutive offline check, at least 50 seconds in, sets
            // downloadReceive and schedules ERROR 4 seconds later; the count then restarts at 0.
            // Any online check resets it.
            long lastTime = System.currentTimeMillis();
            int offlineCount = 0;
            while (threadRun) {
                long now = System.currentTimeMillis();
                if (now - lastTime > 5000) {
                    lastTime = now;
                    if (checkCameraStatus() == -1) {
                        offlineCount++;
                        if (offlineCount < 10)
                            continue;
                        downloadReceive = true;
                        LogTools.e(TAG, "run---error");
                        if (mYHandler != null)
                            mYHandler.sendEmptyMessageDelayed(ERROR, 4000);
                    }
                    offlineCount = 0;
                }
            }
        }
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            // prepare must come before the Handler is built so the no-argument Handler binds to
            // this thread's looper; loop then blocks until a quit.
            Looper.prepare();
            mYHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case PROGRESS:
                            // Worked example: pos 0.4567 becomes 4567 on the 0 to 10000 bar, and
                            // 4567 / 100 truncates to a 45% label.
                            if (!lockDownload){
                                float temp = msg.getData().getFloat("pos");
                                int pos = (int) (temp * 10000);
                                int realPro = pos / 100;
                                mBuilder.setProgress(10000, pos, false);
                                mBuilder.setContentText(realPro + "%");
                                manager.notify(3, mBuilder.build());
                            }
                            break;
                        case SUCCESS: {
                            // updateCurentRecoderDBFile closes and nulls dbManager when done, so a
                            // manager is created again on each success; mess is stored as the
                            // recording name.
                            if (dbManager == null)
                                dbManager = new RecoderDownDBManager(DownLoadService.this);
                            updateCurentRecoderDBFile(mess);
                            callback.onDataChange("unBinder");
                            manager.cancel(3);
                            // Quitting the looper ends MyThread, so later messages such as a
                            // pending ERROR are not handled.
                            if (mYHandler != null)
                                mYHandler.getLooper().quit();
                        }
                        break;
                        case ERROR:
                            callback.onDataChange("unBinder");
                            manager.cancel(3);
                            if (mYHandler!=null)
                                mYHandler.getLooper().quit();
                            break;
                        case STARTNOTIFI:
                            // Posts the first notification, unlocks progress, enables MyRunnable's
                            // loop and starts the run1 camera check, whose first run comes 4
                            // seconds later.
                            manager.notify(3, mBuilder.build());
                            //启动取消进度条功能
                            lockDownload=false;
                            threadRun = true;
                            handlerCloseWindow = new Handler();
                            SetTimer();
                            break;
                        case STOPNOTIFI:
                            if (mYHandler!=null)
                                mYHandler.getLooper().quit();
                            manager.cancel(3);
                            downloadReceive=false;
                            callback.onDataChange("unBinder");
                            break;
                    }
                }
            };
            Looper.loop();
        }
    }

    private void SetTimer() {
        // Removing run1 first leaves a single pending check even if SetTimer is called again.
        handlerCloseWindow.removeCallbacks(run1);
        handlerCloseWindow.postDelayed(run1,4000);
    }

    private void KillTimer() {
        handlerCloseWindow.removeCallbacks(run1);
    }

    //检测摄像机状态，通知用户，重新下载
    Runnable run1 = new Runnable() {
        public void run() {
            // Reposting before the check keeps it repeating every 5 seconds while the camera is
            // online; on an offline result, KillTimer removes this repost, so run1 stops after
            // setting the offline title and scheduling ERROR.
            handlerCloseWindow.postDelayed(run1, 5000); //每5秒循环调用
            if (checkCameraStatus()==-1){//离线
                countSend=0;
                downloadReceive = true;
                mBuilder.setContentTitle("\u6444\u50cf\u673a\u79bb\u7ebf!");
                manager.notify(3, mBuilder.build());
                if (mYHandler!=null)
                    mYHandler.sendEmptyMessageDelayed(ERROR,4000);
                KillTimer();
            }else {//在线
                countSend=0;
            }
        }
    };

    /**
     * Returns 0 only when the LocalCameraData entry whose cameraid equals strDid has pppp_status 2
     * or 21; an empty list, no matching entry or any other status gives -1. Every scanned entry
     * needs a non-null cameraid, and the matching one an Integer pppp_status, or the equals call
     * or the cast throws.
     */
    private int checkCameraStatus(){
        int size = LocalCameraData.listItems.size();
        if (size==0) return -1;
        for (int i=0;i<size;i++){
            Map map = LocalCameraData.listItems.get(i);
            String cameraid =(String) map.get("cameraid");
            if (cameraid.equals(strDid)){
                int pppp_status=(int)map.get("pppp_status");
                if (pppp_status==6 || pppp_status==0 || pppp_status==1 || pppp_status==-1 || pppp_status==8 || pppp_status==9 || pppp_status==10 || pppp_status==20 ){
                    return -1;//断开
                }else if (pppp_status==2 || pppp_status==21){
                    return 0;//在线状态
                }
                return -1;
            }
        }
        return -1;//断开
    }

    /**
     * Looks up rows by strDid and strTemp. With none it adds one marked ok with format mp3;
     * otherwise each returned row whose name equals strTemp exactly is rewritten with those
     * values. The manager is closed and set to null at the end, so each call opens a new one.
     */
    private void updateCurentRecoderDBFile(String strTemp) {
        if (dbManager == null)
            dbManager = new RecoderDownDBManager(this);
        if (dbManager != null)
            dbManager.open();
        LogTools.e(TAG, "updateCurentRecoderDBFile---name=" + strTemp);
        ArrayList<RecoderDownInfo> list = new ArrayList<>();
        list = dbManager.searchDataForUidAndName(strDid, strTemp);
        if (list.isEmpty()) {
            RecoderDownInfo info = new RecoderDownInfo();
            info.name = strTemp;
            info.uid = strDid;
            info.status = "ok";
            info.format = "mp3";
            dbManager.add(info);
            LogTools.e(TAG, "updateCurentRecoderDBFile---dbManager.add");
        } else {
            for (RecoderDownInfo info : list) {
                if (info.name.equals(strTemp)) {
                    RecoderDownInfo info1 = new RecoderDownInfo();
                    info1.name = strTemp;
                    info1.uid = strDid;
                    info1.status = "ok";
                    info1.format = "mp3";
                    dbManager.updateDataForUidAndName(strDid, info.name, info1);
                    LogTools.e(TAG, "updateCurentRecoderDBFile---dbManager.updateDataForUidAndName");
                }
            }
        }
        dbManager.close();
        dbManager = null;
    }
}
