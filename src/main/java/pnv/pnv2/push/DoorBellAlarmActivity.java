/*
 * Shows a full-screen doorbell alert, optionally with a snapshot, and rings a doorbell sound for
 * fifteen seconds at a volume set by the phone's ringer mode. onCreate reads the DorrBellAffiar
 * extra and the image URL, then builds the view, choosing the picture layout when a URL is
 * present. It starts TimingTask, which posts start and, fifteen seconds later, stop to
 * MediaPlayerHandler, and it registers a ringer-mode receiver that adjusts the volume while
 * ringing. A screen wake lock is held from onResume to onPause. Static views and state let the
 * static updateEvent rewrite the shown text through updateHandler.
 */
package pnv.pnv2.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mirobex.msg_center.bean.PushBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.bean.DoorBellDevice;
import pnv.pnv2.bean.affair.DorrBellAffiar;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.PushPlayAcitvity;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.Utils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.HomeWatcher;

public class DoorBellAlarmActivity extends Activity implements View.OnClickListener {

    private ImageView door_Imageview;
    private AnimationDrawable animationDrawable;
    private TextView cancel;
    private TextView look;

    /**
     * Static so that updateEvent can fill it even before any instance exists; it is created again
     * in onCreate.
     */
    private static DoorBellDevice mDoorBell;
    private static DatabaseUtil dbUtil;
    public static Context mContext;

    private HomeWatcher mHomeWatcher;

    public static MediaPlayer sensorMediaPlayer;
    public static AudioManager mAudioManager;
    public static int currentVolume;

    private PowerManager.WakeLock mWakelock;
    private String imgurl;

    private DorrBellAffiar affiar;
    private String did;
    private RotateAnimation refreshingAnimation;
    /**
     * The spinner is shown while the snapshot loads; atdp_push_iv holds the loaded snapshot.
     */
    private static ImageView atdp_loading_iv;
    private static ImageView atdp_push_iv;

