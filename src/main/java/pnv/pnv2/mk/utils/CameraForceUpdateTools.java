/*
 * Compares dotted version strings number by number to decide whether an update is newer, and
 * stores the model a VSTD camera reports so other screens can read it later.
 */
package pnv.pnv2.mk.utils;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.utils.LogTools;

/** 版本升级判断 for the app and for the cameras that must update. */
public class CameraForceUpdateTools {

    /** Whether the server's version ("1.2.10") is newer than the app's, compared part by part. */
    public static boolean judgeAppVersionUpdate(String serverVer, String localVer) {
        if (serverVer == null || localVer == null) {
            return false;
        }
        String[] s = serverVer.trim().split("\\.");
        String[] l = localVer.trim().split("\\.");
        // Runs to the longer list and counts missing parts as 0, so "1.2" and "1.2.0" are equal
        // and give false.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            long a = part(s, i);
            long b = part(l, i);
            if (a != b) {
                // The first differing part decides: "1.2.10" against "1.2.9" compares 10 with 9
                // and returns true.
                return a > b;
            }
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Non-digits are dropped, so "10beta" reads as 10 and a part with no digits reads as 0.
        String digits = parts[i].replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * A VSTD camera reports its model on status replies; the model is kept so the device list
     * can tell which of them must be brought to firmware 113.
     */
    public static void forceUpdateVstdTo113(Context context, String did, String deviceModel) {
        LogTools.debug("update", "VSTD camera " + did + " model=" + deviceModel);
        if (deviceModel != null && !deviceModel.isEmpty()) {
            // Only a non-empty model is saved, under "vstd_model_" plus the did.
            MySharedPreferenceUtil.putString(context, "vstd_model_" + did, deviceModel);
        }
    }
}
