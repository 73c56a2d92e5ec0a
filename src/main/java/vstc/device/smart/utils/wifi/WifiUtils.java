/*
 * Answers whether Wi-Fi is switched on, through the system WifiManager.
 */
package vstc.device.smart.utils.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtils {
    private final WifiManager wifiManager;

    public WifiUtils(Context context) {
        // Taken from the application context, so holding this object does not keep an activity
        // alive.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * True when Wi-Fi is switched on.
     */
    public boolean isOpenWifi() {
        return wifiManager.isWifiEnabled();
    }
}
