/*
 * Joins the phone to an open Wi-Fi network whose SSID contains a given string and reports the
 * outcome through a callback. startConnect reuses a saved configuration whose SSID contains that
 * string, or adds an open one. If the phone is already associated with it, startConnect reports
 * success at once; otherwise it enables the network, registers a receiver for network-state
 * broadcasts and arms a 20-second timeout. The receiver reports success on a CONNECTED state for a
 * matching SSID, which also cancels the timer, or reports failure on a FAILED state; the timer
 * reports a timeout. All state is static, so each call replaces the callback and SSID of the
 * previous one, and stopConnect cancels the timer and unregisters the receiver.
 */
package com.mirobex.smartdevice.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 连接
 */
public class ConnectDeviceAP {
    /**
     * Callback from the latest startConnect call; the receiver and the timeout task both report
     * through it.
     */
    private static MessageCallback callback;
    /**
     * Set only after enableNetwork succeeds; while it is null the receiver ignores every
     * broadcast.
     */
    private static String connectSSID;
    /**
     * Bound to the main looper, so the timeout callback runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending timeout task, or null when no timeout is armed.
     */
    private static Runnable connectRunnable;

    // 上一次收到的网络状态，用于忽略重复的广播
    private static NetworkInfo.DetailedState netState = NetworkInfo.DetailedState.SCANNING;

    private static BroadcastReceiver netWorkStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectSSID == null) return;
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A broadcast whose detailed state equals the last one handled is dropped, so repeated
            // CONNECTED broadcasts report success only once.
            if (info.getDetailedState() == netState) {
                return;
            }
            netState = info.getDetailedState();
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (info.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED)) {
                // getSSID usually returns the name wrapped in double quotes, so contains() is
                // needed to match it against the bare connectSSID.
                if (wi.getSSID().contains(connectSSID)) {
                    callback.message(true, "已连接到网络:" + wi.getSSID());
                    // Cancels the timeout so no timeout message follows a success; the receiver
                    // stays registered until stopConnect.
                    clearConnectTimeOut();
                }
            } else {
                NetworkInfo.DetailedState ss = info.getDetailedState();  //Wi-Fi连接状态
                // State changes for other networks, such as leaving the previous access point, are
                // dropped here.
                if (!wi.getSSID().contains(connectSSID)) return;    // 只处理自己关注的网络状态变化
                // Only FAILED produces a message; intermediate states such as CONNECTING only
                // update netState, and the timeout keeps running after a failure.
                if (ss.equals(NetworkInfo.DetailedState.FAILED)) {
                    callback.message(false, "连接失败" + wi.getSSID() + ",手动连接设备AP");
                }
            }
        }
    };

    public static void startConnect(Activity activity, String connectSSID, MessageCallback callback) {
        int addNetworkId;
        ConnectDeviceAP.callback = callback;
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // get configuration
        List<WifiConfiguration> wifiConfigs = wm.getConfiguredNetworks();
        // -1 means no saved configuration matched; if several match, the last one in the list
        // wins.
        addNetworkId = -1;
        for (WifiConfiguration wc : wifiConfigs) {
            if (wc.SSID == null) continue;
            if (wc.SSID.contains(connectSSID)) {
                addNetworkId = wc.networkId;
            }
        }
        if (addNetworkId == -1) {
            // 未配置，配置并链接
            WifiConfiguration config = new WifiConfiguration();
            // Clearing every set and then allowing only KeyMgmt.NONE describes an open network
            // with no password.
            config.allowedAuthAlgorithms.clear();
            config.allowedGroupCiphers.clear();
            config.allowedKeyManagement.clear();
            config.allowedPairwiseCiphers.clear();
            config.allowedProtocols.clear();
            // WifiConfiguration expects the SSID wrapped in double quotes.
            config.SSID = "\"" + connectSSID + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            addNetworkId = wm.addNetwork(config);
        }
        WifiInfo wi = wm.getConnectionInfo();
        // Already associated with the target and the supplicant is COMPLETED: success is reported
        // without registering the receiver or arming the timer.
        if (wi.getSSID().contains(connectSSID) && wi.getSupplicantState() == SupplicantState.COMPLETED) {
            callback.message(true, "已连接到网络:" + wi.getSSID());
        } else {
            // The second argument asks the system to disable the other configured networks, so it
            // moves to this one.
            if (wm.enableNetwork(addNetworkId, true)) {
                ConnectDeviceAP.connectSSID = connectSSID;
                IntentFilter filter;
                filter = new IntentFilter();
                // This action string equals WifiManager.NETWORK_STATE_CHANGED_ACTION.
                filter.addAction("android.net.wifi.STATE_CHANGE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.registerReceiver(netWorkStateChangedReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    activity.registerReceiver(netWorkStateChangedReceiver, filter);
                }

                // 20000 ms gives the connection 20 seconds before the timeout message.
                startConnectTimeOut(20000);
            } else {
                // enableNetwork returned false, so neither the receiver nor the timer is set up.
                callback.message(false, "需要手动连接设备AP:" + connectSSID);
            }
        }
    }

    private static void startConnectTimeOut(int timeout) {
        // Removes any pending timeout so that only one can fire.
        if (connectRunnable != null) mainHandler.removeCallbacks(connectRunnable);
        connectRunnable = new Runnable() {
            @Override
            public void run() {
                // Clears its own reference, so a later clearConnectTimeOut finds nothing pending.
                if (connectRunnable != null) mainHandler.removeCallbacks(connectRunnable);
                connectRunnable = null;
                callback.message(false, "连接设备AP超时,手动连接设备AP");
            }
        };
        mainHandler.postDelayed(connectRunnable, timeout);
    }

    private static void clearConnectTimeOut() {
        if (connectRunnable != null) mainHandler.removeCallbacks(connectRunnable);
        connectRunnable = null;
    }

    public static void stopConnect(Context context) {
        clearConnectTimeOut();
        try {
            // unregisterReceiver throws when the receiver was never registered, for example after
            // the already-connected path, and the exception is ignored.
            context.unregisterReceiver(netWorkStateChangedReceiver);
        } catch (Exception e) {
        }
    }

    public interface MessageCallback {
        /**
         * On both success and failure, msg holds human-readable text.
         */
        void message(boolean success, String msg);
    }
}
