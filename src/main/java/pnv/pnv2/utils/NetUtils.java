/*
 * Looks up the phone's active network through the connectivity service and sorts it into a small
 * code. isNetworkAvailable and getConnectType both use the same lookup, so all three agree on what
 * counts as connected.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络类型 */
public class NetUtils {

    /** 1 Wi-Fi, 2 mobile over a "wap" APN, 3 other mobile, -1 no network. */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting, or has dropped, counts as none, so 1 to 3
        // come back only while the network reports itself connected.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // The APN text is lower-cased before the match, so "CMWAP" and "cmwap" both give 2; a
            // null extra gives 3.
            return extra != null && extra.toLowerCase().contains("wap") ? 2 : 3;
        }
        return 3;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the connection is over mobile data (not Wi-Fi). */
    public static boolean getConnectType(Context context) {
        int type = getAPNType(context);
        return type == 2 || type == 3;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
