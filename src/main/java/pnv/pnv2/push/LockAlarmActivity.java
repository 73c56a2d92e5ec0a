/*
 * Shows a full-screen alarm screen for a device event, wakes the display, plays a looping alarm
 * sound and lets the user open the camera view or dismiss. Starting and stopping the sound goes
 * through MediaPlayerHandler messages: what 1 starts playback and what 2 stops it. onCreate
 * schedules a stop after 30 seconds. Static fields hold the current screen's state: mContext,
 * mAlarmDevice, the name and event views, the player and the audio manager. This lets updateEvent,
 * stopAlarm and the handlers reach that state from outside, so onCreate must run before any of
 * them. finish stops the sound and detaches the callbacks registered with MessageReceiver and
 * BridgeService.
 */
package pnv.pnv2.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirobex.msg_center.bean.PushBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.bean.AlarmDevice;
import pnv.pnv2.bean.affair.AlarmAffiar;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.PushPlayAcitvity;
import pnv.pnv2.receiver.MessageReceiver;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.Utils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.HomeWatcher;

public class LockAlarmActivity extends Activity implements View.OnClickListener, MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {

    /**
     * Device shown on screen. onCreate replaces it and fills it from the "alarm" extra;
     * updateEvent and getData then change it in place.
     */
    public static AlarmDevice mAlarmDevice;
    /**
     * Context that MediaPlayerHandler passes to sensorAlarmSound. It is set in onCreate and is
     * never cleared.
     */
    public static Context mContext;
    private static DatabaseUtil dbUtil;
    private TextView cancel;
    private TextView look;
    public static TextView cameraName;
    public static TextView cameraEvent;
    public static String did;
    private ImageView alarm_Imageview;
    private AnimationDrawable animationDrawable;
    private HomeWatcher mHomeWatcher;
    /**
     * Non-null while an alarm sound is playing. sensorAlarmSound with 1 creates it, and
     * sensorAlarmSound with 2 releases it and sets it back to null.
     */
    public static MediaPlayer sensorMediaPlayer = null;
    /**
     * Music-stream volume saved just before the alarm overrides it, so that stopping can restore
     * it.
     */
    public static int currentVolume;
    public static AudioManager mAudioManager = null;
    /**
     * Reapplies the alarm's volume rule when the ringer mode changes during playback.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Volume is changed only while a player exists, so a ringer change after the alarm has
            // stopped leaves the user's volume alone.
            if (intent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = am.getRingerMode();
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        if (sensorMediaPlayer != null) {
                            // mAudioManager is non-null here because sensorAlarmSound sets it
                            // before it creates the player.
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 8);
                        }
                        break;
                    case AudioManager.RINGER_MODE_SILENT:
                        if (sensorMediaPlayer != null) {
                            // Silent mode mutes the alarm by setting the music stream to 0.
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
                        }
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        if (sensorMediaPlayer != null) {
                            // Vibrate mode is treated like silent, so the alarm is muted.
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired in onResume and released in onPause, so it is held only while
        // the screen is in the foreground.
        mWakelock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        setContentView(R.layout.lock_alarm);

        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        mAlarmDevice = new AlarmDevice();
        dbUtil = new DatabaseUtil(mContext);
        alarm_Imageview = (ImageView) findViewById(R.id.lock_moving);
        alarm_Imageview.setBackgroundResource(R.drawable.lock_moving);
        // The cast requires R.drawable.lock_moving to be an animation drawable; any other drawable
        // throws here.
        animationDrawable = (AnimationDrawable) alarm_Imageview.getBackground();
        animationDrawable.start();


        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        look = (TextView) findViewById(R.id.look);
        look.setOnClickListener(this);
        cameraName = (TextView) findViewById(R.id.cameraname);
        cameraName.setText("");
        cameraEvent = (TextView) findViewById(R.id.cameratime);
        cameraEvent.setText("");
        // Lets MessageReceiver and BridgeService close this screen through stopAlarm and
        // stopP2pAlarm. finish clears both registrations.
        MessageReceiver.setStopLockAlarmInterface(this);//设置告诉的广播接收者
        BridgeService.setStopP2pLockAlarmInterface(this);//设置告诉的广播接收者
        mHomeWatcher = new HomeWatcher(this);
        // Pressing Home closes the screen. finish then also stops the sound.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                //Home键监听
                finish();
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // Registered here and unregistered in onDestroy.
        registerReceiver(mReceiver, mFilter);

        if (intent != null) {
            // The "alarm" extra must be an AlarmAffiar. If it is missing, alarm is null and the
            // next line throws.
            AlarmAffiar alarm = (AlarmAffiar) intent.getSerializableExtra("alarm");
            mAlarmDevice.setName(alarm.getLinkname());
            mAlarmDevice.setDevPwd(alarm.getPwd());
            mAlarmDevice.setId(alarm.getUid());
            mAlarmDevice.setUser(alarm.getUser());
            mAlarmDevice.setEvent(alarm.getEvent());
            mAlarmDevice.setTime(alarm.getDate());
            this.did = alarm.getUid();
            cameraName.setText(mAlarmDevice.getName());
            cameraEvent.setText(mAlarmDevice.getTime());
            // The sound starts only when the screen was opened with an alarm intent.
            MediaPlayerHandler.sendEmptyMessage(1);
        }
        // Auto-stop: after 30000 ms, which is 30 s, message 2 stops the sound even if the user
        // does nothing.
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakelock.acquire();
    }

    private PowerManager.WakeLock mWakelock;

    @Override
    protected void onPause() {
        super.onPause();
        mWakelock.release();

    }


    @Override
    protected void onDestroy() {

        unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    /**
     * Turns a 14-character yyyyMMddHHmmss string into "yyyy-MM-dd HH:mm:ss"; the input "0" yields
     * the current time instead. Each insert shifts later characters right by one. That is why the
     * positions 4, 7, 10, 13 and 16 land after the year, month, day, hour and minute. An input
     * shorter than 16 characters throws StringIndexOutOfBoundsException.
     */
    private static String time(String array) {
        if (array.equals("0")) {
            return getTime();
        }

        StringBuilder buffer = new StringBuilder(array);
        buffer.insert(4, "-");
        buffer.insert(7, "-");
        buffer.insert(10, " ");
        buffer.insert(13, ":");
        buffer.insert(16, ":");
        return buffer.toString();
    }

