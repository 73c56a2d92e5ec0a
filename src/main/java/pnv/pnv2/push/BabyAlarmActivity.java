/*
 * Shows a full-screen baby-cry alarm for one camera and loops a cry sound at full media volume
 * until the user closes the screen or opens the camera. onCreate copies the launching intent's
 * extras into the static AlarmDevice and posts flag 1 to MediaPlayerHandler, which calls
 * sensorAlarmSound; finish posts flag 2 to stop the sound and restore the saved volume. The static
 * fields shared with updateEvent and stopAlarm are set in onCreate, so those entry points depend
 * on onCreate having run. The look button refreshes the device from the camera database, then
 * starts the app through its splash screen or opens live playback, depending on a stored "isexit"
 * flag.
 */
package pnv.pnv2.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.bean.AlarmDevice;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.CameraPlayActivity;
import pnv.pnv2.receiver.MessageReceiver;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.AlarmStartSharedPreferenceUtil;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.HomeWatcher;

public class BabyAlarmActivity extends Activity implements View.OnClickListener, MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {

    /**
     * Static and replaced on each onCreate; filled first from the intent, then possibly by
     * updateEvent, and finally by getData just before playback starts.
     */
    public static AlarmDevice mAlarmDevice;
    private static DatabaseUtil dbUtil;
    public static Context mContext;
    private ImageView alarm_Imageview;
    private TextView cancel;
    private TextView look;
    public static String did;

    private HomeWatcher mHomeWatcher;
    /**
     * A null player means no sound is playing; flag 1 returns early while it is non-null, so
     * repeated start requests never stack players.
     */
    public static MediaPlayer sensorMediaPlayer;
    public static AudioManager mAudioManager;
    /**
     * Music-stream volume read just before it is raised to the maximum; flag 2 writes it back. For
     * example, 5 out of a maximum of 15 is raised to 15 and later restored to 5.
     */
    public static int currentVolume;

