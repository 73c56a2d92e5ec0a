/*
 * Static helpers for the LAN protocol and Wi-Fi. They provide a random six-byte phone id made once
 * per process, a shared wrapping sequence counter, a Wi-Fi connected check and a switch for the
 * Wi-Fi radio.
 */
package elle.home.publicfun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Phone-side values of the LAN protocol and Wi-Fi state helpers.
 */
public class PublicDefine {
    private static final byte[] PHONE_MAC = new byte[6];
    private static int seq = 0;

    static {
        // Filled once when the class loads, so the id differs on every process start.
        new java.util.Random().nextBytes(PHONE_MAC);
    }

    /**
     * Id of this phone in the LAN packets (6 bytes, fixed for the process).
     */
    public static byte[] getPhoneMac() {
        // Returns the shared array itself, so writing into it changes the id for every caller.
        return PHONE_MAC;
    }

    /**
     * Next packet sequence number.
     */
    public static synchronized int getSeq() {
        // Wraps within 16 bits: the first call returns 1, and after 65535 comes 0. synchronized so
        // concurrent callers get distinct values within one cycle.
        seq = (seq + 1) & 0xffff;
        return seq;
    }

    public static boolean isWiFiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static void toggleWiFi(Context context, boolean enabled) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(enabled);
    }
}
