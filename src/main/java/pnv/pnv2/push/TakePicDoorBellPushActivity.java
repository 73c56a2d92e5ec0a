/*
 * Shows a full-screen alert for a pushed doorbell, smoke-alarm or D1 event. It reads the event
 * from the launching intent, picks icon, layout and caption from typeDevice, event and dz, loads
 * the pushed picture, and plays an alarm or bell sound. Views, event fields and the media player
 * are static so two static handlers can reach them: handler runs numbered UI and sound actions,
 * and updateHandler, fed by updateEvent, replaces the event while the screen is open.
 * sensorAlarmSound mode 1 starts the sound and mode 2 stops it; a stop comes from a button, back
 * press, a new event, or message 2 queued 31 seconds after each event.
 */
package pnv.pnv2.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blue.utils.BlueboothConfig;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import elle.home.database.HelperBenond;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.mk.widgts.EditActivity;
import pnv.pnv2.mk.widgts.UrgentPhoneDialog;
import pnv.pnv2.rx.TCallBack;
import pnv.pnv2.utils.DateUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utils.Utils;
import pnv.pnv2.utils.VibratorUtils;
import pnv.pnv2.widgets.ResultDialog;
import pnv.pnv2.widgets.common.DelayShowDialog;
import pnv.pnv2.widgets.recordsliderview.TimeStringUtils;

import vstc2.utils.SystemUtil;

/**
 * 拍照门铃推送界面
 */
