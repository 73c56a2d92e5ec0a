package pnv.pnv2.activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.common.bean.AppUpdateBean;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.manager.UpdateManager;
import com.common.util.LogUtils;
import com.common.util.SPUtils;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.fragment.MenuWoFragment;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.HomeWatcher;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.IndexBottomView;
import pnv.pnv2.widgets.NoScrollViewPager;
import vstc.device.smart.widgets.WifiSetDialog;

public class IHomeMainActivity extends GlobalActivity implements
        View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface, NVSCameraListInterface,
        UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {


    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();// 存放Fragment
    private Context mContext;
    private CustomProgressDialog cProgressDialog;
    private NoScrollViewPager am_viewpager;
    public static IndexBottomView ahm_radiogroup;
    private DatabaseUtil dbUtil;

    private ScreenStatusReceiver mScreenStatusReceiver;

    @Override
    public void ZigbeeCallback(String str, String str2, String str3, String str4, String result) {
        // Only result type "2" is handled. The payload is a JSON array of sub-devices for device
        // str.
        if (str2.equals("2")) {
            try {
                JSONArray j1 = new JSONArray(result);
                Cursor c = dbUtil.findRZIZIGBEEDev(str);
                int count = c.getCount();
                c.close();
                // Stored rows are rewritten only when the array length differs from the row count
                // for this device; an equal count is treated as up to date and nothing is
                // refreshed.
                if (j1.length() != count) {
                    // Old rows are cleared only for the "7"/"0" combination; in every other case
                    // the new rows are added after the existing ones.
                    if (str3.equals("7") && str4.equals("0")) {
                        dbUtil.deleteRZIZIGBEEDataForDid(str);
                    }

                    for (int i = 0; i < j1.length(); i++) {
                        JSONObject j2 = j1.getJSONObject(i);
                        String cmd = j2.getString("cmd");
                        String[] c2 = cmd.split(" ");
                        // The first eight space-separated tokens are joined with no separator, and
                        // tokens 9 and 10 become the sdk code. For example, "a b c d e f g h i j"
                        // gives cmd "abcdefgh" and sdk_code "i j". A cmd with fewer than ten
                        // tokens throws into the catch below, and rows already inserted in this
                        // loop stay stored.
                        cmd = c2[0] + c2[1] + c2[2] + c2[3] + c2[4] + c2[5] + c2[6] + c2[7];
                        String sdk_code = c2[8] + " " + c2[9];
                        String data_type_name = j2.getString("name");
                        dbUtil.insertRZIZIGBEEData(str, str2, cmd, sdk_code, data_type_name, "admin");

                    }
                    // The list refresh is posted to the main thread, where view updates must run.
                    // It relies on index 1 of fragList holding a MenuIndexFragment.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                            mif.updateListViewMode();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // The dialog is built once with a 30000 ms timeout and this activity as the timeout
            // listener, then reused.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30000L, IHomeMainActivity.this);
        }
        // Showing a dialog while the activity is finishing would fail because its window is going
        // away, so the show is skipped.
        if(!isFinishing()){
            cProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            // The reference is dropped only when the dialog was showing, so the next start builds
            // a fresh one.
            cProgressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }

    public void CallBack_DatetimeParams(String did, int timeZone, int timeSec,
                                        int time_diff, String daylight_model) {
        IHomeMainHelper.L().CallBack_DatetimeParams(did, timeZone, timeSec, time_diff, daylight_model);
    }


    class exitAppBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // The application-wide exit runs first, then this activity is closed.
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    public class DialogOnKeyListener implements android.content.DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
            if (arg1 == KeyEvent.KEYCODE_BACK) {
                LogTools.e("vst", "back");
                IHomeMainActivity.this.finish();
                // Both branches return false, so the dialog still gets its default key handling
                // after the activity is finished.
                return false;
            } else {
                LogTools.e("vst", "back not");
                return false;
            }

        }

    }

    private void showMenuWoRedPoint(boolean flag) {
        ahm_radiogroup.shwoMineRedPoint(flag);
    }

    private class menuWoRedTipCallBack implements MenuWoFragment.MenuWoRedTipCallBack {

        @Override
        public void showMenuWoRedNum(int size) {
            // While page 2 is the current page, the red point is left unchanged.
            if (am_viewpager.getCurrentItem() != 2) {
                // A zero or negative count hides the point.
                if (size <= 0) {
                    showMenuWoRedPoint(false);
                } else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
            mif.updateListViewMode();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Low-power click state and the forced-logout dialog are cleared whenever the activity
        // leaves the foreground.
        LocalCameraData.clearLowPowerClickStatus();
        ForcedLogoutDialogHelper.L().dissmiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    class ScreenStatusReceiver extends BroadcastReceiver {
        /**
         * These strings match Intent.ACTION_SCREEN_ON and ACTION_SCREEN_OFF.
         */
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCREEN_ON.equals(intent.getAction())) {//开屏
                HomeWatcher.pwsLockCheck(IHomeMainActivity.this, "IHomeActivity ScreenStatusReceiver");
            } else if (SCREEN_OFF.equals(intent.getAction())) //锁屏

            {

            }
        }

    }

    public void showWoRedPoint(boolean flag) {
        ahm_radiogroup.shwoMineRedPoint(flag);
    }

    public void changetCameraLowbatStatus(String did,
                                          String name,
                                          int iLowbat,
                                          int doorbell,
                                          int unReadMsgCounts,
                                          int doorbellXmAlarmEnable,
                                          int pirAlarmTime,
                                          int pirIntervalTime,
                                          int doorbellChannel,
                                          int channel,
                                          int sdCmd,
                                          boolean h264) {
    }

    public void CallBackDoorStatusMessage(String did, String status, int Channel, int Sdcard, int doorbellStatus,
                                          int flag,

                                          int AlarmTime, int cStatus, int pullCmd, int hattery, int pir_state) {

    }

    public void checkUpdate() {
        String update_str = (String) SPUtils.get("app_update", "");
        LogUtils.i("app_update---" + update_str);
        try {
            // The dialog is shown only when a saved update record exists and auto update is on. A
            // parse failure is swallowed and nothing is shown.
            if (!TextUtils.isEmpty(update_str) && Custom.isAppAutoUpdata) {
                AppUpdateBean appUpdateBean = JSON.parseObject(update_str, AppUpdateBean.class);
                // A non-empty value stored under the version string marks that version as ignored.
                String ignore = (String) SPUtils.get(appUpdateBean.getVersion(), "");
                if (TextUtils.isEmpty(ignore)) {
                    UpdateManager.getInstance().showDialog(IHomeMainActivity.this, appUpdateBean);
                }
            }
        } catch (Exception error) {

        }
    }

    class updateNewVersionRunnable implements Runnable {

        @Override
        public void run() {
            checkUpdateFormJson();
        }

    }

    ///////权限 定位权限提升
    public void getLocatoinPermisssion() {
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Android returns the SSID wrapped in quotes, and "<unknown ssid>" when it cannot be
            // read.
            String wifi = wifiInfo.getSSID().toString().replace("\"", "");
            if (wifi == null || StringUtils.isEmpty(wifi) || wifi.equals("<unknown ssid>")) {
                if (!isLocationEnabled()) {
                    WifiSetDialog dlg = new WifiSetDialog(IHomeMainActivity.this);
                    dlg.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int id) {
                            // Only choice 1 opens location settings; any other choice just closes
                            // the dialog.
                            if (id == 1) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    dlg.showDialog();
                } else {
                    boolean noLocal = reqPermission("android.permission.ACCESS_FINE_LOCATION");
                    // When reqPermission returns true, the fragment is not notified here.
                    if (noLocal) {
                        return;
                    }
                    MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                    mif.onGetLocationPermissionResult();
                }
            } else {
                if (!isLocationEnabled()) {
                    WifiSetDialog dlg = new WifiSetDialog(IHomeMainActivity.this);
                    dlg.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int id) {
                            if (id == 1) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    dlg.showDialog();
                } else {
                    boolean noLocal = reqPermission("android.permission.ACCESS_FINE_LOCATION");
                    if (noLocal) {
                        return;
                    }
                    MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                    mif.onGetLocationPermissionResult();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLocationEnabled() {
        // From KitKat on, the location mode is read. A missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts are delivered only to receivers registered at runtime, so
        // this cannot be declared in the manifest.
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }
}
