/*
 * Logs Wi-Fi on/off state changes and network connection changes, and does nothing else.
 */
package pnv.pnv2.apconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 首页的 Wi-Fi 状态接收器：记录 Wi-Fi 开关与连接变化。
 */
public class NewWifiReceiver extends BroadcastReceiver {

    private static final String TAG = "NewWifiReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // WIFI_STATE_UNKNOWN is logged when the extra is absent.
            Log.d(TAG, "wifi state=" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing NetworkInfo is logged as not connected.
            Log.d(TAG, "wifi connected=" + (info != null && info.isConnected()));
        }
    }
}
