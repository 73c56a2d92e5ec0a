/*
 * Hands a camera over to the phone's Wi-Fi hotspot: on resume it sends the hotspot SSID and key to
 * the camera once, then waits for the camera's Wi-Fi callback. A one-minute timer runs alongside;
 * when it fires the view shows a timeout dialog whose choices leave or restart the timer through
 * this presenter. A callback with mode 1 enables the hotspot and closes the screen with RESULT_OK
 * ten seconds later.
 */
package pnv.pnv2.mk.apconnect;

import android.net.wifi.WifiConfiguration;
import android.view.KeyEvent;
import android.view.View;

import com.common.data.LocalCameraData;

import java.util.Timer;
import java.util.TimerTask;

import pnv.pnv2.mk.AbsBaseActivity;
import pnv.pnv2.mk.apconnect.view.ApConnectView;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mk.utils.hostap.WifiApManager;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class ApConnectActivity extends AbsBaseActivity implements ApConnectContract.Presenter, BridgeService.SetWifiInterface {
    private String did;
    private WifiApManager wifiApManager;
    private WifiConfiguration apConfiguration;
    private final int SEARCH_TIME = 60 * 1000;

    private ApConnectContract.IApConnectView ApConnectView;
    private Timer timer = new Timer();
    private TimerTask searchTimeOutTask;

    @Override
    protected View initActivity() {
        ApConnectView = new ApConnectView(this);
        ApConnectView.setPresenter(this);
        wifiApManager = new WifiApManager(this);
        did = getIntent().getStringExtra("cameraid");

        searchTimeOutTask = new SearchTimeOutTask();
        timer.schedule(searchTimeOutTask, SEARCH_TIME);
        return (View) ApConnectView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here routes the camera's Wi-Fi result to SetWifiCallBack on this activity.
        BridgeService.setSetWifiInterface(this);
        apConfiguration = wifiApManager.getWifiApConfiguration();
        sendAPConfign();
    }

    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApConnectView.backKeyDown();
            // Back is handed to the view, which either dismisses the timeout dialog or leaves the
            // screen; the base class handling is not called for this key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTimeOutTask != null)
            searchTimeOutTask.cancel();
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void resetTimeOutTimer() {
        // Schedules a fresh 60000 ms countdown on the same Timer; when reached from the timeout
        // dialog, the previous task has already fired.
        searchTimeOutTask = new SearchTimeOutTask();
        timer.schedule(searchTimeOutTask, SEARCH_TIME);
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void SetWifiCallBack(String did2, int is_success, int mode) {
        LogTools.debug("camera_config", "ap config ：ApConnect SetWifiCallBack did2=" + did2 + ", paramType=" + is_success + ", result=" + mode);
        // Mode 1 is treated as the camera accepting the settings; any other mode resends the same
        // SSID and key.
        if (mode == 1) {
            wifiApManager.setWifiApEnabled(apConfiguration, true);

            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The ten-second pause runs on a pool thread so the UI is not blocked
                        // before the result is set and the activity finishes.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setResult(RESULT_OK);
                    backActivity();
                    LocalCameraData.LowerPowerDevices.remove(did);
                }
            });
        } else
            NativeCaller.PPPPWifiSetting(did, 1, apConfiguration.SSID, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, apConfiguration.preSharedKey);
    }

    private void sendAPConfign() {
        LogTools.debug("camera_config", "ap config ：ApConnect sendAPConfign did=" + did + ", shareSsid=" + (apConfiguration != null ? apConfiguration.SSID : null));
        if (did == null || apConfiguration == null)
            return;

        // stt starts as sendConfign and becomes searching after the first send, so later onResume
        // calls do not resend.
        if (stt == status.sendConfign) {
            NativeCaller.PPPPWifiSetting(did, 1, apConfiguration.SSID, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, apConfiguration.preSharedKey);
            stt = status.searching;
        }
    }

    private enum status {searching, timeout, sendConfign}

    private status stt = status.sendConfign;


    class SearchTimeOutTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer thread, so the dialog is posted through the main thread
            // pool.
            ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    ApConnectView.showTimeOutTips();
                }
            });
        }
    };
}