public class TakePicDoorBellPushActivity extends Activity implements View.OnClickListener, UrgentPhoneDialog.UrgentPhoneDialogCallBack {
    private static final String TAG = "TakePicDoorBellPushActivity";
    /**
     * Static so that the static handler and updateHandler, which have no activity reference, can
     * change these views; the values set by the most recent onCreate are the ones they touch.
     */
    private static Button atdp_confirm_btn,atdp_alam_btn;
    public static TextView atdp_nickname_tv;
    private TextView atdp_time_tv;
    private static ImageView atdp_push_iv,atdp_icon_iv,atdp_loading_iv,download_bell,smoke_download,smoke_phone,smoke_close;
    private static LinearLayout atdp_loading_failure;
    private RotateAnimation refreshingAnimation;
    private static RelativeLayout atdp_loading_relative,atdp_alam_bell_layout,atdp_alam_yan_layout;
    /**
     * Event fields shared by onCreate, onClick, sensorAlarmSound and both handlers. initValues and
     * updateHandler replace any null with an empty string, so later equals calls on event do not
     * meet null after either has run.
     */
    private static String time, event, uid, imgurl, alert, typeDevice, dz;
    /**
     * Intent extra "type". While it is true, sensorAlarmSound does nothing and handler messages 1
     * and 2 are skipped, so no sound plays. It also selects the first branch of the layout and
     * caption logic.
     */
    private static boolean type;
    public static AudioManager mAudioManager;
    /**
     * Music stream volume saved before the alarm raises or mutes it. Mode 2 of sensorAlarmSound
     * writes it back, as does mode 1 when no sound matched the event.
     */
    public static int currentVolume;
    public static MediaPlayer sensorMediaPlayer;
    public static Context mContext;
    private static Button smoke_alarm;
    private UrgentPhoneDialog mUrgentPhoneDialog;
    /**
     * downloadImage returns at once while this is true; every completion path of the download sets
     * it back to false.
     */
    private boolean downloadFlag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: mContext must be set before initViews and initValues, because
        // initValues and the static handlers read it.
        super.onCreate(savedInstanceState);
        setContentView(pnv.pnv2.client.R.layout.activity_takepic_doorbell_push);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
    }

    /**
     * Only looks up views and wires listeners; the two download buttons start unclickable and
     * become clickable only after the picture finishes loading.
     */
    private void initViews() {
        atdp_icon_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.atdp_icon_iv);
        atdp_nickname_tv = (TextView) findViewById(pnv.pnv2.client.R.id.atdp_nickname_tv);
        atdp_time_tv = (TextView) findViewById(pnv.pnv2.client.R.id.atdp_time_tv);
        atdp_push_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.atdp_push_iv);
        atdp_loading_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.atdp_loading_relative);
        atdp_loading_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.atdp_loading_iv);
        atdp_loading_failure = (LinearLayout) findViewById(pnv.pnv2.client.R.id.atdp_loading_failure);

        atdp_alam_bell_layout = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.atdp_alam_bell_layout);
        download_bell = (ImageView) findViewById(pnv.pnv2.client.R.id.download_bell);
        // Clicks are ignored until onLoadingComplete makes this view clickable, so a download
        // cannot start before the picture has loaded.
        download_bell.setClickable(false);
        download_bell.setOnClickListener(this);
        atdp_confirm_btn = (Button) findViewById(pnv.pnv2.client.R.id.atdp_confirm_btn);
        atdp_confirm_btn.setOnClickListener(this);

        atdp_alam_yan_layout = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.atdp_alam_yan_layout);
        smoke_download = (ImageView) findViewById(pnv.pnv2.client.R.id.smoke_download);
        smoke_download.setClickable(false);
        smoke_download.setOnClickListener(this);
        smoke_phone =  (ImageView)findViewById(pnv.pnv2.client.R.id.smoke_phone);
        smoke_phone.setOnClickListener(this);
        smoke_alarm = (Button) findViewById(pnv.pnv2.client.R.id.smoke_alarm);
        smoke_alarm.setOnClickListener(this);
        smoke_close = (ImageView)findViewById(pnv.pnv2.client.R.id.smoke_close);
        smoke_close.setOnClickListener(this);
    }

    /**
     * Copies the intent extras into the static fields, then, in order: picks the layout, sets the
     * caption, loads the picture, starts the sound and queues the automatic stop. Each later step
     * reads the fields the earlier ones normalised.
     */
    private void initValues() {
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        imgurl = intent.getStringExtra("imgurl");
        uid = intent.getStringExtra("uid");
        event = intent.getStringExtra("event");
        alert = intent.getStringExtra("alert");
        dz = intent.getStringExtra("dz");
        typeDevice = intent.getStringExtra("typeDevice");
        type = intent.getBooleanExtra("type", false);

        LogTools.debug("push","time:" + time + ",uid:" + uid + ",event:" + event + ",imgurl:" + hideToken(imgurl) + ", alert=" + alert + ", dz=" + dz + ", typeDevice=" + typeDevice +", type=" + type);

        // Runs before the null defaults below, so the picture address is stored only when the
        // intent carried a uid. The key uses the upper-cased uid, for example uid "ab12" gives key
        // "pic:AB12".
        if(uid!=null){
            MySharedPreferenceUtil.putString(mContext, "pic:"+uid.toUpperCase(),imgurl);
        }
        // From here on no shown field is null, so later calls such as event.equals(...) and
        // time.startsWith(...) cannot throw a NullPointerException.
        if (typeDevice == null) {
            typeDevice = "";
        }
        if (event == null) {
            event = "";
        }
        if (uid == null) {
            uid = "";
        }
        if (imgurl == null) {
            imgurl = "";
        }
        if (time == null) {
            time = "";
        }
        if (alert == null) {
            alert = "";
        }
        if (dz == null) {
            dz = "";
        }

        // 旋转动画
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, pnv.pnv2.client.R.anim.rotating);
        // A 5000 ms period with a linear interpolator makes the spinner turn at an even speed. It
        // runs until the image listener clears it on success or failure.
        refreshingAnimation.setDuration(5000);
        LinearInterpolator lin = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lin);
        atdp_loading_iv.startAnimation(refreshingAnimation);
        // Time strings starting with "14" or "15" go through DateUtils.getUnixToNormal before
        // display; any other string, including an empty one, is shown unchanged.
        if(time.startsWith("14") || time.startsWith("15")){
            atdp_time_tv.setText(DateUtils.getUnixToNormal(time));
        }else{
            atdp_time_tv.setText(time);
        }
        // When type is true the branches test dz and typeDevice only; the else branch further down
        // tests typeDevice first, then event, and sets a different smoke button text.
        if (type) {
            // dz "4003" wins over typeDevice here, so any device with that code gets the
            // smoke-bell icon and the smoke layout.
            if("4003".equals(dz)){//烟雾来电
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_bell_push);
                atdp_alam_bell_layout.setVisibility(View.GONE);
                atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                smoke_alarm.setText(R.string.sure_prompt);
            }else if(typeDevice!=null&&typeDevice.equals("SmokeAlarm")&&("1".equals(dz)||"0".equals(dz)||"4".equals(dz))){
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_blue_push);
                atdp_alam_bell_layout.setVisibility(View.GONE);
                atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                smoke_alarm.setText(R.string.sure_prompt);
            }else if(typeDevice!=null&&typeDevice.equals("DoorBell")&&("1".equals(dz)||"0".equals(dz))){
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_takepic_bell_dec_push);
                atdp_alam_bell_layout.setVisibility(View.VISIBLE);
                atdp_alam_yan_layout.setVisibility(View.GONE);
            }else{
                atdp_alam_bell_layout.setVisibility(View.VISIBLE);
                atdp_alam_yan_layout.setVisibility(View.GONE);
            }
        }else{
            // A SmokeAlarm whose dz is not "0", "1" or "4" matches neither inner branch, so the
            // layout stays as inflated. In the else-if chain typeDevice is tested before event.
            if(typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                if("1".equals(dz)||"4".equals(dz)){
                    atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_blue_push);
                    atdp_alam_bell_layout.setVisibility(View.GONE);
                    atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                    smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
                }else if("0".equals(dz)){
                    atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_blue_push);
                    atdp_alam_bell_layout.setVisibility(View.GONE);
                    atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                    smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
                }
            }else if(event.equals("D1-alarm")&&"4003".equals(dz)){//烟雾来电
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_bell_push);
                atdp_alam_bell_layout.setVisibility(View.GONE);
                atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
            }else if(typeDevice!=null&&typeDevice.equals("DoorBell")&&("1".equals(dz)||"0".equals(dz))){
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_takepic_bell_dec_push);
                atdp_alam_bell_layout.setVisibility(View.VISIBLE);
                atdp_alam_yan_layout.setVisibility(View.GONE);
            }else{
                atdp_alam_bell_layout.setVisibility(View.VISIBLE);
                atdp_alam_yan_layout.setVisibility(View.GONE);
            }
        }
        // The caption is "<device name>  <event text>". HelperBenond.getDataName supplies the name
        // for the uid; when it is empty, a generic device string is used instead. Any exception is
        // logged and leaves the caption as inflated.
        try {
            final HelperBenond helperBenond = new HelperBenond(this);
            String name = "";
            // uid is never null after the defaults above, so the lookup always runs, with an empty
            // string when no uid was sent.
            if (uid != null) {
                name = helperBenond.getDataName("" + uid);
            }
            LogTools.debug("push", "name=" + name);
            // With type true the caption depends on typeDevice and dz. For example, typeDevice
            // "D1" with dz "4002" and the stored name "Front" gives "Front  " followed by the
            // be_pryed text.
            if (type) {
                if (!StringUtils.isEmpty(name)) {
                    if(typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                        if("1".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.smoke_pic_notice));
                        }else if("0".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_yan_alam));
                        }else if("4".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.smart_bluetooth_device_self_check_notice));
                        }
                    }else if(typeDevice!=null&&typeDevice.equals("DoorBell")){
                        if("0".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_pryed));
                        }else if("1".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.visit));
                        }
                    }else if(typeDevice!=null&&typeDevice.equals("D1")){
                        if("4001".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.visit));
                        }else if("4002".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_pryed));
                        }else if("4003".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_yan_alam));
                        }
                    }else{
                        // An unknown typeDevice with dz "4003" gets the smoke text; every other
                        // unknown case is captioned as a visit.
                        if("4003".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_yan_alam));
                        }else{
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.visit));
                        }
                    }
                } else {
                    if(typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                        if("1".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.smoke_pic_notice));
                        }else if("0".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.be_yan_alam));
                        }else if("4".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.smart_bluetooth_device_self_check_notice));
                        }
                    }else if(typeDevice!=null&&typeDevice.equals("DoorBell")){
                        if("0".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.be_pryed));
                        }else if("1".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.visit));
                        }
                    }else if(typeDevice!=null&&typeDevice.equals("D1")){
                        if("4001".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.visit));
                        }else if("4002".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.be_pryed));
                        }else if("4003".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.be_yan_alam));
                        }
                    }else{
                        if("4003".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.be_yan_alam));
                        }else{
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.visit));
                        }
                    }
                }
            } else {
                // With type false, event "D1" or "D1-alarm" is tested before typeDevice
                // "DoorBell". A DoorBell push with event "D1" is therefore always captioned as a
                // visit, whatever its dz.
                if (!StringUtils.isEmpty(name)) {
                    if(typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                        if("1".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.smoke_pic_notice));
                        }else if("0".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_yan_alam));
                        }else if("4".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.smart_bluetooth_device_self_check_notice));
                        }
                    }else if (event.equals("D1")) {
                        atdp_nickname_tv.setText(name+"  "+getString(R.string.visit));
                    }else if(event.equals("D1-alarm")){
                        if("4003".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_yan_alam));
                        }else{
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_pryed));
                        }
                    }else if(typeDevice!=null&&typeDevice.equals("DoorBell")){
                        if("0".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.be_pryed));
                        }else if("1".equals(dz)){
                            atdp_nickname_tv.setText(name+"  "+getString(R.string.visit));
                        }
                    }
                } else {
                    if(typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                        if("1".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.smoke_pic_notice));
                        }else if("0".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.be_yan_alam));
                        }else if("4".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.smart_bluetooth_device_self_check_notice));
                        }
                    }else if (event.equals("D1")) {
                        atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.visit));
                    }else if(event.equals("D1-alarm")){
                        if("4003".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.picsmoke)+"  "+getString(R.string.be_yan_alam));
                        }else{
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.be_pryed));
                        }
                    }else if(typeDevice!=null&&typeDevice.equals("DoorBell")){
                        if("0".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.be_pryed));
                        }else if("1".equals(dz)){
                            atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell)+"  "+getString(R.string.visit));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogTools.d(TAG, "获取门铃名称异常:" + e.toString());
            e.printStackTrace();
        }
        // imgurl was defaulted to an empty string above, so this block always runs; an empty
        // address reaches ImageLoader, whose listener then takes the failure path.
        if (imgurl != null) {
            try {
                LogTools.debug("push", "加载开始 -- imgurl=" + hideToken(imgurl));
                // 对图片地址中 token= 之后的部分做 URL 编码
                try {
                    LogTools.debug("push", "-----------encode start------"+"picStr="+hideToken(imgurl));
                    // Everything after "token=" is URL-encoded. For "p?token=a b", indexOf gives
                    // 2, the cut is at 8, and "a b" becomes "a+b", giving "p?token=a+b". Without
                    // "token=", indexOf returns -1, so the cut is at 5 and the result is thrown
                    // away by the check below.
                    String picStr=imgurl.substring(imgurl.indexOf("token=")+6,imgurl.length());
                    LogTools.debug("push", "dealStr length="+picStr.length());
                    String encodeStr = getURLEncoderString(picStr);
                    LogTools.debug("push", "encodeStr length="+encodeStr.length());
                    String imageStr=imgurl.substring(0,imgurl.indexOf("token=")+6)+encodeStr;
                    LogTools.debug("push", "-----------encode end------"+"imageStr="+hideToken(imageStr));
                    // Only an address that actually contains "token=" is replaced. An address
                    // shorter than five characters makes substring throw, the inner catch takes
                    // it, and the original address is kept.
                    if (imgurl.indexOf("token=") >= 0) {
                        imgurl=imageStr;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loads asynchronously into atdp_push_iv. Success hides the spinner area, shows
                // the picture and enables both download buttons. Failure stops the spinner and
                // shows the failure view, so the download buttons stay disabled.
                ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        LogTools.debug("push", "加载开始 -- onLoadingStarted");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        LogTools.debug("push", "加载完成 -- onLoadingComplete");
                        // Both download buttons are enabled here, whichever layout is visible, so
                        // the one in the shown layout becomes usable.
                        atdp_loading_iv.clearAnimation();
                        atdp_loading_relative.setVisibility(View.GONE);
                        atdp_push_iv.setVisibility(View.VISIBLE);
                        download_bell.setImageResource(pnv.pnv2.client.R.drawable.push_download_btn_start);
                        download_bell.setClickable(true);
                        smoke_download.setImageResource(pnv.pnv2.client.R.drawable.push_download_btn_start);
                        smoke_download.setClickable(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        LogTools.debug("push", "加载失败 -- onLoadingFailed");
                        atdp_loading_iv.clearAnimation();
                        atdp_loading_iv.setVisibility(View.GONE);
                        atdp_loading_failure.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.debug("push", "e=" + e);
            }
        }
        // Starts the looping sound for the four known event kinds; other events stay silent.
        // sensorAlarmSound itself does nothing when type is true.
        if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
            sensorAlarmSound(this, 1, true);
        } else if (event.equals("D1-alarm")) {
            sensorAlarmSound(this, 1, true);
        } else if (event.equals("D1")) {
            sensorAlarmSound(this, 1, true);
        } else if (typeDevice != null && typeDevice.equals("DoorBell")) {
            sensorAlarmSound(this, 1, true);
        }
        // Message 2 stops the sound 31000 ms after the alert opened, even if the user never
        // touches the screen.
        handler.sendEmptyMessageDelayed(2, 31000);
    }

    // 日志中隐藏图片地址里的 token
    private static String hideToken(String url) {
        // Keeps everything up to and including "token=" and replaces the rest with "***" for
        // logging. For example, "a?token=xyz" becomes "a?token=***"; null stays null and an
        // address without "token=" is returned whole.
        if (url == null) {
            return null;
        }
        int index = url.indexOf("token=");
        if (index < 0) {
            return url;
        }
        return url.substring(0, index + 6) + "***";
    }

    /**
     * Returns the UTF-8 form encoding of str, in which spaces become "+" and reserved characters
     * become %XX escapes. A null input gives an empty string, and if the encoding is unavailable
     * the empty default is returned.
     */
    private String getURLEncoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every closing action first stops the sound. The chain with a separate DoorBell test can call
     * mode 2 twice, but the second call finds the player already null and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case pnv.pnv2.client.R.id.atdp_confirm_btn:
                if (event.equals("D1-alarm")) {
                    sensorAlarmSound(this, 2, true);
                } else if (event.equals("D1")) {
                    sensorAlarmSound(this, 2, true);
                } else if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
                    sensorAlarmSound(this, 2, true);
                }
                if (typeDevice != null && typeDevice.equals("DoorBell")) {
                    sensorAlarmSound(this, 2, true);
                }
                // pushType and pushStatus default to 0 when absent, so the app is launched only
                // for pushes that explicitly carry type 1, 2 or 3 together with status 2.
                int pushType = getIntent().getIntExtra("pushType", 0);
                int pushStatus = getIntent().getIntExtra("pushStatus", 0);
                getIntent().getStringExtra("customContent");
                // FLAG_ACTIVITY_NEW_TASK lets Utils.startApp launch the app as a new task while
                // this alert closes.
                if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2) {
                    Intent i = new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.startApp(TakePicDoorBellPushActivity.this, i);
                }
                finish();
                break;
            case pnv.pnv2.client.R.id.download_bell:
                downloadImage();
                break;
            case pnv.pnv2.client.R.id.smoke_alarm:
                if (event.equals("D1-alarm")) {
                    sensorAlarmSound(this, 2, true);
                } else if (event.equals("D1")) {
                    sensorAlarmSound(this, 2, true);
                } else if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
                    sensorAlarmSound(this, 2, true);
                }
                if (typeDevice != null && typeDevice.equals("DoorBell")) {
                    sensorAlarmSound(this, 2, true);
                }
                // Only a SmokeAlarm push with dz "0", "1" or "4" and type false opens the
                // ignore-delay dialog; any other case just closes the screen.
                if(typeDevice!=null&&typeDevice.equals("SmokeAlarm")&&("0".equals(dz)||"1".equals(dz)||"4".equals(dz))&&!type){
                    try {
                        String dateString = time;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = sdf.parse(dateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The push time must be in yyyy-MM-dd HH:mm:ss form. If it is not, date
                        // stays null, getTime throws, and the outer catch swallows it, so no
                        // dialog appears. The milliseconds are divided by 1000 to give seconds.
                        long poiTime = date.getTime()/1000;
                        // The callback's time parameter shadows the static time field, so time
                        // inside it is the value chosen in DelayShowDialog, not the push time.
                        DelayShowDialog.init(mContext).showDialog(poiTime, new TCallBack<Long, String>() {
                            @Override
                            public void call(Long time, String dir) {
                                LogTools.debug("push", "set ignore time=" + time);
                                // dz "1" or "4" only shows a toast with dir put into the hint; dz
                                // "0" stores the chosen time as a string with
                                // BlueboothConfig.setIgnoreAlarmAuto for this uid.
                                if("1".equals(dz)||"4".equals(dz)){
                                    ToastUtils.showCustomToast(mContext,String.format(mContext.getResources().getString(R.string.smoke_push_ignore_alarm_hint), dir),1000);
                                }else{
                                    BlueboothConfig.setIgnoreAlarmAuto(TakePicDoorBellPushActivity.this, uid, time + "");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    finish();
                }
                break;
            case pnv.pnv2.client.R.id.smoke_close:
                if (event.equals("D1-alarm")) {
                    sensorAlarmSound(this, 2, true);
                } else if (event.equals("D1")) {
                    sensorAlarmSound(this, 2, true);
                } else if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
                    sensorAlarmSound(this, 2, true);
                }
                if (typeDevice != null && typeDevice.equals("DoorBell")) {
                    sensorAlarmSound(this, 2, true);
                }
                finish();
                break;
            case pnv.pnv2.client.R.id.smoke_download:
                downloadImage();
                break;
            // Stops the sound, then opens the emergency-phone dialog filled with the number stored
            // for the current account; addPhone and onActivityResult store a new number under the
            // same key.
            case pnv.pnv2.client.R.id.smoke_phone:
                if (event.equals("D1-alarm")) {
                    sensorAlarmSound(this, 2, true);
                } else if (event.equals("D1")) {
                    sensorAlarmSound(this, 2, true);
                } else if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
                    sensorAlarmSound(this, 2, true);
                }
                if (typeDevice != null && typeDevice.equals("DoorBell")) {
                    sensorAlarmSound(this, 2, true);
                }
                // The number is kept per account under "<account name>urgent_phone". An empty
                // account name leaves the field empty instead of reading a shared key.
                String name = MySharedPreferenceUtil.getString(mContext, "accountname", "dralenex");
                String urgent_phone = "";
                if(!"".equals(name)){
                    urgent_phone = MySharedPreferenceUtil.getString(mContext, name+"urgent_phone", "");
                }
                mUrgentPhoneDialog = new UrgentPhoneDialog(TakePicDoorBellPushActivity.this);
                mUrgentPhoneDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0, urgent_phone);
                mUrgentPhoneDialog.setUrgentPhoneDialogCallBack(TakePicDoorBellPushActivity.this);
                break;
        }
    }
    /**
     * Saves the pushed picture as DCIM/Camera/push_<uid>_<timeStr>.jpg on external storage. The
     * download runs through OkHttp, and success is reported to the static handler as message 6,
     * which disables both download buttons and shows a result dialog.
     */
    private void downloadImage() {
        if(downloadFlag){
            return;
        }
        // If the time cannot be converted, the exception is swallowed and timeStr stays empty, so
        // the name ends in "_" and can repeat between pushes.
        String timeStr = "";
        try {
            // Times starting with "14" or "15" are converted with DateUtils.getUnixToNormal; any
            // other time is parsed by TimeStringUtils.time2string and then formatted as
            // yyyyMMddHHmmss.
            if(time.startsWith("14") || time.startsWith("15")){
                timeStr = DateUtils.getUnixToNormal(time);
            }else{
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
                Date pushD = new Date(TimeStringUtils.time2string(time));
                timeStr = sdf2.format(pushD);
            }
        } catch (Exception e) {
        }
        // uid was defaulted to an empty string, so the uid branch always applies. For example, uid
        // "AB" and timeStr "X" give push_AB_X, and an empty uid gives push__X.
        String pathFile="push_" + timeStr;
        if(uid!=null){
            pathFile="push_" + uid + "_" + timeStr;
        }
        LogTools.debug("push", "downloadImage imgurl=" + hideToken(imgurl)+",time="+time+", pathFile="+pathFile);
        File pathFile2 = Environment.getExternalStorageDirectory();
        File year = new File(pathFile2, "/DCIM/Camera/" + pathFile+".jpg");
        // An existing file triggers the success message at once, and the download below still runs
        // and writes the file again.
        if(year.exists()){
            LogTools.debug("push", "downloadImage image is it!!!!!");
            downloadFlag = false;
            handler.sendEmptyMessage(6);
        }
        // Captured in a final local so the anonymous callback can use the name worked out on the
        // calling thread.
        final String fileName = pathFile;
        new Thread() {
            @Override
            public void run() {
                // A new client is built for each download; enqueue runs the call on OkHttp's own
                // threads, so this thread only issues the request.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(imgurl).build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        downloadFlag = false;
                        LogTools.debug("push", "downloadImage onFailure!!! e=" + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogTools.debug("push", "downloadImage onResponse code=" + response.code() + ", thread=" + Thread.currentThread().getName());
                        // Only status 200 writes a file. Any other status is logged and nothing
                        // more happens, so no success message is sent.
                        if (response.code() == 200) {
                            try {
                                InputStream is = response.body().byteStream();
                                File pathFile2 = Environment.getExternalStorageDirectory();
                                // Creates DCIM/Camera if it is missing, so the first save on a
                                // device without that folder still works.
                                File year = new File(pathFile2, "/DCIM/Camera");
                                if (!year.exists()) {
                                    year.mkdirs();
                                }
                                File file = new File(year, fileName+".jpg");
                                FileOutputStream fos = new FileOutputStream(file);
                                // Copies the body in 1024-byte chunks until read returns -1, then
                                // closes both streams before reporting success.
                                byte[] buf = new byte[1024];
                                int len = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.close();
                                is.close();
                                downloadFlag = false;
                                // This callback runs off the main thread, so the button and dialog
                                // changes are posted to the static handler and run on its looper's
                                // thread.
                                handler.sendEmptyMessage(6);
                            } catch (Exception e) {
                                e.printStackTrace();
                                downloadFlag = false;
                                LogTools.debug("push", "downloadImage onResponse!!! e=" + e);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Mode 1 starts a sound chosen from typeDevice, event and dz; mode 2 restores the saved volume
     * and releases the player. The parameter type shadows the static field, which is why the guard
     * names TakePicDoorBellPushActivity.type; while that field is true both modes do nothing.
     * isVibrator is not read.
     */
    public static void sensorAlarmSound(Context context, int type, boolean isVibrator) {
        if (!TakePicDoorBellPushActivity.type) {
            if (type == 1) {
                // Releases any player left from an earlier event, so two alarm sounds never
                // overlap.
                if(sensorMediaPlayer!=null){
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // In silent or vibrate mode the phone vibrates and the music stream is set to 0;
                // in normal mode it is set to its maximum. currentVolume, read just before, is
                // what mode 2 puts back.
                switch (mAudioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        VibratorUtils.getIns().vibrator(mContext);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        VibratorUtils.getIns().vibrator(mContext);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        break;
                }
                // The sound is picked in the same order the layout uses: SmokeAlarm, D1-alarm, D1,
                // then DoorBell with dz "1" (bell) or "0" (alarm). The sensor_alarm resource is
                // used for alarms and doorbell for visits.
                if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
                    sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.sensor_alarm);
                } else if (event.equals("D1-alarm")) {
                    sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.sensor_alarm);
                } else if (event.equals("D1")) {
                    sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.doorbell);
                } else if (typeDevice != null && typeDevice.equals("DoorBell")&& "1".equals(dz)) {//门铃按钮
                    sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.doorbell);
                } else if (typeDevice != null && typeDevice.equals("DoorBell")&& "0".equals(dz)) {//门铃撬门
                    sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.sensor_alarm);
                }
                // No matching event means no player, so the volume change made above is undone at
                // once and nothing plays.
                if (sensorMediaPlayer == null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    return;
                }
                // The first playback runs once; on completion the player is reset and a new one is
                // created with the same selection, set to loop, and started, so the sound repeats
                // until mode 2 runs.
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sensorMediaPlayer.reset();
                        if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
                            sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.sensor_alarm);
                        } else if (event.equals("D1-alarm")) {
                            sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.sensor_alarm);
                        } else if (event.equals("D1")) {
                            sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.doorbell);
                        } else if (typeDevice != null && typeDevice.equals("DoorBell")&& "1".equals(dz)) {//门铃按钮
                            sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.doorbell);
                        } else if (typeDevice != null && typeDevice.equals("DoorBell")&& "0".equals(dz)) {//门铃撬门
                            sensorMediaPlayer = MediaPlayer.create(context, pnv.pnv2.client.R.raw.sensor_alarm);
                        }
                        LogTools.debug("push", "sensorMediaPlayer loop");
                        sensorMediaPlayer.setLooping(true);
                        sensorMediaPlayer.start();
                    }
                });
                LogTools.debug("push", "sensorMediaPlayer start");
                // Runs on the caller's thread and returns at once; a later call with mode 2 ends
                // the sound.
                sensorMediaPlayer.start();
            }
            try {
                // Reached in both modes, but acts only in mode 2 and only while a player exists,
                // so repeated stops are harmless. Exceptions from the player calls are printed and
                // ignored.
                if (type == 2) {
                    if (sensorMediaPlayer != null) {
                        // The volume is restored before the player is released, so the user's
                        // music volume comes back even if a later player call throws.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        sensorMediaPlayer.stop();
                        sensorMediaPlayer.prepareAsync();
                        sensorMediaPlayer.release();
                        sensorMediaPlayer = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static handler for work posted from static code and from the download thread. 1 and 2 start
     * and stop the sound, 3 to 5, 7 and 8 set the caption, and 6 reports a finished download.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Messages 1 and 2 check type themselves, although sensorAlarmSound also returns
                // early when type is true.
                case 1:
                    if (!type) {
                        TakePicDoorBellPushActivity.sensorAlarmSound(mContext, 1, true);
                    }
                    break;
                case 2:
                    if (!type) {
                        TakePicDoorBellPushActivity.sensorAlarmSound(mContext, 2, true);
                    }
                    break;
                // Cases 3 and 4 always use the generic doorbell name, unlike cases 5, 7 and 8,
                // which look up the stored device name.
                case 3:
                    atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell)+"  "+mContext.getString(R.string.be_pryed));
                    break;
                case 4:
                    atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell)+"  "+mContext.getString(R.string.visit));
                    break;
                case 5:
                    try {
                        HelperBenond helperBenond = new HelperBenond(mContext);
                        String name = "";
                        if (uid != null) {
                            name = helperBenond.getDataName("" + uid);
                        }
                        LogTools.debug("push", "handler name=" + name);
                        if(!StringUtils.isEmpty(name)){
                            atdp_nickname_tv.setText(name+"  "+mContext.getString(R.string.be_yan_alam));
                        }else{
                            atdp_nickname_tv.setText(mContext.getString(R.string.picsmoke)+"  "+mContext.getString(R.string.be_yan_alam));
                        }
                    } catch (Exception e) {
                        LogTools.d(TAG, "获取门铃名称异常:" + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Disables both download buttons after a save, shows ResultDialog with 2 and true,
                // and shows it only while the activity behind mContext is still alive, as reported
                // by SystemUtil.checkActivityIsSurvive.
                case 6:
                    download_bell.setImageResource(pnv.pnv2.client.R.drawable.push_download_btn_stop);
                    download_bell.setClickable(false);
                    smoke_download.setImageResource(pnv.pnv2.client.R.drawable.push_download_btn_stop);
                    smoke_download.setClickable(false);
                    try {
                        // The cast assumes mContext is an Activity, which onCreate guarantees; any
                        // exception from the check or the dialog is caught so the handler keeps
                        // running.
                        if(SystemUtil.checkActivityIsSurvive((Activity) mContext)){
                            new ResultDialog(mContext).showDialog(2, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        HelperBenond helperBenond = new HelperBenond(mContext);
                        String name = "";
                        if (uid != null) {
                            name = helperBenond.getDataName("" + uid);
                        }
                        LogTools.debug("push", "handler name=" + name);
                        if(!StringUtils.isEmpty(name)){
                            atdp_nickname_tv.setText(name+"  "+mContext.getString(R.string.smoke_pic_notice));
                        }else{
                            atdp_nickname_tv.setText(mContext.getString(R.string.picsmoke)+"  "+mContext.getString(R.string.smoke_pic_notice));
                        }
                    } catch (Exception e) {
                        LogTools.d(TAG, "获取门铃名称异常:" + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    try {
                        HelperBenond helperBenond = new HelperBenond(mContext);
                        String name = "";
                        if (uid != null) {
                            name = helperBenond.getDataName("" + uid);
                        }
                        if(!StringUtils.isEmpty(name)){
                            atdp_nickname_tv.setText(name+"  "+mContext.getString(R.string.smart_bluetooth_device_self_check_notice));
                        }else{
                            atdp_nickname_tv.setText(mContext.getString(R.string.picsmoke)+"  "+mContext.getString(R.string.smart_bluetooth_device_self_check_notice));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * Back press stops the sound for the same event kinds as the buttons, then finishes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (event.equals("D1-alarm")) {
            sensorAlarmSound(this, 2, true);
        } else if (event.equals("D1")) {
            sensorAlarmSound(this, 2, true);
        } else if (typeDevice != null && typeDevice.equals("SmokeAlarm")) {
            sensorAlarmSound(this, 2, true);
        }
        if (typeDevice != null && typeDevice.equals("DoorBell")) {
            sensorAlarmSound(this, 2, true);
        }
        finish();
    }

    /**
     * Only calls the superclass: the static views, mContext and any playing sound are left as they
     * are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts a new event to updateHandler without a typeDevice, so the handler sets typeDevice to
     * an empty string and only event, dz and uid decide what happens.
     */
    public static void updateEvent(String uid, String data, String imgurl, String alert, String event, String dz) {
        Message msg = new Message();
        Bundle data1 = new Bundle();
        data1.putString("imgurl", imgurl);
        data1.putString("event", event);
        data1.putString("data", data);
        data1.putString("alert", alert);
        data1.putString("uid", uid);
        data1.putString("dz", dz);
        msg.setData(data1);
        updateHandler.sendMessage(msg);
    }

    /**
     * Replaces the shown event while the screen is open. It stops the current sound, sets the
     * layout from the new fields, reloads the picture, posts caption messages to handler, restarts
     * the sound for some cases, and queues a new stop after 31 seconds.
     */
    public static Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            // The "data" entry put by updateEvent is not read, and no "time" entry is sent, so the
            // time shown and used for downloads stays the one from the intent.
            event = data.getString("event");
            alert = data.getString("alert");
            imgurl = data.getString("imgurl");
            uid = data.getString("uid");
            dz = data.getString("dz");
            // Missing from bundles built by the six-argument updateEvent, so it becomes an empty
            // string below.
            typeDevice = data.getString("typeDevice");
            if (typeDevice == null) {
                typeDevice = "";
            }
            if (event == null) {
                event = "";
            }
            if (uid == null) {
                uid = "";
            }
            if (imgurl == null) {
                imgurl = "";
            }
            if (time == null) {
                time = "";
            }
            if (alert == null) {
                alert = "";
            }
            if (dz == null) {
                dz = "";
            }
            LogTools.debug("push", "updateHandler time:" + time + ",uid:" + uid + ",event:" + event + ",imgurl:" + hideToken(imgurl)+ ", alert="+alert+ ", dz="+dz+ ", typeDevice="+typeDevice);
            LogTools.d(TAG, "保存了-331");
            // Unlike initValues, this runs after the defaults, so a missing uid stores the address
            // under "pic:".
            if(uid!=null){
                MySharedPreferenceUtil.putString(mContext, "pic:"+uid.toUpperCase(),imgurl);
            }
            // Stops the current sound before anything else, so the next start in this handler
            // begins with no player running.
            if (event.equals("D1-alarm")||event.equals("D1")) {
                TakePicDoorBellPushActivity.sensorAlarmSound(mContext, 2, true);
            }else if (typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                TakePicDoorBellPushActivity.sensorAlarmSound(mContext, 2, true);
            }
            if (typeDevice!=null&&typeDevice.equals("DoorBell")) {//门铃事件
                TakePicDoorBellPushActivity.sensorAlarmSound(mContext, 2, true);
            }

            // Same choice as the type-false branch of initValues, except that the final default
            // also sets the plain bell icon.
            if (typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                if("1".equals(dz)||"4".equals(dz)){
                    atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_blue_push);
                    atdp_alam_bell_layout.setVisibility(View.GONE);
                    atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                    smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
                }else if("0".equals(dz)){
                    atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_blue_push);
                    atdp_alam_bell_layout.setVisibility(View.GONE);
                    atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                    smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
                }
            }else if(event.equals("D1-alarm")&&"4003".equals(dz)){//烟雾来电
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_smoke_bell_push);
                atdp_alam_bell_layout.setVisibility(View.GONE);
                atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
            }else if(typeDevice!=null&&typeDevice.equals("DoorBell")&&("1".equals(dz)||"0".equals(dz))){
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_takepic_bell_dec_push);
                atdp_alam_bell_layout.setVisibility(View.VISIBLE);
                atdp_alam_yan_layout.setVisibility(View.GONE);
            }else{//门铃图标
                atdp_icon_iv.setImageResource(pnv.pnv2.client.R.drawable.ic_takepic_bell_push);
                atdp_alam_bell_layout.setVisibility(View.VISIBLE);
                atdp_alam_yan_layout.setVisibility(View.GONE);
            }

            // Here the address is loaded as received, without the token encoding that initValues
            // applies.
            if (imgurl != null) {
                try {
                    ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            LogTools.d(TAG, "加载开始 -- onLoadingStarted");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            atdp_loading_iv.clearAnimation();
                            atdp_loading_relative.setVisibility(View.GONE);
                            atdp_push_iv.setVisibility(View.VISIBLE);
                            download_bell.setImageResource(pnv.pnv2.client.R.drawable.push_download_btn_start);
                            download_bell.setClickable(true);
                            smoke_download.setImageResource(pnv.pnv2.client.R.drawable.push_download_btn_start);
                            smoke_download.setClickable(true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            atdp_loading_iv.clearAnimation();
                            atdp_loading_iv.setVisibility(View.GONE);
                            atdp_loading_failure.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Captions are posted as messages: SmokeAlarm dz "1" gives 7, "0" gives 5 and also
            // restarts the sound, "4" gives 8. D1-alarm restarts the sound and shows 5 for "4003"
            // or 3 otherwise. D1 gives 4 and starts the sound after 1000 ms. DoorBell dz "1" or
            // "0" gives 4 or 3, with no new sound.
            if (typeDevice!=null&&typeDevice.equals("SmokeAlarm")){
                if(dz.equals("1")){
                    handler.sendEmptyMessage(7);
                }else if(dz.equals("0")){
                    handler.sendEmptyMessage(5);
                    TakePicDoorBellPushActivity.sensorAlarmSound(mContext, 1, true);
                }else if(dz.equals("4")){
                    handler.sendEmptyMessage(8);
                }
            }else if (event.equals("D1-alarm")) {

                if(!type){
                    TakePicDoorBellPushActivity.sensorAlarmSound(mContext, 1, true);
                }

                if("4003".equals(dz)){//烟雾来电
                    handler.sendEmptyMessage(5);
                }else{
                    handler.sendEmptyMessage(3);
                }
            } else if (event.equals("D1")) {
                // Message 1 restarts the bell one second later, after the stop issued at the top
                // of this handler.
                handler.sendEmptyMessageDelayed(1, 1000);
                handler.sendEmptyMessage(4);
            }else if(typeDevice!=null&&typeDevice.equals("DoorBell")){//门铃事件
                if(dz.equals("1")){
                    handler.sendEmptyMessage(4);
                }else if(dz.equals("0")){
                    handler.sendEmptyMessage(3);
                }
            }
            // Each update queues its own stop 31000 ms later, the same limit as onCreate.
            handler.sendEmptyMessageDelayed(2, 31000);
        }
    };
    /**
     * Same as the six-argument form but also passes typeDevice, so SmokeAlarm and DoorBell pushes
     * get their own layout, caption and sound.
     */
    public static void updateEvent(String uid, String data, String imgurl, String alert, String event, String dz, String typeDevice) {
        Message msg = new Message();
        Bundle data1 = new Bundle();
        data1.putString("imgurl", imgurl);
        data1.putString("event", event);
        data1.putString("data", data);
        data1.putString("alert", alert);
        data1.putString("uid", uid);
        data1.putString("dz", dz);
        data1.putString("typeDevice", typeDevice);
        msg.setData(data1);
        updateHandler.sendMessage(msg);
    }

    /**
     * Called from UrgentPhoneDialog to add a number; request code 1102 is matched in
     * onActivityResult.
     */
    @Override
    public void addPhone() {
        Intent intent = new Intent(this, EditActivity.class);
        startActivityForResult(intent, 1102);
    }

    /**
     * Required by UrgentPhoneDialogCallBack; does nothing here.
     */
    @Override
    public void callPhone(String phone) {

    }

    /**
     * On RESULT_OK for request 1102, stores the returned urgent_phone extra under the current
     * account's key, where the smoke_phone click reads it next time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1102) {
            if (resultCode == Activity.RESULT_OK) {
                String name = MySharedPreferenceUtil.getString(mContext, "accountname", "dralenex");
                if(!"".equals(name)){
                    MySharedPreferenceUtil.putString(mContext, name+"urgent_phone", data.getStringExtra("urgent_phone"));
                }
            }
        }

    }
}
