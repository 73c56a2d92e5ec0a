/*
 * Searches for a Wi-Fi access point whose upper-cased SSID contains a given string and reports the
 * first match, or a failure, through a callback. startSearch requests a scan and checks the cached
 * results at once. If none match, it arms a timeout and registers a receiver for scan-result and
 * network-state broadcasts. On each scan-result broadcast, the receiver rebuilds the list of seen
 * SSIDs and either reports a match or requests another scan 5 seconds later, giving up after five
 * rounds. Being connected to a matching network also counts as a match. All state is static, and
 * stopSearch cancels the timer and unregisters the receiver.
 */
package com.mirobex.smartdevice.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceAP {
    /**
     * Callback from the latest startSearch call, used by the receiver, the rescans and the
     * timeout.
     */
    private static MessageCallback callback;
    /**
     * Compared with upper-cased SSIDs, so a match is only possible when it contains no lowercase
     * letters.
     */
    private static String searchAp;
    /**
     * Bound to the looper of the thread that first loads the class; the timeout and the delayed
     * rescans run there.
     */
    private static Handler mainHandler = new Handler(Looper.myLooper());
    private static Runnable searchRunnable = null;
    /**
     * SSIDs from the most recent scan handled; each pass clears and refills it.
     */
    public static List<String> wifis = new ArrayList<>();

    /**
     * Rounds of scan results handled since startSearch, including rounds that matched.
     */
    private static int searchCount = 0;
    private static long searchTime = 0;

    private static boolean isScan = true;

    /**
     * Last network state handled, used to drop repeated broadcasts.
     */
    private static NetworkInfo.DetailedState netState = NetworkInfo.DetailedState.SCANNING;


    private static BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && isScan) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> scanResults = wifiManager.getScanResults();
                String ssid = null;
                wifis.clear();
                for (ScanResult result : scanResults) {
                    wifis.add(result.SSID);
                    // For example, searchAp "DEV" matches "dev_01" because the SSID is upper-cased
                    // first. If several results match, the last one wins.
                    if (result.SSID.toUpperCase().contains(searchAp)) {
                        ssid = result.SSID;
                    }
                }
                searchCount++;
                // A match clears searchRunnable, after which later empty scans neither rescan nor
                // report.
                if (ssid == null && searchRunnable != null) {
                    // The fifth round without a match reports failure instead of scanning again.
                    if (searchCount >= 5) {
                        callback.message(false, "未找到设备AP,手动连接设备AP");
                    } else {
                        // The rescan's results arrive as another broadcast; if startScan refuses
                        // the request, failure is reported.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!wifiManager.startScan()) {
                                    callback.message(false, "无法搜索WIFI,手动连接设备AP");
                                }
                            }
                        }, 5000);
                    }
                } else if (ssid != null) {
                    // Cancels the timeout before reporting; the receiver stays registered, so
                    // later broadcasts can report again until stopSearch.
                    clearSearchTimeOut();
                    callback.message(true, ssid);
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Same deduplication as in the scan path: an unchanged detailed state is ignored.
                if (info.getDetailedState() == netState) {
                    return;
                }
                netState = info.getDetailedState();
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The reported SSID comes from getConnectionInfo and may be wrapped in quotes.
                if (info.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED) && wifiInfo.getSSID().toUpperCase().contains(searchAp)) {
                    clearSearchTimeOut();
                    callback.message(true, wifiInfo.getSSID());
                }
            }

        }
    };


    public static void startSearch(Activity activity, String searchAp, int timeout, MessageCallback callback) {
        SearchDeviceAP.callback = callback;
        SearchDeviceAP.searchAp = searchAp;
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If startScan returns false, failure is reported at once and no receiver is registered.
        if (wifiManager.startScan()) {
            searchCount = 0;
            isScan = true;
            searchTime = System.currentTimeMillis();
            // getScanResults returns the last completed scan, not the one just requested, so an
            // already cached match is reported immediately.
            List<ScanResult> scanResults = wifiManager.getScanResults();
            String ssid = null;
            wifis.clear();
            for (ScanResult result : scanResults) {
                wifis.add(result.SSID);
                if (result.SSID.toUpperCase().contains(SearchDeviceAP.searchAp)) {
                    ssid = result.SSID;
                }
            }
            // On an immediate match, neither the timer nor the receiver is set up.
            if (ssid != null) {
                callback.message(true, ssid);
            } else {
                startSearchTimeOut(timeout);
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.registerReceiver(scanResultReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    activity.registerReceiver(scanResultReceiver, filter);
                }
            }
        } else {
            callback.message(false, "无法搜索WIFI,手动连接设备AP");
        }
    }

    private static void startSearchTimeOut(int timeout) {
        // Replaces any pending timeout so that only one can fire.
        if (searchRunnable != null) mainHandler.removeCallbacks(searchRunnable);
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Leaves searchRunnable set and the receiver registered, so broadcasts keep being
                // handled until stopSearch.
                callback.message(false, "搜索设备AP超时,手动连接设备AP");
            }
        };
        mainHandler.postDelayed(searchRunnable, timeout);
    }

    private static void clearSearchTimeOut() {
        if (searchRunnable != null) mainHandler.removeCallbacks(searchRunnable);
        searchRunnable = null;
    }

    public static void stopSearch(Context context) {
        clearSearchTimeOut();
        try {
            // Throws when the receiver was never registered, for example after an immediate match,
            // and the exception is ignored.
            context.unregisterReceiver(scanResultReceiver);
        } catch (Exception e) {
        }
    }

    public interface MessageCallback {
        /**
         * On success, ssid is the matched name; on failure, it carries the message text.
         */
        void message(boolean success, String ssid);
    }
}
