/*
 * Starts the native P2P layer, BridgeService and MqttService, may show a scheduled ad image, then
 * leaves for BLoginByDralenex or, for a stored dralenex login, for IHomeMainActivity. setStartImge
 * picks the ad from two time-windowed MQTT push settings and calls skip at once when no ad applies
 * or anything throws. skip posts message 1 or 2 to mHandler: case 1 opens the login screen, while
 * case 2 saves two device keys and calls startLoginByDralenex. While an ad shows, AdvertTask ticks
 * every second and calls skip when time runs out. A tap on the countdown skips at once, and a tap
 * on the image first opens its link.
 */
package pnv.pnv2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.data.LoginData;
import com.common.util.LanguageOriginUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ricky.vsmakeencdevicekey.MakeMD5Key;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import pnv.pnv2.client.R;
import pnv.pnv2.data.InitP2PServer;
import pnv.pnv2.mk.devicesetting.WebActivity;
import pnv.pnv2.permissions.BasePermissionActivity;
import pnv.pnv2.push.console.PushConfig;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.MqttService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utilss.HomeWatcher;

import vstc2.nativecaller.NativeCaller;

public class BStartActivity extends BasePermissionActivity implements View.OnClickListener {
    private static final String TAG = "BStartActivity";
    private Handler mHandler;
    /**
     * Total ad time in ms, compared with countTime in AdvertTask. It drops to 2000 when the ad has
     * no http link.
     */
    private int advertisement_time_sum = 5000;     //广告展示时长
    private final int ADVERTISEMENT_TIME_PERIOD = 1000;   //广告计时周期
    private Timer advertTimer;
    private TimerTask advertTimerTask;
    /**
     * Starts at 1000, not 0. With 5000, the ticks at 1, 2 and 3 s show 3, 2 and 1, and the tick at
     * 4 s calls skip, so the ad stays about four seconds.
     */
    private int countTime = 1000;
    /**
     * Static, so it outlives this instance; it is set to true only when the ad image is actually
     * shown.
     */
    public static boolean haveAdvert = false;
    private TextView advertTimerText;
    private String name;
    private String pwd;
    /**
     * 1 for the start_img setting and 2 when the start_ad setting supplies the ad. Value 2 also
     * makes a one-time display clear that setting's time window.
     */
    int displayType = 1;
    /**
     * Link opened by tapping the ad. It stays "" unless an open time window loads one from
     * preferences.
     */
    private String pushLink = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LanguageOriginUtil.save();
        LocaleUtils.initLan(this);
        PushConfig.pushFront = true;
        setContentView(R.layout.activity_start);
        // PPPPInitialOther runs before InitP2PServer.startin and before both services start.
        // setStartImge runs last and may hand off to the next screen at once.
        startin();

        Log.e("native", "onCreate start P2PServer startin");
        InitP2PServer.startin(0);
        Log.e("native", "onCreate end P2PServer startin");
        startService(new Intent(this, BridgeService.class));
        MqttService.actionStart(this);

