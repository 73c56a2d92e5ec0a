/*
 * Asks the Wi-Fi service, through the application context, whether Wi-Fi is on and which network
 * is joined. The instance method reuses one manager, while the static method looks it up on every
 * call.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Wi-Fi 状态: whether Wi-Fi is on and the name of the network it is joined to. */
public class WifiUtils {

    private final WifiManager mWifiManager;

    public WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isOpenWifi() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /** The SSID as Android reports it (in double quotes), "" when not joined to any network. */
    public static String getCurrentSSIDName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Android reports "<unknown ssid>" when the name is not available, and that is mapped to
        // "" just like having no connection.
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        return info.getSSID();
    }
}
