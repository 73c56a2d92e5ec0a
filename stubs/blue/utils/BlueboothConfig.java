/*
 * Stand-in for the vendor's Bluetooth helper (blue.utils): Bluetooth state from the platform
 * adapter, and the per-camera auto-ignore time for alarms kept in shared preferences.
 */
package blue.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BlueboothConfig {

    private static final String PREFS = "blue_utils_config";

    /**
     * 0 when Bluetooth is on, 1 when it is off, 2 when the phone has no Bluetooth.
     */
    public static int checkBoothStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return 2;
        }
        return adapter.isEnabled() ? 0 : 1;
    }

    /**
     * Keeps the time until which alarms of camera uid are ignored.
     */
    public static void setIgnoreAlarmAuto(Context context, String uid, String time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ignore_alarm_auto_" + uid, time).apply();
    }
}