    /**
     * Formats the current moment with the default locale and time zone.
     */
    private static String getTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    @Override
    public void finish() {
        super.finish();
        // MediaPlayerHandler is static, so this queued stop still runs after the activity has
        // finished.
        MediaPlayerHandler.sendEmptyMessage(2);
        mHomeWatcher.stopWatch();
        MessageReceiver.setStopLockAlarmInterfaceToNull();//解绑
        BridgeService.setStopP2pLockAlarmInterfaceToNull();//解绑
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look:  //look camera
                // The extras come from the intent that created the screen. Missing numbers default
                // to 0, which sends the flow to the else branch.
                int pushType = getIntent().getIntExtra("pushType", 0);
                int pushStatus = getIntent().getIntExtra("pushStatus", 0);
                String customContent = getIntent().getStringExtra("customContent");
                // Types 1 or 2 with status 2 and some custom content forward those three extras to
                // Utils.startApp instead of opening the player.
                if ((pushType == 1 || pushType == 2) && pushStatus == 2 && customContent != null) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("pushType", pushType);
                    mIntent.putExtra("pushStatus", pushStatus);
                    mIntent.putExtra("customContent", customContent);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.startApp(this,mIntent);
                    finish();
                } else {
                    // Clears any earlier player screen, then opens PushPlayAcitvity with a
                    // PushBean built from the device time, the "tfcard" extra, the name and the
                    // id.
                    PushPlayAcitvity.clearOldActivity();
                    Intent pushPlay = new Intent(this, PushPlayAcitvity.class);
                    pushPlay.putExtra("pushBean", new PushBean(mAlarmDevice.getTime(), getIntent().getStringExtra("tfcard"), mAlarmDevice.getName(), mAlarmDevice.getId()));
                    String push_dz = "";
                    String doorbell = "doorbell";
                    // Any parse failure keeps the defaults, including null customContent, which
                    // yields "" and "doorbell". JSON that has "dz" but no "event" sets push_dz and
                    // leaves doorbell as "doorbell".
                    try {
                        JSONObject json = new JSONObject(customContent);
                        push_dz = json.getString("dz");
                        doorbell = json.getString("event");
                    } catch (Exception e) {
                    }
                    pushPlay.putExtra("doorbell", doorbell);
                    pushPlay.putExtra("push_dz", push_dz);

                    this.startActivity(pushPlay);
                    finish();
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }


