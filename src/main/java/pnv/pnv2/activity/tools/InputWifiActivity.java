/*
 * Collects the Wi-Fi network name and password for a camera to join, then passes them to
 * WirelessSearchAllActivity along with the camera details from the launching intent. onCreate
 * reads the intent extras and wires the listeners. Each onResume re-reads the phone's current
 * connection, fills the name field, asks for location or Wi-Fi to be turned on if needed, and
 * restores a password stored under that name. The next button stores the pair and asks
 * CheckPwsDialog to confirm the password; only on confirmation does it start the next screen and
 * finish. A timer task polls for Wi-Fi coming on after the user is sent to the Wi-Fi settings.
 */
package pnv.pnv2.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.util.Timer;
import java.util.TimerTask;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.able.MyTextWatcher;
import pnv.pnv2.activity.addcamera.ScanAddActivity;
import pnv.pnv2.activity.wirelessConfiguration.WirelessSearchAllActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.WifiUtils;
import pnv.pnv2.widgets.WiFiSelectDialog;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.CheckPwsDialog;
import vstc.device.smart.widgets.WifiSetDialog;

public class InputWifiActivity extends GlobalActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageButton asw_back_ib;
    private EditText asw_wifi_account_et, asw_wifi_pwd_et;
    private TextView asw_hint;
    private Button asw_next_btn;
    private RelativeLayout asw_whole_relative;
    private String sendMac;
    private String currentSSID,currentBssid;
    private String wifiName, wifiPwd;
    private int mLan;
    private String strDid;
    private int cameraType;
    /**
     * Each flag is true while its field holds at least one character; the text watchers in
     * initListener keep them up to date.
     */
    private boolean mEtWiFiAccountFlag, mEtWiFiPwdFlag;
    private String type;
    private Context mContext;
    private WiFiSelectDialog wiFiSelectDialog;
    private ImageView select_wifi;
    private final String TAG = "TSelectWiFiActivity";
    private String numWifi;
    private int typeAp = 1;
    private boolean isV3, isAP = true;
    private boolean canHandSelectWifi = true;
    private WifiUtils mWifiUtils;
    public static String CAN_SELECT_WIFI = "can_hand_select_wifi";
    public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";
    /**
     * BSSID of the current connection, refreshed on every initValues call.
     */
    private String wifiMacString ="";
    private String resultString;
    private boolean isFromScan =false;
    private WifiSetDialog mWifiSetDialog;
    private int intentFlag = 0;
    private boolean isExist =false;
    /**
     * Every searchTimerTask scheduled from the Wi-Fi dialog runs on this timer; onDestroy cancels
     * it and sets it to null.
     */
    protected Timer timer = new Timer();
    /**
     * Upper bound on polling ticks; at one tick per second, polling gives up after about ten
     * seconds.
     */
    private final int SEARCHTIMES_SUM = 10;
    /**
     * Ticks counted by the running searchTimerTask; reset to 0 before each new task is scheduled.
     */
    protected int SEARCHTIMES = 0;

    /**
     * The polling task in progress, or null when none runs; nulled when Wi-Fi comes on, when the
     * tick limit is reached, or on destroy.
     */
    private searchTimerTask mSearchTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_wifi);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        mWifiUtils = new WifiUtils(this);

        // initViews must run first, because initListener attaches listeners to the views it looks
        // up.
        initViews();
        initListener();
    }

    private void initViews() {
        tv_title = (TextView)findViewById(com.pay.library.R.id.tv_title);
        asw_back_ib = (ImageButton) findViewById(R.id.asw_back_ib);
        asw_wifi_account_et = (EditText) findViewById(R.id.asw_wifi_account_et);
        asw_wifi_pwd_et = (EditText) findViewById(R.id.asw_wifi_pwd_et);
        asw_hint = (TextView) findViewById(R.id.asw_hint);
        asw_next_btn = (Button) findViewById(R.id.asw_next_btn);
        asw_whole_relative = (RelativeLayout) findViewById(R.id.asw_whole_relative);
        select_wifi = (ImageView)findViewById(R.id.select_wifi);

        // lan_type picks the title: 1 gives the one-key configuration text and 0 the AP camera
        // binding text; any other value leaves the layout's own title.
        mLan        =   getIntent().getIntExtra("lan_type",0);
        strDid      =   getIntent().getStringExtra("cameraid");
        cameraType  =   getIntent().getIntExtra("camera_type",0);
        if (mLan==1){
            tv_title.setText(com.common.R.string.wifi_config_onekey);
        }else if (mLan==0){
            tv_title.setText(com.common.R.string.apcamera_bind_set_wifi);
        }
        // Builds the hint in two font colours, the info text followed by the switch-network
        // prompt, and renders it through Html.fromHtml.
        String message =  "<font color='#FDBF33'> "
                + getResources().getString(com.common.R.string.input_wifi_info) + " </font>"
                + "<font color='#DF0A0A'>" + getResources().getString(com.common.R.string.input_wifi_swith_network)+ " </font>";
        final Spanned stringResult = Html.fromHtml(message);
        asw_hint.setText(stringResult);
        // These extras, like isFromScan below, are not read on this screen; pwsConfirmed passes
        // them on unchanged.
        sendMac = getIntent().getStringExtra("sendMac");
        currentBssid = getIntent().getStringExtra("currentBssid");
        resultString = getIntent().getStringExtra("resultString");
        intentFlag = getIntent().getIntExtra("intentFlag",0);
        isExist = getIntent().getBooleanExtra("isExist",false);
        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);

        isFromScan = getIntent().getBooleanExtra("FROM_SCAN",false);
    }

    private void initListener() {
        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);

        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    mEtWiFiAccountFlag = true;
                }else {
                    mEtWiFiAccountFlag = false;
                }
            }
        });

        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag){

                    }
                }else {
                    mEtWiFiPwdFlag = false;
                }
            }
        });

        // Touching anywhere on the root layout hides the keyboard; returning false leaves the
        // event unconsumed, so normal touch handling still runs.
        asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(),0);
                return false;
            }
        });

        // Tapping the hint opens the system Wi-Fi settings so the user can switch networks;
        // onResume picks up the new name on return.
        asw_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
            }
        });

        // The name field can't be typed into and is only filled from the current connection, while
        // the password stays editable; initValues applies this again on each resume.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a network switched in settings shows up here.
        initValues();
    }

    private void initValues() {
        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        wifiMacString = wifiInfo.getBSSID();
        String ssid = wifiInfo.getSSID().toString();
        // Strips the quotes Android puts around UTF-8 network names, so "Home" in quotes becomes
        // Home.
        ssid = ssid.replace("\"","");
        if (ssid==null  || StringUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
            // With no readable name, the field falls back to the name read on an earlier resume,
            // if there was one.
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID)) {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }

            // Location is checked first, so each resume shows at most one of the two dialogs. Tag
            // 1 opens the location settings and tag 0 closes this screen.
            if (!isLocationEnabled()) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int tag) {
                        if(tag==1){
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }else if (tag==0){
                            finish();
                        }
                    }
                });
                wifiSetDialog.showDialog();
            } else if (!mWifiUtils.isOpenWifi()) {
                mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int tag) {
                        if(tag==1){
                            // One stored phone type goes to the general Wi-Fi settings screen;
                            // every other type uses the network picker action.
                            if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(wifiIntent);
                            } else {
                                Intent intent =new Intent();
                                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                startActivity(intent);
                            }
                            // Polling starts at once and ticks every second. For example, if Wi-Fi
                            // turns on by the third tick, the task cancels itself and closes the
                            // dialog; otherwise it stops after ten ticks.
                            SEARCHTIMES = 0;
                            mSearchTimerTask = new searchTimerTask();
                            timer.schedule(mSearchTimerTask, 0, 1000);
                        }else if (tag==0){
                            finish();
                        }
                    }
                });
                mWifiSetDialog.showDialog(3);
            }
        } else {
            // Remembered so that later resumes without a readable name can reuse it; it also keys
            // the stored password lookup below.
            currentSSID = ssid;
            // For these prefixes the name is not copied into the field, and a hint asking for an
            // available network shows instead. The first and third prefixes are compared
            // case-sensitively and the other two after upper-casing, so socket_1 matches.
            if (ssid.startsWith("DoorBell") || ssid.toUpperCase().startsWith("ELLE.DB") || ssid.startsWith("EllE.")|| ssid.toUpperCase().startsWith("SOCKET")) {
                asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
            } else {
                asw_wifi_account_et.setText(ssid);
                asw_wifi_account_et.setSelection(ssid.length());
            }
            // This branch checks only location, not the Wi-Fi state.
            if (!isLocationEnabled()) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int tag) {
                        if(tag==1){
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }else if (tag==0){
                            finish();
                        }
                    }
                });
                wifiSetDialog.showDialog();
            }
        }
        wiFiSelectDialog = new WiFiSelectDialog(mContext);

        // Keyed by currentSSID, which saveD1Info in onClick writes. An empty result clears the
        // field, so a password from another network doesn't linger.
        String pwd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        if (!StringUtils.isEmpty(pwd)) {
            asw_wifi_pwd_et.setText(pwd);
        } else {
            asw_wifi_pwd_et.setText("");
        }
        // Reapplied on every resume, which keeps the name field read-only.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asw_back_ib:
                goBack(1);
                break;
            case R.id.asw_next_btn:
                // Saves the pair before confirmation, keyed by the name field, so the password
                // comes back on the next visit even if the user leaves the dialog. The password is
                // trimmed for storage, but wifiPwd below is not trimmed.
                MySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString().trim());

                wifiName = asw_wifi_account_et.getText().toString();
                wifiPwd = asw_wifi_pwd_et.getText().toString();
                LogTools.debug("camera_config","wifiName="+wifiName+", strDid="+strDid+"__cameraType="+cameraType);
                // changePws hands focus back to the password field. pwsConfirmed passes everything
                // on, with the network named in the account field.
                CheckPwsDialog.getInstance(this, asw_wifi_pwd_et.getText().toString(), new CheckPwsDialog.ActionListenner() {
                    @Override
                    public void changePws() {
                        asw_wifi_pwd_et.setFocusable(true);
                        asw_wifi_pwd_et.setFocusableInTouchMode(true);
                    }

                    @Override
                    public void pwsConfirmed() {
                        LogTools.print("time test inputwifi :" + System.currentTimeMillis());
                        Intent intent = new Intent(mContext, WirelessSearchAllActivity.class);
                        intent.putExtra("ssidName", wifiName);
                        intent.putExtra("ssidPwd", wifiPwd);
                        intent.putExtra("currentBssid",currentBssid);
                        intent.putExtra("sendMac",sendMac);
                        intent.putExtra("camera_type",cameraType);
                        intent.putExtra("intentFlag",intentFlag);
                        intent.putExtra("resultString", resultString);
                        intent.putExtra("FROM_SCAN", isFromScan);
                        intent.putExtra("isExist",isExist);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so pressing back on
                        // the search screen does not return here.
                        InputWifiActivity.this.finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     *
     * @param tag 传给ScanAddActivity的startTask
     */
    private void goBack(int tag) {
        Intent intent = new Intent(mContext, ScanAddActivity.class);
        intent.putExtra("startTask", tag);
        // CLEAR_TOP closes the activities above an existing ScanAddActivity in the task instead of
        // stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops pending ticks, so no poll runs against the dialog after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTools.print("time test inputwifi 2 :" + System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogTools.print("time test inputwifi 3:" + System.currentTimeMillis());
    }

    /* 获得当前SSID */
    public String getCurrentSSID() {
        // When Wi-Fi isn't connected, this asks for Wi-Fi to be switched on and returns an empty
        // name from this call.
        String currentSSID = "";
        WifiAdmin admin = new WifiAdmin(this);
        boolean isConnect = PublicDefine.isWiFiConnect(this);
        if (isConnect) {
            currentSSID = admin.getWifiInfo().getSSID();
            /* 双引号修改 */
            if (currentSSID != null && currentSSID.contains("\"")) {
                // If any quote is present, the first and last characters are dropped, so "Home" in
                // quotes gives Home.
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(this, true);
        }

        return currentSSID;
    }

    /**
     * 判断当前位置是否打开
     *
     * @return true打开, false 未打开
     */
    private boolean isLocationEnabled() {
        // From KitKat onward, the single LOCATION_MODE setting is read, and a missing setting
        // counts as off. Older releases have no mode, so any entry in the allowed-providers list
        // counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Runs on the timer thread and posts the Wi-Fi check and dialog close to the UI thread via
     * runOnUiThread; the tick count and the limit are handled on the timer thread.
     */
    class searchTimerTask extends TimerTask {

        @Override
        public void run() {
            // Counted before the check is posted, so the first tick at time zero already counts
            // toward the limit.
            SEARCHTIMES++;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null &&
                                mWifiSetDialog.isShowing()) {
                            mWifiSetDialog.cancelDialog();
                        }
                    }
                }
            });

            // Stops after SEARCHTIMES_SUM ticks, that is, the tenth tick at about nine seconds,
            // and leaves the dialog open if Wi-Fi is still off.
            if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
            }
        }

    }
}
