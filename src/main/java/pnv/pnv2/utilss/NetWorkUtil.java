/*
 * Returns the current SSID with every double quote removed, including any quote inside the name
 * itself.
 */
package pnv.pnv2.utilss;

import android.content.Context;

import pnv.pnv2.utils.WifiUtils;

public class NetWorkUtil {

    /** The joined Wi-Fi network's SSID without its quotes. */
    public static String getWifissid(Context context) {
        return WifiUtils.getCurrentSSIDName(context).replace("\"", "");
    }
}
