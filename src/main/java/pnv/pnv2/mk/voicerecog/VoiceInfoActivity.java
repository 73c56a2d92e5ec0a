/*
 * Runs the screen that comes before the voice camera setup. It shows instructions that depend on
 * the camera type, and the user must tick a confirmation checkbox before moving on to WiFi entry.
 * On each resume it waits 500 ms, asks for fine location permission, then checks whether the phone
 * is on a WiFi network. If it is not, it either sends the user to location or WiFi settings or
 * offers a dialog choosing between the no-AP and no-WiFi flows. The lan type, result string and
 * camera type read from the launching intent are passed on unchanged to whichever screen comes
 * next.
 */
package pnv.pnv2.mk.voicerecog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.activity.wirelessConfiguration.ResetCameraActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.voicerecog.common.VoiceApChoiceDialog;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.WifiUtils;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.WifiSetDialog;

public class VoiceInfoActivity extends GlobalActivity implements View.OnClickListener {

    private RelativeLayout awc_back_relative;
    private TextView tv_3;
    private LinearLayout rl_sure;
    private CheckBox check_box;
    private Button bt_next;
    private TextView titleTextView;

    private String resultString;// 语音连接的结果字符串
    private Context mContext;
    private WifiSetDialog mWifiSetDialog;
    private WifiUtils mWifiUtils;
    private VoiceApChoiceDialog mVoiceApChoiceDialog;

    /**
     * Set again on every initLan run; true means the phone is off WiFi while location and WiFi are
     * both on, which triggers the AP choice dialog.
     */
    private boolean noApType = false;
    private int cameraType = 0;
    private int lan_type = 0;// 是否是局域网模式
    protected Timer timer = new Timer();//定时器
    /**
     * Number of ticks after which searchTimerTask cancels itself, whether or not WiFi came on.
     */
    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;//搜索限制次数
    private searchTimerTask mSearchTimerTask;