    /**
     * Replaces the alarm shown on an open screen with a new event and restarts the sound and its
     * 30 s timer.
     */
    public static void updateEvent(String msgid, String flag, String linktype, String name, String event, String time) {

        // Removes the earlier pending auto-stop, so the old timer cannot cut the new alarm short.
        MediaPlayerHandler.removeMessages(2);
        //更新界面
        if (mAlarmDevice == null) {
            mAlarmDevice = new AlarmDevice();
        }
        mAlarmDevice.setName(name);
        mAlarmDevice.setId(msgid);
        mAlarmDevice.setEvent(event);
        // Stop comes before the restart at the end of this method. Stopping restores the saved
        // volume first, so the restart saves the user's volume again rather than the alarm's.
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle bd = new Bundle();
        bd.putString("name", name);
        bd.putString("event", event);
        bd.putString("data", time);
        msg.setData(bd);
        // updateHandler shows the "data" value in the event view and never reads the "event" key.
        updateHandler.sendMessage(msg);

        MediaPlayerHandler.sendEmptyMessage(1);
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);
    }

    public static void stopAlarm(String name, String time) {
        // Queues message 2, which stops and releases the alarm sound.
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle bd = new Bundle();
        bd.putString("name", name);
        bd.putString("event", time);
        msg.setData(bd);
    }

    /**
     * Writes into the static views of the most recently created screen.
     */
    public static Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            LogTools.e("---------name" + bd.getString("name"));
            cameraName.setText(bd.getString("name"));
            String data = bd.getString("data");
            cameraEvent.setText(data);
        }
    };

    /**
     * isStart 1 starts playback only when no player exists; isStart 2 restores the saved volume
     * and releases the player. Any other value is ignored. Errors while stopping are swallowed,
     * and the player is still released.
     */
    public static void sensorAlarmSound(Context context, int isStart) {
        // A start request while a player already exists falls through and does nothing, so the
        // sound never doubles up.
        if (sensorMediaPlayer == null && isStart == 1) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Saved before the switch below overrides the volume, so that stopping can restore it.
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前音量值
            int ringerMode = mAudioManager.getRingerMode();
            // Normal mode plays at maximum music volume. Silent and vibrate set the volume to 0,
            // so the ringer mode decides whether the alarm is heard.
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_NORMAL:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 8);
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
                    break;
                default:
                    break;

            }

            sensorMediaPlayer = MediaPlayer.create(context, R.raw.sensor_alarm);
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            // Looping keeps the sound going until a what-2 message stops it.
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }
        try {
            if (isStart == 2) {
                if (sensorMediaPlayer != null) {
                    // The user's volume is restored before the player is released.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 8);
                    try {
                        sensorMediaPlayer.stop();
                        sensorMediaPlayer.prepareAsync();
                    } finally {
                        // finally releases the player and clears the reference even if stop
                        // throws. The next start request then creates a fresh player.
                        sensorMediaPlayer.release();
                        sensorMediaPlayer = null;
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * msg.what is passed straight through as isStart, so only 1 and 2 have any effect. mContext
     * must already be set by onCreate.
     */
    public static Handler MediaPlayerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int isStart = msg.what;
            sensorAlarmSound(mContext, isStart);

        }
    };


    /**
     * 根据uid从数据库中查找设备信息
     */
    private static void getData(String uid) {

        // Scans every row of fetchAllCameras. Columns 1 to 7 are read as name, uid, user, pwd,
        // linktype, status and typezoom. The first row whose uid equals the argument ignoring case
        // is copied into mAlarmDevice, and the scan stops there. If no row matches, mAlarmDevice
        // is unchanged. dbUtil and mAlarmDevice come from onCreate.
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        if (cursor != null) {
            LogTools.LogWe("cursor != null" + cursor.getCount());
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String uid1 = cursor.getString(2);
                String user = cursor.getString(3);
                String pwd = cursor.getString(4);
                String linktype = cursor.getString(5);
                String status = cursor.getString(6);
                int typezoom = cursor.getInt(7);

                if (uid.equalsIgnoreCase(uid1)) {
                    mAlarmDevice.setName(name);
                    mAlarmDevice.setDevPwd(pwd);
                    mAlarmDevice.setId(uid1);
                    mAlarmDevice.setUser(user);
                    mAlarmDevice.setTypezoom(typezoom);
                    mAlarmDevice.setStatus(status);
                    mAlarmDevice.setLinktype(linktype);


                    LogTools.LogWe("Lockactivity getCameraList:" + uid1 + "---name:" + name + ",status:" + status + ",linktype:" + linktype + ",typezoom:" + typezoom);
                    break;
                }
            }
        } else {
            LogTools.LogWe("cursor == null");
        }

        cursor.close();
        dbUtil.close();
    }

    @Override
    public void stopAlarm() {
        finish();

    }

    @Override
    public void stopP2pAlarm() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();


    }


}
