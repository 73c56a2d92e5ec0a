/*
 * Reads the phone hot spot's settings and switches it on or off by calling WifiManager methods by
 * name through reflection. Any failure is logged and becomes null or false.
 */
package pnv.pnv2.mk.utils.hostap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

import pnv.pnv2.utils.LogTools;

/**
 * 手机热点: reads and switches the phone's own hot spot, which a camera can be told to join.
 * Android keeps these calls out of its public API, so they are reached by name; a phone that does
 * not have them gives null / false.
 */
public class WifiApManager {

    private final WifiManager mWifiManager;

    public WifiApManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The hot spot's settings (name in SSID), or null when they cannot be read. */
    public WifiConfiguration getWifiApConfiguration() {
        try {
            // Looked up by name each call; an absent method throws and is caught below.
            Method m = mWifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) m.invoke(mWifiManager);
        } catch (Exception e) {
            LogTools.e("hostap", "getWifiApConfiguration: " + e);
            return null;
        }
    }

    /** Turns the hot spot on or off with the given settings; Wi-Fi is turned off first to turn it on. */
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            if (enabled) {
                // The Wi-Fi client is switched off before enabling; its result is not checked, and
                // turning the hot spot off leaves Wi-Fi as it is.
                mWifiManager.setWifiEnabled(false);
            }
            Method m = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // The invoked method's Boolean is unboxed as the result.
            return (Boolean) m.invoke(mWifiManager, config, enabled);
        } catch (Exception e) {
            LogTools.e("hostap", "setWifiApEnabled: " + e);
            return false;
        }
    }
}
