/*
 * Schedules the app's launch screen with the alarm service for delay ms from now, then kills its
 * own process so the relaunch starts fresh.
 */
package pnv.pnv2.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** 重启应用: starts the launcher screen again after delay ms and ends this process. */
public class RestartAPPTool {

    public static void restartAPP(Context context, long delay) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK drops the
            // old back stack, so the relaunched screen comes up alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pi);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
