/*
 * Constructing this fills SettingData.ringtonePath with the system's default notification sound
 * uri, but only if no ringtone is set. If the system has no default, ringtonePath stays null. A
 * later SettingData constructor reloads ringtonePath from preferences and replaces this value, so
 * SettingData must be loaded first.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

/** 铃声: gives the alarm the system's notification sound when the user chose none. */
public class RingtoneUtil {

    public RingtoneUtil(Context context) {
        if (SettingData.ringtonePath == null) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
            if (uri != null) {
                SettingData.ringtonePath = uri.toString();
            }
        }
    }
}
