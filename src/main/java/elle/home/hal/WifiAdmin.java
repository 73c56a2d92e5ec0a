/*
 * Wraps the system WifiManager, taken from the application context so this object does not hold an
 * activity, and exposes the current connection info.
 */
package elle.home.hal;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Access to the phone's Wi-Fi connection.
 */
public class WifiAdmin {
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The current connection (its SSID comes wrapped in quotes).
     */
    public WifiInfo getWifiInfo() {
        // Returns the state at the time of the call; call again to see a later connection.
        return wifiManager.getConnectionInfo();
    }
}
