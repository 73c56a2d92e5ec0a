/*
 * Holds the alarm settings in static fields that the whole app reads, and mirrors them in the
 * "setting_data" preferences file. Creating an instance reloads both fields from that file,
 * overwriting any values set in memory. save() updates the statics at once and writes the file
 * asynchronously.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 报警提示设置: how a camera alarm rings (alertWay, one of alertWayArrayName) and with which
 * ringtone (a file path or content uri; null for the system's notification sound). Loaded when
 * the bridge service starts and saved with save().
 */
public class SettingData {

    private static final String PREFS = "setting_data";

    /** 0 rings and vibrates until stopped, 1 rings until stopped, 2 rings once. */
    public static final String[] alertWayArrayName = {"ring_vibrate", "ring", "ring_once"};

    public static String alertWay = alertWayArrayName[2];
    public static String ringtonePath = null;

    private final SharedPreferences prefs;

    public SettingData(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A fresh install has no stored value, so it reads back as alertWayArrayName[2],
        // "ring_once", the same as the static default.
        alertWay = prefs.getString("alertWay", alertWayArrayName[2]);
        ringtonePath = prefs.getString("ringtonePath", null);
    }

    public void save(String way, String path) {
        alertWay = way;
        ringtonePath = path;
        // apply() writes in the background, but the static fields are already updated, so readers
        // in this process see the new values at once. Storing a null path leaves no value, and the
        // next load reads null again.
        prefs.edit().putString("alertWay", way).putString("ringtonePath", path).apply();
    }
}
