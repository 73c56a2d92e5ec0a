/*
 * Reports true only when Build.MANUFACTURER equals "xiaomi", ignoring case.
 */
package pnv.pnv2.utilss;

import android.os.Build;

/** Whether the phone runs Xiaomi's MIUI (it handles notification settings its own way). */
public class MIUIUtils {

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