    /**
     * The check skips the update when the views have not been bound yet. The event line is the
     * event, two spaces and the raw date string, without the "0" substitution that onCreate
     * applies.
     */
    public static Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (cameraName == null || cameraEvent == null) return;
            cameraName.setText(data.getString("name"));
            cameraEvent.setText(data.getString("event") + "  " + data.getString("data"));
        }
    };

    public static Handler MediaPlayerHandler = new Handler() {
        public void handleMessage(Message msg) {
            int flag = msg.what;
            sensorAlarmSound(mContext, flag);
        }
    };
    /**
     * These point at the plain layout's text views or, when a picture URL is present, at the
     * picture layout's.
     */
    private static TextView cameraName;
    private static TextView cameraEvent;
    /**
     * Runs only while a player exists. Silent and vibrate modes set the music volume to 0, and
     * normal mode sets it to the maximum. The maximum is read through the static mAudioManager set
     * by flag 1.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = audioManager.getRingerMode();
                if (DoorBellAlarmActivity.sensorMediaPlayer != null) {
                    switch (ringerMode) {
                        case AudioManager.RINGER_MODE_SILENT:
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;

                        case AudioManager.RINGER_MODE_NORMAL:
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A dim-screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as it is
        // acquired in onResume.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        setContentView(R.layout.doorbellview);

        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        mDoorBell = new DoorBellDevice();
        dbUtil = new DatabaseUtil(DoorBellAlarmActivity.this);
        Intent intent = getIntent();
        imgurl = intent.getStringExtra("imgurl");
        affiar = (DorrBellAffiar) intent.getSerializableExtra("doorbell");
        // initView runs before the text is filled in, because it picks the layout from imgurl and
        // clears both text views to "".
        initView();
        if (intent != null) {
            mDoorBell.setName(affiar.getLinkname());
            mDoorBell.setDevPwd(affiar.getPwd());
            mDoorBell.setDid(affiar.getUid());
            mDoorBell.setUser(affiar.getUser());
            mDoorBell.setEvent(affiar.getEvent());
            mDoorBell.setDate(affiar.getDate());
            did = affiar.getUid();
            cameraName.setText(mDoorBell.getName());
            // time() puts the current time in place of a date of "0".
            cameraEvent.setText(mDoorBell.getEvent() + " " + time(mDoorBell.getDate()));
            // Starts the fifteen-second ring.
            new TimingTask(DoorBellAlarmActivity.this).execute();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mReceiver, filter);

        // On success the spinner stops, the snapshot appears and the loading container is hidden;
        // on failure only the spinner stops and is hidden.
        ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                atdp_loading_iv.clearAnimation();
                atdp_push_iv.setVisibility(View.VISIBLE);
                findViewById(R.id.atdp_loading_relative).setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                atdp_loading_iv.clearAnimation();
                atdp_loading_iv.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {

        door_Imageview = (ImageView) findViewById(R.id.doorbell_moving);
        // The animated background must be set before getBackground can be cast to
        // AnimationDrawable and started.
        door_Imageview.setBackgroundResource(R.drawable.doorbell_moving);
        animationDrawable = (AnimationDrawable) door_Imageview.getBackground();
        animationDrawable.start();

        cancel = (TextView) findViewById(R.id.doorbell_cancel);
        cancel.setOnClickListener(this);
        look = (TextView) findViewById(R.id.doorbell_look);
        look.setOnClickListener(this);
        cameraName = (TextView) findViewById(R.id.cameradoorname);
        cameraName.setText("");
        cameraEvent = (TextView) findViewById(R.id.cameradoortime);
        cameraEvent.setText("");

        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                finish();
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();

        findViewById(R.id.db1_door_cancel).setOnClickListener(this);
        findViewById(R.id.db1_door_sub).setOnClickListener(this);

        // With a picture URL the picture layout replaces the plain one
        if (!"".equals(imgurl)) {
            // Rebinding the static views here means that onCreate and updateHandler write into the
            // picture layout. A null URL also takes this branch, since "".equals(null) is false.
            cameraName = (TextView) findViewById(R.id.db1_door_name);
            cameraEvent = (TextView) findViewById(R.id.db1_door_alter);
            findViewById(R.id.pic_door_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.c95_layout).setVisibility(View.GONE);
        }

        atdp_loading_iv = (ImageView) findViewById(R.id.atdp_loading_iv);
        atdp_push_iv = (ImageView) findViewById(R.id.atdp_push_iv);
        // A loaded rotation stretched to five seconds per turn at constant speed, used while the
        // snapshot loads.
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotating);
        refreshingAnimation.setDuration(5000L);
        LinearInterpolator lin = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lin);
        atdp_loading_iv.startAnimation(refreshingAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquire here and release in onPause stay paired, so the lock is held only while the
        // alert is in the foreground.
        mWakelock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakelock.release();
    }


    /**
     * "0" yields the current time formatted as yyyy-MM-dd HH:mm:ss; any other value is returned
     * unchanged.
     */
    private static String time(String date) {
        return date.equals("0") ? getTime() : date;
    }

    private static String getTime() {
        Date date = new Date();
        SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return matter.format(date);
    }

    /**
     * Requires the id, name and event to be non-null, and creates the device if no activity has
     * done so yet. The text change goes through updateHandler, which ignores it when no views are
     * bound. The sound is not restarted.
     */
    public static void updateEvent(String Did, String FormatVersion, String User,
                                   String cameraname, String calling, String date) {
        if (Did == null || cameraname == null || calling == null) return;
        if (mDoorBell == null) {
            mDoorBell = new DoorBellDevice();
        }
        mDoorBell.setName(cameraname);
        mDoorBell.setDid(Did);
        mDoorBell.setEvent(calling);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("name", cameraname);
        data.putString("event", calling);
        data.putString("data", date);
        msg.setData(data);
        updateHandler.sendMessage(msg);
    }

    /**
     * Flag 1 releases any earlier player first, saves the current music volume and sets it from
     * the ringer mode (0 for silent or vibrate, the maximum for normal) before starting a looping
     * doorbell player. Flag 2 restores the saved volume and releases the player.
     */
    public static void sensorAlarmSound(final Context context, int flag) {
        if (flag == 1) {
            if (sensorMediaPlayer != null) {
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            int ringerMode = mAudioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
            }
            sensorMediaPlayer = MediaPlayer.create(context, R.raw.doorbell);
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {
                    sensorMediaPlayer.reset();
                    sensorMediaPlayer = MediaPlayer.create(context, R.raw.doorbell);
                    sensorMediaPlayer.setLooping(true);
                    sensorMediaPlayer.start();
                }
            });
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }
        // Any exception while stopping is swallowed.
        try {
            if (flag == 2) {
                if (sensorMediaPlayer != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops the sound and the Home watcher. The receiver is unregistered later in onDestroy, and
     * the wake lock is released in onPause.
     */
    @Override
    public void finish() {
        super.finish();
        MediaPlayerHandler.sendEmptyMessage(2);
        mHomeWatcher.stopWatch();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doorbell_cancel:
            case R.id.db1_door_cancel:
                DoorBellAlarmActivity.this.finish();
                break;
            case R.id.doorbell_look:
            case R.id.db1_door_sub:
                // Push types 1 to 3 with push status 2 and some custom content are handed back to
                // the app in a new task. Everything else opens push playback directly.
                int pushType = getIntent().getIntExtra("pushType", 0);
                int pushStatus = getIntent().getIntExtra("pushStatus", 0);
                String customContent = getIntent().getStringExtra("customContent");
                if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2 && customContent != null) {
                    Intent intent = new Intent();
                    intent.putExtra("pushType", pushType);
                    intent.putExtra("pushStatus", pushStatus);
                    intent.putExtra("customContent", customContent);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.startApp(DoorBellAlarmActivity.this, intent);
                    this.finish();
                } else {
                    // Old playback screens are cleared before a new one starts.
                    PushPlayAcitvity.clearOldActivity();
                    Intent intent = new Intent(DoorBellAlarmActivity.this, PushPlayAcitvity.class);
                    // The push record is built from the doorbell date, the "tfcard" extra, the
                    // localized doorbell text and the device uid.
                    intent.putExtra("pushBean", new PushBean(affiar.getDate(), getIntent().getStringExtra("tfcard"), getResources().getString(com.common.R.string.push_doorbell_content), affiar.getUid()));
                    // The defaults remain when the custom content is null, is not JSON or lacks a
                    // key. Because "dz" is read before "event", content with a "dz" but no "event"
                    // keeps that dz and the event "doorbell".
                    String event = "doorbell";
                    String dz = "";
                    try {
                        JSONObject jsonObject = new JSONObject(customContent);
                        dz = jsonObject.getString("dz");
                        event = jsonObject.getString("event");
                        LogTools.debug("push", "Doorbell alarm event=" + event + ", dz=" + dz);
                    } catch (Exception e) {
                        LogTools.debug("push", "Doorbell alarm e=" + e);
                    }
                    LogTools.debug("push", "Doorbell alarm customContent=" + customContent + " ,event=" + event + ", dz=" + dz);
                    intent.putExtra("doorbell", event);
                    intent.putExtra("push_dz", dz);
                    startActivity(intent);
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    // Starts the ring and stops it again after 15 seconds
    class TimingTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;

        public TimingTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the ring starts as soon as the
            // task executes.
            MediaPlayerHandler.sendEmptyMessage(1);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // The wait is fifteen seconds; if the thread is interrupted the sleep ends early
                // and the stop below is posted sooner.
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MediaPlayerHandler.sendEmptyMessage(2);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

}
