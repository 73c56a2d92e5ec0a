/*
 * Creates a high-importance notification channel for a given id, using as its sound a raw resource
 * with the same name as the chosen voice. get wraps the application context, so keeping the helper
 * does not hold on to an activity.
 */
package com.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

/**
 * 推送提示音：每种提示音一个通知渠道，渠道的声音是同名的 raw 资源
 */
public class NotificationVoiceUtil {

    private final Context context;

    private NotificationVoiceUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationVoiceUtil get(Context context) {
        return new NotificationVoiceUtil(context);
    }

    /**
     * 建立渠道 channelId，声音取 raw/voiceName（"default" 等非 push 开头的名称用系统默认声音）
     */
    public void setChannel(String channelId, String voiceName) {
        // Notification channels exist only from Android 8.0 (API 26); earlier versions and a null
        // id do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelId == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, "Pnv2", NotificationManager.IMPORTANCE_HIGH);
        // Names without "push", or with no matching raw resource, leave the channel on the system
        // default sound.
        if (voiceName != null && voiceName.contains("push") && ResourcesUtils.getRawId(context, voiceName) != 0) {
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + voiceName),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        // For an id that already exists, the system keeps the channel's original sound.
        nm.createNotificationChannel(channel);
    }
}
