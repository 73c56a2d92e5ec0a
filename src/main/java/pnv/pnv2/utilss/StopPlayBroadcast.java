/*
 * Handles the broadcast sent by the alarm notification's stop button. It stops the shared
 * RingtonePlayUtil instance, which cancels both the sound and the vibration.
 */
package pnv.pnv2.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The alarm notification's stop button ("android.broadcast.stopplay"): silences the ringtone. */
public class StopPlayBroadcast extends BroadcastReceiver {

    public static final String ACTION = "android.broadcast.stopplay";

    @Override
    public void onReceive(Context context, Intent intent) {
        RingtonePlayUtil.getInstance(context).stopPlayRingtone();
    }
}
