package pnv.pnv2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aCameraAlarmFromFcmBecomesANotificationThatOpensTheLockAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle message = new Bundle();
        message.putString("notification.title", "Alarm");
        message.putString("notification.body", "Motion at the door");
        message.putString("time", "1700000000123");
        message.putString("alert", "Motion at the door");
        message.putString("event", "alarm");
        message.putString("did", "VSTC000001ABCDE");
        message.putString("dz", "1");
        message.putString("type", "0");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtras(message))
                .create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertNotNull(n);
        assertEquals("Motion at the door", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("android.resource://pnv.pnv2.client/" + pnv.pnv2.client.R.raw.sensor_alarm, String.valueOf(n.sound));
        assertEquals(0xFF1E88E5, n.getLargeIcon().getBitmap().getPixel(24, 24)); // the app icon image (a shape decodes to none)

        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushCallbackActivity.class.getName(), opens.getComponent().getClassName());
        JSONObject payload = new JSONObject(opens.getStringExtra("contentGoogle"));
        assertEquals("VSTC000001ABCDE", payload.getString("uid"));
        assertEquals("1700000000", payload.getString("time"));
        assertEquals("alarm", payload.getString("event"));
        assertEquals("1", payload.getString("dz"));


        // tapping it while the app is open on the home screen: the lock alarm screen for that camera
        com.common.util.MySharedPreferenceUtil.putBoolean(app, "isexit", true);
        pnv.pnv2.push.console.PushConfig.pushFront = true;
        Robolectric.buildActivity(PushCallbackActivity.class, opens).setup();
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("VSTC000001ABCDE", ((pnv.pnv2.bean.affair.AlarmAffiar) alarm.getSerializableExtra("alarm")).getUid());
    }

    private static Intent tap(Application app, String event, String dz, String type) throws Exception {
        JSONObject push = new JSONObject().put("uid", "VSTC000001ABCDE").put("time", "1700000000")
                .put("alert", "At the door").put("event", event).put("dz", dz).put("type", type)
                .put("imgurl", "http://127.0.0.1/p.jpg");
        Robolectric.buildActivity(PushCallbackActivity.class, new Intent().putExtra("contentGoogle", push.toString())).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappingADoorbellBabyOrPictureDoorbellPushOpensItsAlarmScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.common.util.MySharedPreferenceUtil.putBoolean(app, "isexit", true);
        com.common.util.MySharedPreferenceUtil.putBoolean(app, "VSTC000001ABCDE_baby_push_type", true);
        pnv.pnv2.push.console.PushConfig.pushFront = true;
        // the host reports the tapped screen as the top task
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(app, PushCallbackActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(top));

        Intent bell = tap(app, "doorbell", "0", "DoorBell");
        assertEquals(DoorBellAlarmActivity.class.getName(), bell.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p.jpg", bell.getStringExtra("imgurl"));

        Intent baby = tap(app, "babyCry", "1", "0");
        assertEquals(BabyAlarmActivity.class.getName(), baby.getComponent().getClassName());

        Intent picture = tap(app, "D1", "0", "0");
        assertEquals(TakePicDoorBellPushActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("VSTC000001ABCDE", picture.getStringExtra("uid"));
    }
}