    public static Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
        }
    };

    /**
     * The message's what field is the flag: 1 starts the sound and 2 stops it. Starts and stops
     * are queued on one handler, so a stop posted after a start is handled after it.
     */
    public static Handler MediaPlayerHandler = new Handler() {
        public void handleMessage(Message msg) {
            int flag = msg.what;
            sensorAlarmSound(mContext, flag);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lock_alarm_baby);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        mAlarmDevice = new AlarmDevice();
        dbUtil = new DatabaseUtil(mContext);

        alarm_Imageview = (ImageView) findViewById(R.id.lock_moving);

        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        look = (TextView) findViewById(R.id.look);
        look.setOnClickListener(this);
        // With both callbacks registered, either the push receiver or the bridge service can close
        // this screen; finish clears them again.
        MessageReceiver.setStopLockAlarmInterface(this);
        BridgeService.setStopP2pLockAlarmInterface(this);

        // A Home press closes the alarm, and finish in turn stops the sound.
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

        if (intent != null) {
            mAlarmDevice.setName(intent.getStringExtra("name"));
            mAlarmDevice.setDevPwd(intent.getStringExtra("pwd"));
            mAlarmDevice.setId(intent.getStringExtra("did"));
            mAlarmDevice.setUser(intent.getStringExtra("user"));
            mAlarmDevice.setEvent(intent.getStringExtra("event"));
            mAlarmDevice.setTime(intent.getStringExtra("data"));
            // The push's device id is kept apart from mAlarmDevice; it is passed on as the camera
            // id for playback and stored for the splash path.
            did = intent.getStringExtra("did");
            MediaPlayerHandler.sendEmptyMessage(1);
        }
    }

    // Turns a compact timestamp into yyyy-MM-dd HH:mm:ss; "0" means the current time
    private static String time(String date) {
        String result = "";
        if (date.equals("0")) {
            result = getTime();
        } else {
            StringBuilder sb = new StringBuilder(date);
            sb.insert(4, "-");
            sb.insert(7, "-");
            sb.insert(10, " ");
            sb.insert(13, ":");
            sb.insert(16, ":");
            result = sb.toString();
        }
        return result;
    }

    private static String getTime() {
        Date date = new Date();
        SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return matter.format(date);
    }

    /**
     * Each way out of the screen comes through here: the cancel button, the Home key, the look
     * button and both stop callbacks. This stops the sound, the Home watcher and both callback
     * registrations together.
     */
    @Override
    public void finish() {
        super.finish();
        MediaPlayerHandler.sendEmptyMessage(2);
        mHomeWatcher.stopWatch();
        MessageReceiver.setStopLockAlarmInterfaceToNull();
        BridgeService.setStopP2pLockAlarmInterfaceToNull();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.look:

                // With no id there is nothing to look up or play, so the tap does nothing and the
                // alarm keeps ringing.
                if (mAlarmDevice.getId() == null) {
                    return;
                }
                // Overwrites the name, password, user, zoom type, status and link type with those
                // of the stored camera whose id matches, ignoring case; if no camera matches, the
                // intent's values stay.
                getData(mAlarmDevice.getId());
                // An unset "isexit" counts as false. In that case the DID is saved first so that
                // the splash flow can find it, and the splash class is loaded by name.
                if (!MySharedPreferenceUtil.getBoolean(BabyAlarmActivity.this, "isexit", false)) {
                    try {
                        LogTools.LogWe("nostart application,start app and make tag");
                        AlarmStartSharedPreferenceUtil.putAlarmDID(BabyAlarmActivity.this, did);
                        Class<?> cla = Class.forName("pnv.pnv2.activity.BSplashActivity");
                        Intent intent1 = new Intent(BabyAlarmActivity.this, cla);
                        startActivity(intent1);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogTools.LogWe("start application,start play");
                    // Opens live playback straight away, marked as coming from an alarm, using the
                    // credentials gathered above.
                    Intent intent1 = new Intent(BabyAlarmActivity.this, CameraPlayActivity.class);
                    intent1.putExtra("camera_name", mAlarmDevice.getName());
                    intent1.putExtra("cameraid", did);
                    intent1.putExtra("camera_user", mAlarmDevice.getUser());
                    intent1.putExtra("camera_pwd", mAlarmDevice.getDevPwd());
                    intent1.putExtra("isAlarm", 1);
                    intent1.putExtra("camera_type", 1);
                    intent1.putExtra("enterFlag", "play");
                    intent1.putExtra("type_zoom", mAlarmDevice.getTypezoom());
                    intent1.putExtra("position", "1");
                    intent1.putExtra("pppp_status", 2);
                    BabyAlarmActivity.this.startActivity(intent1);
                    finish();
                }
                break;
        }
    }

    /**
     * The device name, id and event are replaced only when all five identifying arguments are
     * non-null; date may be null. Posting stop and then start gives the new alarm a fresh player.
     * Because the stop restores the volume first, the start saves the original volume again and
     * not the raised one.
     */
    public static void updateEvent(String Did, String FormatVersion, String User,
                                   String cameraname, String calling, String date) {
        if (Did != null && cameraname != null && calling != null && FormatVersion != null && User != null) {
            mAlarmDevice.setName(cameraname);
            mAlarmDevice.setId(Did);
            mAlarmDevice.setEvent(calling);
            MediaPlayerHandler.sendEmptyMessage(2);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("name", cameraname);
            data.putString("event", calling);
            data.putString("data", date);
            msg.setData(data);
            updateHandler.sendMessage(msg);
            MediaPlayerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Posts only a stop; the screen stays open.
     */
    public static void stopAlarm(String Did, String calling) {
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("name", Did);
        data.putString("event", calling);
        msg.setData(data);
    }

    /**
     * Flag 1 saves the current music volume, raises it to the stream maximum and starts a looping
     * player for the cry sound. Flag 2 restores the saved volume and releases the player. Any
     * other flag does nothing.
     */
    public static void sensorAlarmSound(final Context context, int flag) {

        if (flag == 1) {
            if (sensorMediaPlayer != null) {
                return;
            }
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            sensorMediaPlayer = MediaPlayer.create(context, R.raw.baby_cry);
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }
        if (flag == 2) {
            // Exceptions while stopping are swallowed. Because of the finally block, the player is
            // still released and nulled when stop throws, so a later flag 1 can create a new one.
            try {
                if (sensorMediaPlayer != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    try {
                        sensorMediaPlayer.stop();
                        sensorMediaPlayer.prepareAsync();
                    } finally {
                        sensorMediaPlayer.release();
                        sensorMediaPlayer = null;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scans every stored camera by column position (1 name, 2 id, 3 user, 4 password, 5 link type,
     * 6 status, 7 zoom type) and copies the first camera whose id matches into mAlarmDevice.
     */
    private static void getData(String did) {
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        if (cursor != null) {
            LogTools.LogWe("cursor != null" + cursor.getCount());
            String id, pwd, name, linktype, status;
            int typezoom;
            while (cursor.moveToNext()) {
                name = cursor.getString(1);
                id = cursor.getString(2);
                String user = cursor.getString(3);
                pwd = cursor.getString(4);
                linktype = cursor.getString(5);
                status = cursor.getString(6);
                typezoom = cursor.getInt(7);
                // Only the first matching camera is used
                if (did.equalsIgnoreCase(id)) {
                    mAlarmDevice.setName(name);
                    mAlarmDevice.setDevPwd(pwd);
                    mAlarmDevice.setId(id);
                    mAlarmDevice.setUser(user);
                    mAlarmDevice.setTypezoom(typezoom);
                    mAlarmDevice.setStatus(status);
                    mAlarmDevice.setLinktype(linktype);
                    LogTools.LogWe("Lockactivity getCameraList:" + id + "---name:" + name + ",status:" + status + ",linktype:" + linktype + ",typezoom:" + typezoom);
                    break;
                }
            }
        } else {
            LogTools.LogWe("cursor == null");
        }
        cursor.close();
        dbUtil.close();
    }

    /**
     * Both interface callbacks simply close the screen, and finish stops the sound.
     */
    @Override
    public void stopAlarm() {
        finish();
    }

    @Override
    public void stopP2pAlarm() {
        finish();
    }
}