    /**
     * 语音配置
     */
    public static void startVoiceConfigChoice(Context context, int type,int type2) {
        // When netAp reports true, this screen is skipped and only the camera type is passed on,
        // so the lan type argument is dropped on that branch.
        if (DualauthenticationUtils.netAp(context)) {
            Intent intent = new Intent(context, VoiceConnectActivity.class);
            intent.putExtra("voice_camera_type", type2);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, VoiceInfoActivity.class);
            intent.putExtra("voice_lan_type", type);
            // No voice_result_string extra is set here, so resultString is null when the screen is
            // started this way.
            intent.putExtra("voice_camera_type", type2);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_info);
        mContext = this;
        mWifiUtils = new WifiUtils(this);
        // Registers this activity with the application-wide activity list kept by BaseApplication.
        BaseApplication.getInstance().addActivity(this);
        // Views must be looked up before listeners are attached and before initValues changes
        // their visibility.
        initViews();
        initListener();
        initValues();

    }

    private void initViews() {
        awc_back_relative = ((RelativeLayout) findViewById(R.id.awc_back_relative));
        rl_sure = ((LinearLayout) findViewById(R.id.rl_sure));
        tv_3 = ((TextView) findViewById(R.id.tv_3));
        check_box = ((CheckBox) findViewById(R.id.check_box));
        bt_next = ((Button) findViewById(R.id.bt_next));
        titleTextView = ((TextView) findViewById(R.id.info_title));

    }

    private void initListener() {
        awc_back_relative.setOnClickListener(this);
        rl_sure.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps the button background to show whether Next is usable; the click handler
                // itself checks isChecked again.
                if (isChecked) {
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
    }

    private void initValues() {
        tv_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Missing extras default to 0, so an intent with no camera type gets the generic
        // instruction layout.
        lan_type = getIntent().getIntExtra("voice_lan_type", 0);
        resultString = getIntent().getStringExtra("voice_result_string");
        cameraType = getIntent().getIntExtra("voice_camera_type", 0);
        LogTools.debug("camera_config", "lan_type=" + lan_type + ", resultString=" + resultString + ", cameraType=" + cameraType);
        // Type 1 hides the generic text and link and shows the alternate title and center blocks;
        // type 2 only blanks the title; any other value, including 0, shows the generic views and
        // hides the alternate ones.
        if (cameraType == 1) {
            findViewById(R.id.tv_1).setVisibility(View.GONE);
            findViewById(R.id.tv_2).setVisibility(View.GONE);
            findViewById(R.id.sv_content).setVisibility(View.GONE);
            findViewById(R.id.tv_3).setVisibility(View.GONE);
            findViewById(R.id.rl_title_bmw).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_center_bmw).setVisibility(View.VISIBLE);
        } else if (cameraType == 2) {
            titleTextView.setText("");
        } else {
            findViewById(R.id.tv_1).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_2).setVisibility(View.VISIBLE);
            findViewById(R.id.sv_content).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_3).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_title_bmw).setVisibility(View.GONE);
            findViewById(R.id.rl_center_bmw).setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the settings screens, so the WiFi
        // and location state is checked again. Judging by how the code uses it, reqPermission
        // returns true while a request is pending, and initLan then runs later from reqSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    initLan();
                }
            }
        }, 500);
    }

    @Override
    public void reqSuccess(String permission) {
        // Posted to the UI thread because initLan builds dialogs and starts activities.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initLan();
            }
        });
    }

    @Override
    public void reqFail() {
        // Denying location permission closes this screen, since the SSID check in initLan depends
        // on it.
        finish();
    }


    private void initLan() {
        noApType = false;
        LogTools.debug("camera_config", "initLan11111");
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // Android wraps a readable SSID in double quotes, so they are stripped, for example
        // "\"Home\"" becomes "Home". The platform reports "<unknown ssid>" when there is no
        // connection or the location permission is missing.
        String currentSSID = wifiManager.getConnectionInfo().getSSID().toString().replace("\"", "");
        LogTools.debug("camera_config", "currentSSID=" + currentSSID);
        // The phone counts as not on a usable network when it has no SSID, has the unknown
        // placeholder, or netAp reports true.
        if (currentSSID == null || StringUtils.isEmpty(currentSSID) || currentSSID.equals("<unknown ssid>") || DualauthenticationUtils.netAp(VoiceInfoActivity.this)) {
            LogTools.debug("camera_config", "location=" + isLocationEnabled() + ", open=" + mWifiUtils.isOpenWifi());
            if (isLocationEnabled() && mWifiUtils.isOpenWifi()) {
                noApType = true;
            } else if (!isLocationEnabled()) {
                WifiSetDialog dialog = new WifiSetDialog(VoiceInfoActivity.this);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {

                    @Override
                    public void set(int tag) {
                        // Tag 1 opens the system location settings and leaves this screen open, so
                        // the next onResume checks again; tag 0 closes the screen.
                        if (tag == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (tag == 0) {
                            finish();
                        }
                    }
                });
                dialog.showDialog();
            } else if (!mWifiUtils.isOpenWifi()) {
                // Kept in a field, unlike the location dialogs, so the AP choice path and
                // searchTimerTask can close it if WiFi turns on.
                mWifiSetDialog = new WifiSetDialog(VoiceInfoActivity.this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {

                    @Override
                    public void set(int tag) {
                        mWifiSetDialog.cancelDialog();
                        if (tag == 1) {
                            // A stored mobile type that matches this constant gets the generic
                            // WiFi settings screen; every other device gets the network picker
                            // action.
                            if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(intent, 1);
                            } else {
                                Intent wifiSettingsIntent = new Intent();
                                wifiSettingsIntent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                                startActivityForResult(wifiSettingsIntent, 1);
                            }

                        } else if (tag == 0) {
                            finish();
                        }
                    }
                });
                mWifiSetDialog.showDialog(4);
            } else
                noApType = true;
        } else {
            // 已连接WiFi：只检查定位是否开启
            LogTools.debug("camera_config", "location=" + isLocationEnabled() + ", open=" + mWifiUtils.isOpenWifi());
            if (!isLocationEnabled()) {
                WifiSetDialog dialog = new WifiSetDialog(VoiceInfoActivity.this);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int tag) {
                        if (tag == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (tag == 0) {
                            finish();
                        }
                    }
                });
                dialog.showDialog();
            }
        }

        if (noApType == true) {
            // Closes any WiFi prompt still open so that the choice dialog is not stacked on top of
            // it.
            if (mWifiSetDialog != null && mWifiSetDialog.isShowing()) {
                mWifiSetDialog.cancelDialog();
            }
            // Created once and reused, so repeated resumes do not attach a second listener or
            // build a second dialog.
            if (mVoiceApChoiceDialog == null) {
                mVoiceApChoiceDialog = new VoiceApChoiceDialog(mContext);
                mVoiceApChoiceDialog.setOkListenner(new VoiceApChoiceDialog.ActionListenner() {
                    @Override
                    public void yes() {
                        // Yes goes to the no-AP flow with all three values, clears any copy of
                        // that activity above it on the back stack, and closes this screen.
                        Intent intent = new Intent(mContext, VoiceNoApActivity.class);
                        intent.putExtra("voice_lan_type", lan_type);
                        intent.putExtra("voice_result_string", resultString);
                        intent.putExtra("voice_camera_type", cameraType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void no() {
                        // No opens the no-WiFi screen but keeps this one on the back stack.
                        Intent intent = new Intent(mContext, VoiceNoWifiActivity.class);
                        startActivity(intent);
                    }
                });
            }
            // Prevents a second show when onResume runs again while the dialog is already open.
            if (mVoiceApChoiceDialog != null && !mVoiceApChoiceDialog.isShowing()) {
                mVoiceApChoiceDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops its thread and any scheduled tasks; the fields are set to
        // null so the checks in searchTimerTask skip them.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awc_back_relative:
                finish();
                break;
            case R.id.rl_sure:
                // Tapping the row toggles the checkbox, so it acts like tapping the box itself.
                if (check_box.isChecked()) {
                    check_box.setChecked(false);
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_gray);
                } else {
                    check_box.setChecked(true);
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_blue);
                }
                break;
            case R.id.bt_next:
                // Next does nothing until the box is checked, and it asks for location permission
                // again before leaving, because that permission can be revoked while the screen is
                // open.
                if (check_box.isChecked()) {
                    if(reqPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                        return;
                    Intent intent = new Intent(mContext, VoiceInputWifiActivity.class);
                    intent.putExtra("voice_lan_type", lan_type);
                    intent.putExtra("voice_result_string", resultString);
                    intent.putExtra("voice_camera_type", cameraType);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_3:
                // Opens the camera reset guide from the underlined link, passing the type as the
                // string "1", not as an int.
                Intent intent = new Intent(mContext, ResetCameraActivity.class);
                intent.putExtra("camera_type", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 定时检查WiFi是否已打开
     */
    class searchTimerTask extends TimerTask {
        @Override
        public void run() {
            // Counted on the timer thread; the WiFi check is posted to the UI thread because it
            // may close a dialog.
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null && mWifiSetDialog.isShowing()) {
                            mWifiSetDialog.cancelDialog();
                        }
                    }
                }
            });
            // Once the count reaches 10, the task cancels itself even if WiFi never came on.
            if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
            }
        }
    }

    private boolean isLocationEnabled() {
        // From KitKat onward, location is on whenever LOCATION_MODE is anything other than OFF. A
        // missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Before KitKat, any non-empty list of allowed providers, such as "gps,network",
            // counts as location on.
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
