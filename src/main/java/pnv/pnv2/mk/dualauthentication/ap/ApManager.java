/*
 * Process-wide singleton that reads the phone's last Wi-Fi scan results and takes the first
 * hotspot whose name carries a camera uid not yet stored locally. It sets that uid's
 * voice-password status to 0 and starts a 60-second timer on the main looper. When the timer fires
 * it calls apTimeOut with that uid on the listener given to startScanWiFi. stopConnectWifi cancels
 * the timer, and releaseWiFi also drops the listener.
 */
package pnv.pnv2.mk.dualauthentication.ap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.common.data.LocalCameraData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AP 模式：找出附近的摄像机热点（IPC*、@IPC*、MC*、@MC*，热点名里带 UID），对本地已有的设备
 * 记下声波密码状态 0 并开始计时，超时没有上线就通知 apTimeOut。
 * 密码状态：-1 结束，0 等待上线，1 用 888888 重连中，2 已上线、发送 CGI 中。
 */
public class ApManager {
    private static final long AP_TIMEOUT = 60 * 1000;
    private static ApManager instance;
    /**
     * Maps uid to status; entries are only overwritten, never removed here.
     */
    private final Map<String, Integer> voicePwd = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApNotify notify;
    private String apUid;
    /**
     * Does nothing if the uid or the listener has been cleared by the time it runs.
     */
    private final Runnable timeout = new Runnable() {
        public void run() {
            if (apUid != null && notify != null) {
                notify.apTimeOut(apUid);
            }
        }
    };

    public static synchronized ApManager getInstance() {
        if (instance == null) {
            instance = new ApManager();
        }
        return instance;
    }

    /**
     * An unknown uid reads as -1, the same as ended.
     */
    public synchronized int getVoicePwdFlag(String did) {
        Integer flag = voicePwd.get(did);
        return flag == null ? -1 : flag;
    }

    public synchronized void putVoicePwdStatus(String did, int status) {
        voicePwd.put(did, status);
    }

    public void startScanWiFi(Context context, ApNotify notify) {
        this.notify = notify;
        // Without fine location the listener is asked for the permission and nothing is scanned.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            notify.reqPremissionBack();
            return;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return;
        }
        // getScanResults returns what the system's last scan found; no new scan is started here.
        List<ScanResult> results = wm.getScanResults();
        if (results == null) {
            return;
        }
        // Only the first new camera is taken, and its timer replaces any earlier one.
        for (ScanResult r : results) {
            String uid = uidOf(r.SSID);
            // CheckCameraInfo 为 false：设备已在本地
            if (uid != null && !LocalCameraData.CheckCameraInfo(uid)) {
                putVoicePwdStatus(uid, 0);
                apUid = uid;
                handler.removeCallbacks(timeout);
                handler.postDelayed(timeout, AP_TIMEOUT);
                return;
            }
        }
    }

    private static String uidOf(String ssid) {
        if (ssid == null) {
            return null;
        }
        // SSIDs may come wrapped in quotes, which are removed first.
        String s = ssid.replace("\"", "");
        // Longer prefixes come before their shorter forms, so '@IPC-ABC' yields 'ABC' and not
        // '-ABC'.
        for (String prefix : new String[]{"@IPC-", "IPC-", "@MC-", "MC-", "@IPC", "IPC", "@MC", "MC"}) {
            // A name that is only a prefix, such as 'IPC', gives no uid.
            if (s.startsWith(prefix) && s.length() > prefix.length()) {
                return s.substring(prefix.length());
            }
        }
        return null;
    }

    public void stopConnectWifi() {
        handler.removeCallbacks(timeout);
        apUid = null;
    }

    public void releaseWiFi(Context context) {
        stopConnectWifi();
        notify = null;
    }
}