        setStartImge();

    }


    private void startin() {
        Log.e("native","startin start PPPPInitialOther");
        NativeCaller.PPPPInitialOther(ContentCommon.initString);
        Log.e("native","startin end PPPPInitialOther");
    }

    /**
     * 根据配置信息，显示推送图片广告或启动页
     */
    private void setStartImge() {
        try {
            boolean isLoginDralenex = LoginData.getLoginType(this).equals("dralenex");
            String startAdTime = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_img_display_time");
            boolean showAdFlag = true;
            String imgPath = null;
            String times = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_display_times");

            // The stored window is two yyyy-MM-dd HH:mm:ss times joined by ~. A value without ~
            // makes indexOf return -1 and substring throw, and a malformed time makes parse throw;
            // both end in the catch, which calls skip.
            if (startAdTime != null && !startAdTime.equals("")) {
                String s = startAdTime.substring(0, startAdTime.indexOf("~")).trim();
                String e = startAdTime.substring(startAdTime.indexOf("~") + 1).trim();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date start = sdf.parse(s);
                Date end = sdf.parse(e);
                Date now = new Date(System.currentTimeMillis());
                // Both bounds are strict, so the ad is not shown at exactly the start or end
                // instant.
                if (now.after(start) && now.before(end))
                    showAdFlag = true;
                else
                    showAdFlag = false;

                if(showAdFlag) {
                    pushLink = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_link");
                    imgPath = Environment.getExternalStorageDirectory().getPath() + "/Pnv2/push/advertisement.jpg";
                }else{
                    // A closed window resets the flag to true, so only imgPath, still null in that
                    // case, records that this setting gives no ad.
                    showAdFlag = true;
                }
            }

            // This second setting is checked after the first. When both windows are open, its
            // image path, link, display times and displayType 2 replace the first one's.
            startAdTime = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_ad_img_display_time");

            if (startAdTime != null && !startAdTime.equals("")) {
                String s = startAdTime.substring(0, startAdTime.indexOf("~")).trim();
                String e = startAdTime.substring(startAdTime.indexOf("~") + 1).trim();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date start = sdf.parse(s);
                Date end = sdf.parse(e);
                Date now = new Date(System.currentTimeMillis());
                if (now.after(start) && now.before(end))
                    showAdFlag = true;
                else
                    showAdFlag = false;

                if(showAdFlag) {
                    times = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_ad_display_times");
                    pushLink = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_ad_link");
                    imgPath = Environment.getExternalStorageDirectory().getPath() + "/Pnv2/push/start_advertisement.jpg";
                    displayType = 2;
                }else{
                    showAdFlag = true;
                }
            }

            final String displayTimes = times;
            ImageView advertisementImg = (ImageView) findViewById(R.id.advertisement_img);  //用于加载推送图片广告和启动画面
            // imgPath stays null when neither window is open, so the app continues without an ad.
            if(imgPath == null || showAdFlag == false)
            {
                skip();
                return;
            }

            final File file = new File(imgPath);


            // The ad is shown only for a "dralenex" login and only when the downloaded file
            // exists.
            if (file.exists() && showAdFlag == true && isLoginDralenex) {
                haveAdvert = true;

                // The decoded bitmap is set as the background at once. ImageLoader then loads the
                // same file into the view's image asynchronously.
                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                advertisementImg.setBackground(new BitmapDrawable(bm));
                advertisementImg.setVisibility(View.VISIBLE);

                // The countdown text and both click handlers are set up only with an http link.
                // Without one, advertTimerText stays null and the time drops to 2000, so the first
                // tick at 1 s already calls skip and never reaches the text update.
                if(pushLink != null && pushLink.startsWith("http")) {
                    // With advertisement_time_sum 5000 the first text shows 5000/1000-1 = 4, one
                    // more than the first tick's 3.
                    String str = String.format(getResources().getString(com.common.R.string.start_advert_skip_time), (advertisement_time_sum/1000-1)+"");
                    advertTimerText = (TextView)findViewById(R.id.advert_time);
                    advertTimerText.setText(str);
                    advertTimerText.setVisibility(View.VISIBLE);
                    advertTimerText.setOnClickListener(this);

                    advertisementImg.setOnClickListener(this);
                }else{
                    advertisement_time_sum = 2000;
                }

                //展示推送图片
                ImageLoader.getInstance().displayImage("file://" + imgPath, advertisementImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {


                        // A "once" ad deletes its file after loading, so on the next launch
                        // file.exists fails and the ad is skipped. For displayType 2 the stored
                        // time window is also cleared.
                        if(displayTimes.equals("once"))
                        {
                            file.delete();
                            if(displayType == 2)
                                MySharedPreferenceUtil.saveMqttPushInformation(BStartActivity.this, "mqtt_push_start_ad_img_display_time", "");
                        }


                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                advertTimer = new Timer();

                advertTimerTask = new AdvertTask();
                // The first tick comes after one second and then every second after that, on the
                // Timer's own thread.
                advertTimer.schedule(advertTimerTask, 1000, 1000);
            } else {
                skip();
            }
        } catch (Exception e) {
            e.printStackTrace();
            skip();
        }
    }

    private void skip() {
        // A "dralenex" login auto-logs in with the stored credentials (what 2). Any other login
        // type opens the login screen (what 1).
        if (LoginData.getLoginType(this).equals("dralenex")) {
            // name and pwd are kept in fields because the handler reads them later, when message 2
            // is handled.
            name = LoginData.getUserInfoPwdShare(this, "username");
            pwd = LoginData.getUserInfoPwdShare(this, "userpwd");
            Message msg = mHandler.obtainMessage();
            msg.what = 2;
            msg.sendToTarget();
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
        }
        HomeWatcher.setKeyLoclHome("BStartActivity skip");
    }

    {
        // Built in an instance initializer, so mHandler exists before onCreate and is bound to the
        // main thread's looper. Posting messages lets skip be called from AdvertTask's Timer
        // thread while navigation still runs on the main thread.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        Intent intent = new Intent(BStartActivity.this, BLoginByDralenex.class);
                        if (getIntent().getBooleanExtra("openMsg", false)) {
                            intent.putExtra("openMsg", true);
                        }

                        int pushType = getIntent().getIntExtra("pushType",0);
                        int pushStatus = getIntent().getIntExtra("pushStatus",0);
                        String customContent = getIntent().getStringExtra("customContent");
                        // Same push filter as in BSplashActivity, except that an empty
                        // customContent is still forwarded here.
                        if (pushType == 8 || pushType == 7 ||
                                pushType == 1 || pushType == 2 || pushType == 3) {

                            if (pushStatus == 2 && customContent != null) {
                                intent.putExtra("pushType",pushType);
                                intent.putExtra("pushStatus",pushStatus);
                                intent.putExtra("customContent",customContent);
                            }
                        }

                        intent.putExtra("isLogin","2");
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        // GetDevEncryptKey combines the stored userid (default "") with the stored
                        // password, and MakeMD5Key derives a second key from the userid alone.
                        // Both are saved before startLoginByDralenex opens the home screen.
                        String strID = MySharedPreferenceUtil.getString(BStartActivity.this, "userid", "");
                        String pwdKey = NativeCaller.GetDevEncryptKey(strID, pwd);
                        MySharedPreferenceUtil.putString(BStartActivity.this, "save_device_pwd_key", pwdKey);

                        String newPwdKey = MakeMD5Key.MakeDevEncryptKey(strID);
                        MySharedPreferenceUtil.putString(BStartActivity.this, "save_device_new_pwd_key", newPwdKey);

                        LogTools.debug("common", "EncryptKey：" + "GetDevEncryptKey devicePwdKey and deviceNewPwdKey saved");

                        startLoginByDralenex(name, pwd);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void startLoginByDralenex(String name, String pwd) {

        Intent intent = new Intent(this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            intent.putExtra("openMsg", true);
        }

        // Push extras pass through under the same filter as in the handler's case 1.
        int pushType = getIntent().getIntExtra("pushType",0);
        int pushStatus = getIntent().getIntExtra("pushStatus",0);
        String customContent = getIntent().getStringExtra("customContent");
        LogTools.print("printIntentInfo 4startLoginByDralenex pushType: "+pushType);
        LogTools.print("printIntentInfo 4startLoginByDralenex pushStatus: "+pushStatus);
        LogTools.print("printIntentInfo 4startLoginByDralenex customContent: "+customContent);
        if (pushType == 8 || pushType == 7 ||
                pushType == 1 || pushType == 2 || pushType == 3) {

            if (pushStatus == 2 && customContent != null) {
                intent.putExtra("pushType",pushType);
                intent.putExtra("pushStatus",pushStatus);
                intent.putExtra("customContent",customContent);

                StringUtils.printIntentInfo(intent, 3);
            }
        }

        intent.putExtra("isThirdLogin", 0);
        intent.putExtra("login_isauto", 1);
        intent.putExtra("accname", name);
        intent.putExtra("accpwd", pwd);

        startActivity(intent);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the WebActivity opened by an ad tap. The timer was already cancelled, so
        // returning from the page continues through skip.
        if (requestCode == 1002)
        {
            skip();
        }

        // For 4578, a checkPermissionMix result of 1 closes the activity; any other result
        // continues through custom to skip.
        if (requestCode == 4578)
        {
            if (checkPermissionMix("custom_exstorage_mix") == 1)
                finish();
            else
                custom();
        }
    }

    private void custom() {
        skip();
    }

    /**
     * BasePermissionActivity callbacks: success continues the same way as the 4578 path, and
     * failure closes the screen.
     */
    @Override
    public void reqSuccess() {
        custom();
    }

    @Override
    public void reqFail() {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancelling the timer stops AdvertTask from calling skip after finish, which would
            // still open the next screen.
            if (advertTimer != null)
                advertTimer.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.advertisement_img)
        {
            // With an empty link there is no page to open, so the tap is ignored and the countdown
            // keeps running.
            if(pushLink.equals(""))
                return;

            // Timer and task are both cancelled before WebActivity opens, so the countdown cannot
            // call skip meanwhile; onActivityResult calls it on return instead.
            advertTimer.cancel();
            advertTimerTask.cancel();
            advertTimerText.setVisibility(View.GONE);


            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_link_string", pushLink);
            startActivityForResult(intent, 1002);
        }else if(v.getId() == R.id.advert_time)
        {
            // Tapping the countdown text ends the ad at once and continues the same way the timer
            // would.
            advertTimer.cancel();
            advertTimerTask.cancel();
            advertTimerText.setVisibility(View.GONE);

            skip();
        }
    }

    /**
     * 广告计时任务类
     */
    class AdvertTask extends TimerTask
    {
        @Override
        public void run() {

            // Runs on the Timer thread. The text update goes through runOnUiThread, and skip only
            // posts to mHandler.
            countTime += ADVERTISEMENT_TIME_PERIOD;
            if(countTime >= advertisement_time_sum) {
                skip();
                advertTimerTask.cancel();
                advertTimer.cancel();
            }else{
                // Integer division: with a total of 5000 and countTime 3000 this gives 2.
                final int remainingTime = ((advertisement_time_sum-countTime)/1000);
                final String str = String.format(getResources().getString(com.common.R.string.start_advert_skip_time), remainingTime+"");

                BStartActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        advertTimerText.setText(str);
                    }
                });
            }
        }
    }



}
