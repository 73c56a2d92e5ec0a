/*
 * Fills a Notification without Notification.Builder: title and text go into extras and the click
 * action into contentIntent. On Android 8 and later it also creates the "push" channel and writes
 * its id into the private mChannelId field through reflection, because an unbuilt notification has
 * no other way to get a channel id. setLatestEventInfo must run before the notification is posted,
 * so the channel and id are in place when it is shown.
 */
package pnv.pnv2.utilss;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import pnv.pnv2.utils.LogTools;

/**
 * 推送通知 filled in the old way (icon, tickerText, when, flags, defaults as fields, then
 * setLatestEventInfo). Since Android 8 a notification only shows on a channel, so it is put on
 * the app's "push" channel.
 */
public class MNotification extends Notification {

    public static final String CHANNEL = "push";

    public void setLatestEventInfo(Context context, CharSequence title, CharSequence text, PendingIntent intent) {
        extras.putCharSequence(EXTRA_TITLE, title);
        extras.putCharSequence(EXTRA_TEXT, text);
        contentIntent = intent;
        // Channels exist only from API 26; below that the notification shows without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not change its settings, so calling
            // this for every notification only creates "push" once.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(pnv.pnv2.client.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            try {
                // If the field cannot be found or written, the error is logged and the
                // notification keeps no channel id, so on Android 8 and later it will not appear.
                java.lang.reflect.Field f = Notification.class.getDeclaredField("mChannelId");
                f.setAccessible(true);
                f.set(this, CHANNEL);
            } catch (Exception e) {
                LogTools.e("notification", "no channel set: " + e);
            }
        }
    }
}
