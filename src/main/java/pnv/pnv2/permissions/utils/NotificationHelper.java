/*
 * Builds and posts local push notifications through one lazily created shared instance. Each
 * public method wraps the caller's Intent in an activity PendingIntent with request code 0. On
 * Android 8 and later it creates or reuses a notification channel, then sets the title, text, icon
 * and sound, and posts with id 0. As a result every notification from here replaces the one
 * before. The two Google variants first react to the ringer mode through onNoSound and choose a
 * sound from the payload's event fields through choiceEvent.
 */
package pnv.pnv2.permissions.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.common.util.LogUtils;

import pnv.pnv2.client.R;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.VibratorUtils;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;

public class NotificationHelper {
    /**
     * Assigned only by getInstances. The class holds no other fields, so every method works the
     * same on the shared instance.
     */
    public static NotificationHelper instances;

    public static NotificationHelper getInstances() {
        // Double-checked locking: the outer test avoids taking the lock once the instance exists.
        // The inner test stops two threads that both saw null from each creating an instance.
        if (instances == null) {
            synchronized (NotificationHelper.class) {
                if (instances == null) {
                    instances = new NotificationHelper();
                }
            }
        }
        return instances;
    }

    /**
     * code_id chooses both the channel and the sound, title becomes the title and the body text is
     * left empty. isClick decides whether tapping opens the intent.
     */
    public void showNotificationH(Context mContext, String code_id, String title,
                                  String payload, Intent intent, boolean isClick) {
        NotificationManager notifyManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int requestCode = 0;
        PendingIntent contentIntent = null;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there, with FLAG_UPDATE_CURRENT. Either way a matching earlier PendingIntent with request
        // code 0 is replaced, so the new intent's extras take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)// 设置PendingIntent
        {
            contentIntent = PendingIntent.getActivity(mContext, requestCode,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(mContext, requestCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // The channel id stays "PUSHID" unless code_id contains "push". In that case code_id
        // itself becomes the channel id and also names the raw sound file.
        String CHANNEL_ID = "PUSHID";
        LogUtils.i("channel_id-" + code_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later, a channel's sound, lights and vibration are fixed when it is
            // first created. Keying the channel by code_id therefore gives each sound file its own
            // channel.
            if (code_id != null && code_id.contains("push")) {

                CHANNEL_ID = code_id;
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID, "Pnv2", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Pnv2");
                // A raw resource whose name exactly equals code_id must exist for this sound to
                // play.
                Uri sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + code_id);
                channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                // 开启指示灯，如果设备有的话。
                channel.enableLights(true);
                // 设置指示灯颜色
                channel.setLightColor(Color.RED);
                // 开启震动
                channel.enableVibration(true);
                // 设置震动模式
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500,
                        400, 300, 200, 400});
                notifyManager.createNotificationChannel(channel);
            } else {
                // This is the same "PUSHID" channel, with the same name and importance, that
                // ensurePushChannel creates; it uses the system default sound.
                CharSequence name = "PUSH";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setShowBadge(true);
                notifyManager.createNotificationChannel(mChannel);
            }

        }

        Uri defalut_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Uri sound = null;
        // The builder's sound applies only below Android 8; from Android 8 on, the channel's sound
        // chosen above is used instead.
        if (code_id != null && code_id.contains("push")) {
            sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + code_id);
        } else {
            sound = defalut_sound;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                mContext, CHANNEL_ID);
        builder.setPriority(Notification.PRIORITY_HIGH)
                .setTicker("push").setAutoCancel(true).setContentTitle(title)
                .setContentText("").setSmallIcon(R.drawable.eye4).setSound(sound).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS);
        // When isClick is false, the notification has no tap action at all.
        if (isClick)
            builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // Every method here posts with id 0, so this replaces whatever notification from this
        // class is showing.
        notifyManager.notify(0, notification);
    }

    public void showNotification(Context ctx, String title, String content,
                                 Intent intent) {
        PendingIntent contentIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)// 设置PendingIntent
        {
            contentIntent = PendingIntent.getActivity(ctx, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(ctx, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Below Android 8 the builder takes no channel; from Android 8 on it posts on "PUSHID",
        // which ensurePushChannel creates first.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(ctx, ensurePushChannel(ctx))
                : new Notification.Builder(ctx);
        Notification notification = builder.setTicker(null)
                .setAutoCancel(true).setContentTitle(title)
                .setContentText(content).setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE | Notification.DEFAULT_ALL)
                .setAutoCancel(true).build();
        NotificationManager notifyManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify(0, notification);
    }

    /**
     * Unlike showNotificationH, code_id is used as the channel id and raw sound name on every
     * call, not only when it contains "push". The title comes from PushConsoleManager's push
     * language string rather than an argument.
     */
    public void showNotificationGoogleH(Context mContext, String content, String resData, String code_id, Intent intent) {
        // onNoSound vibrates once when the ringer is on vibrate; in silent and normal modes it
        // only logs.
        onNoSound(mContext);
        NotificationManager mNotifyManager;
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int requestCode = 0;
        PendingIntent contentIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)// 设置PendingIntent
        {
            contentIntent = PendingIntent.getActivity(mContext, requestCode,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(mContext, requestCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            CharSequence name = "GOOGLE";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(code_id, name, importance);
            mChannel.setShowBadge(true);
            mChannel.setDescription(name.toString());
            Uri sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + code_id);
            mChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // 开启指示灯，如果设备有的话。
            mChannel.enableLights(true);
            // 设置指示灯颜色
            mChannel.setLightColor(Color.RED);
            // 开启震动
            mChannel.enableVibration(true);
            // 设置震动模式
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500,
                    400, 300, 200, 400});
            mNotifyManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, code_id);
        mBuilder.setPriority(Notification.PRIORITY_HIGH).setTicker("push").setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage()).setContentText(content)
                .setContentIntent(contentIntent).setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.eye4))
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        // choiceEvent's result picks one of three fixed sound URIs, and "D1" and "doorbell" share
        // the same one. Any other result, including "default", falls back to DEFAULT_SOUND. From
        // Android 8 on, the channel's sound set above takes precedence over these builder sounds.
        if (this.choiceEvent(resData).equals("D1")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689494"));

        } else if (this.choiceEvent(resData).equals("doorbell")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689494"));

        } else if (this.choiceEvent(resData).equals("alarm")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689472"));
        } else if (this.choiceEvent(resData).equals("babyCry")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689473"));
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.eye4);
        } else {
            mBuilder.setSmallIcon(R.drawable.eye4);
        }
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Works like showNotificationGoogleH but posts on the shared "PUSHID" channel with no ticker.
     * On Android 8 and later the channel's default sound therefore plays whatever choiceEvent
     * returns.
     */
    public void showNotificationGoogle(Context mContext, String content, String resData, Intent intent) {
        onNoSound(mContext);
        NotificationManager mNotifyManager;
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int requestCode = 0;
        PendingIntent contentIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)// 设置PendingIntent
        {
            contentIntent = PendingIntent.getActivity(mContext, requestCode,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(mContext, requestCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                mContext, ensurePushChannel(mContext));
        mBuilder.setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(
                        PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(content).setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.eye4))
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        if (this.choiceEvent(resData).equals("D1")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689494"));

        } else if (this.choiceEvent(resData).equals("doorbell")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689494"));

        } else if (this.choiceEvent(resData).equals("alarm")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689472"));
        } else if (this.choiceEvent(resData).equals("babyCry")) {
            mBuilder.setSound(Uri.parse("android.resource://pnv.pnv2.client/2131689473"));
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.eye4);
        } else {
            mBuilder.setSmallIcon(R.drawable.eye4);
        }
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Reads "event" and "dz" from the payload JSON and reduces them to "D1", "doorbell", "alarm",
     * "babyCry" or "default". For example, event "D2" gives "D1". Event "alarm" with dz "7" gives
     * "alarm", while the same event with dz "3" gives "default".
     */
    private String choiceEvent(String payloadJson) {
        String contents = JSONUtils.getString(payloadJson, "event");//报警事件
        String alarmTypeTmp = JSONUtils.getString(payloadJson, "dz");
        String result = "default";
        if (contents.equals("D1") ||
                contents.equals("D1-alarm") ||  //门铃报警D1-alarm
                contents.equals("D2")) {

            result = "D1";

        } else if ("doorbell".equals(contents)) {  // door bell
            result = "doorbell";
        } else if (contents.equals("notice") ||
                contents.equals("alarm")) {
            // Only dz codes 21, 1, 7, 19 and 24 get the alarm sound. Because each literal is
            // compared against alarmTypeTmp, a null dz yields false here and falls through to
            // "default".
            if ("21".equals(alarmTypeTmp)
                    || "1".equals(alarmTypeTmp)
                    || "7".equals(alarmTypeTmp)
                    || "19".equals(alarmTypeTmp)
                    || "24".equals(alarmTypeTmp)
                    ) {
                result = "alarm";
            } else {
                result = "default";
            }
        } else if (contents.equals("babyCry")) { // babycry
            result = "babyCry";
        }


        return result;
    }

    /**
     * Creates the shared "PUSHID" channel on Android 8 or later, as showNotificationH does, and
     * returns its id.
     */
    private String ensurePushChannel(Context ctx) {
        // Creating a channel whose id already exists keeps the existing channel's settings.
        // Calling this before each notification therefore leaves the channel as the user last
        // configured it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("PUSHID", "PUSH",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(true);
            nm.createNotificationChannel(mChannel);
        }
        return "PUSHID";
    }

    private void onNoSound(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // There is no default case, so any other ringer mode does nothing.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                LogTools.print("RINGER_MODE_SILENT");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                VibratorUtils.getIns().vibrator(mContext);

                break;
            case AudioManager.RINGER_MODE_NORMAL:
                LogTools.print("RINGER_MODE_NORMAL");
                break;
        }
    }
}
