/*
 * Robolectric tests of push alarms. They deliver an FCM data bundle to MyFirebaseMessagingService
 * as intent extras and read the posted notification from the shadow NotificationManager. The
 * notification's content intent is replayed into PushCallbackActivity, and the intent of the alarm
 * or play screen it starts is checked. Later tests sign in through the real login screen against
 * StubServer with the cameras Door and Yard. The home controller is kept in the field home, which
 * @After destroys while also resetting the authkey and ShowPushUtils.ins. waitFor idles the main
 * looper with the clock advancing, so delayed messages and worker threads both get to run.
 */
package pnv.pnv2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pnv.pnv2.activity.BLoginByDralenex;
import pnv.pnv2.activity.BSplashActivity;
import pnv.pnv2.activity.BStartActivity;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.activity.user.PrivateInfoActivity;
import pnv.pnv2.bean.affair.AlarmAffiar;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.PushPlayAcitvity;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aCameraAlarmFromFcmBecomesANotificationThatOpensTheLockAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle message = new Bundle();
        message.putString("notification.title", "Alarm");
        message.putString("notification.body", "Motion at the door");
        // Milliseconds in the message. The payload below carries "1700000000", the same instant in
        // seconds with the last three digits dropped.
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
        // The notification sound is the sensor_alarm raw resource, addressed by package name and
        // resource id.
        assertEquals("android.resource://pnv.pnv2.client/" + pnv.pnv2.client.R.raw.sensor_alarm, String.valueOf(n.sound));
        // Checks one pixel of the large icon, which comes from the decoded app icon image.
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
        // The alarm screen receives the camera as a serialized AlarmAffiar, not as a plain uid
        // extra.
        assertEquals("VSTC000001ABCDE", ((pnv.pnv2.bean.affair.AlarmAffiar) alarm.getSerializableExtra("alarm")).getUid());
    }

    /**
     * Builds the JSON payload a tapped notification would carry, with a picture URL, and returns
     * the activity the callback screen starts.
     */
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
        // Per-camera flag keyed by uid, set for the pushed camera before the baby-cry push is
        // tapped.
        com.common.util.MySharedPreferenceUtil.putBoolean(app, "VSTC000001ABCDE_baby_push_type", true);
        pnv.pnv2.push.console.PushConfig.pushFront = true;
        // the host reports the tapped screen as the top task
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(app, PushCallbackActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(top));
        pnv.pnv2.utilss.DatabaseUtil db = new pnv.pnv2.utilss.DatabaseUtil(app);
        db.open();
        // Two stored cameras with different passwords, so the baby alarm's pwd shows which
        // camera's login was looked up.
        db.createCamera("Nursery", "VSTC000001ABCDE", "admin", "nursery1", "1", "1", "1", "1", "camera_admin");
        db.createCamera("Garage", "VSTC000002ABCDE", "admin", "garage2", "1", "1", "1", "1", "camera_admin");
        db.close();

        // Each tap combines event, dz and type differently. Here "doorbell"/"DoorBell" gives the
        // doorbell screen, "babyCry" the baby screen, and "D1" with "SmokeAlarm" the picture
        // doorbell screen.
        Intent bell = tap(app, "doorbell", "0", "DoorBell");
        assertEquals(DoorBellAlarmActivity.class.getName(), bell.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p.jpg", bell.getStringExtra("imgurl"));

        Intent baby = tap(app, "babyCry", "1", "0");
        assertEquals(BabyAlarmActivity.class.getName(), baby.getComponent().getClassName());
        // with the pushed camera's login, not the last stored camera's
        assertEquals("nursery1", baby.getStringExtra("pwd"));

        Intent picture = tap(app, "D1", "0", "SmokeAlarm");
        assertEquals(TakePicDoorBellPushActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("VSTC000001ABCDE", picture.getStringExtra("uid"));
        // a live push, not one from the message history: the smoke alarm rings and shows the push's date
        sounds(app);
        TakePicDoorBellPushActivity smoke = Robolectric.buildActivity(TakePicDoorBellPushActivity.class, picture).setup().get();
        assertTrue(TakePicDoorBellPushActivity.sensorMediaPlayer.isPlaying());
        assertEquals(pnv.pnv2.utils.DateUtils.getUnixToNormal("1700000000"),
                ((TextView) smoke.findViewById(R.id.atdp_time_tv)).getText().toString());
        // its ignore offers the delay: 10 minutes from the push
        smoke.findViewById(R.id.smoke_alarm).performClick();
        assertTrue("the delay offered", ShadowDialog.getLatestDialog() instanceof pnv.pnv2.widgets.common.DelayShowDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dsd_10min).performClick();
        // The 10 minute delay is stored as push time plus 600 s: 1700000000 + 600 = 1700000600.
        assertEquals("1700000600", app.getSharedPreferences("blue_utils_config", 0).getString("ignore_alarm_auto_VSTC000001ABCDE", null));
    }

    /** A baby-cry or lock alarm whose player failed still stops, so the next such alarm rings again. */
    @Test
    public void aBabyOrLockAlarmRingsAgainAfterItsPlayerFailed() {
        Application app = RuntimeEnvironment.getApplication();
        sounds(app);
        Intent cry = new Intent().putExtra("did", "VSTC000001ABCDE");
        BabyAlarmActivity first = Robolectric.buildActivity(BabyAlarmActivity.class, cry).setup().get();
        MediaPlayer failed = BabyAlarmActivity.sensorMediaPlayer;
        // the player goes into its error state, where it throws as a device's does
        shadowOf(failed).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Finishing the first screen has to let go of the failed player, since the static field is
        // the one the next screen would reuse.
        first.finish();
        Robolectric.buildActivity(BabyAlarmActivity.class, cry).setup();
        // Both screens keep their player in a static field, so identity shows whether a new one
        // was made.
        assertNotSame("a new player for the next alarm", failed, BabyAlarmActivity.sensorMediaPlayer);
        assertTrue(BabyAlarmActivity.sensorMediaPlayer.isPlaying());

        // the lock alarm's player likewise
        Intent lock = new Intent().putExtra("alarm", new pnv.pnv2.bean.affair.AlarmAffiar("VSTC000001ABCDE", "admin", "888888", "1700000000", "alarm", "Door"));
        // Same check for the lock alarm. Its camera arrives as an AlarmAffiar with a uid, user,
        // password, time, event and name.
        LockAlarmActivity lockFirst = Robolectric.buildActivity(LockAlarmActivity.class, lock).setup().get();
        failed = LockAlarmActivity.sensorMediaPlayer;
        shadowOf(failed).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        lockFirst.finish();
        Robolectric.buildActivity(LockAlarmActivity.class, lock).setup();
        assertNotSame("a new player for the next lock alarm", failed, LockAlarmActivity.sensorMediaPlayer);
        assertTrue(LockAlarmActivity.sensorMediaPlayer.isPlaying());
    }

    private static final String DOOR = "VSTA-100001-SIMAA";
    private static final String YARD = "VSTA-100003-SIMAC";
    private ActivityController<IHomeMainActivity> home;

    @After
    public void closeHome() {
        if (home != null && !home.get().isDestroyed()) {
            home.pause().stop().destroy();
        }
        // "-1" is the value restored so later tests start without this test's login.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        pnv.pnv2.utils.push.ShowPushUtils.ins = null; // it keeps the message store of this test's app
    }

    /** The alarm sounds the screens play. */
    private static void sounds(Application app) {
        for (int sound : new int[]{R.raw.doorbell, R.raw.sensor_alarm, R.raw.baby_cry}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo());
        }
    }

    /** Signs in on the login screen to an account with the cameras Door and Yard; opens the home screen it starts. */
    private IHomeMainActivity signIn(Application app, String account) {
        StubServer.start();
        String userid = VendorCloud.addAccount(account, "pushpass1", account);
        VendorCloud.addCamera(userid, DOOR, "Door", "888888");
        VendorCloud.addCamera(userid, YARD, "Yard", "yard2024");
        // the host binds BridgeService for the home screen
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                bridge.onBind(new Intent()));
        // Stores "1.0.0" under the privacy check key before the login screen is built.
        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit(); // the guide was seen
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText("pushpass1");
        login.findViewById(R.id.login_button).performClick();
        // The home screen is built from the intent the login click started.
        home = Robolectric.buildActivity(IHomeMainActivity.class, next(app)).setup();
        // Sign-in is complete once both cameras are in the in-memory camera list.
        waitFor(() -> LocalCameraData.listItems.size() == 2);
        return home.get();
    }

    /** Firebase delivers a camera's push to the service; returns the intent of the notification it posts. */
    private static Intent deliver(Application app, String did, String event, String time) {
        // Same bundle shape as the first test, with the camera, event and time varied.
        Bundle message = new Bundle();
        message.putString("notification.title", "Alarm");
        message.putString("notification.body", "Seen at " + did);
        message.putString("time", time);
        message.putString("alert", "Seen at " + did);
        message.putString("event", event);
        message.putString("did", did);
        message.putString("dz", "1");
        message.putString("type", "0");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtras(message)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads notification id 0, so it gets the one most recently posted under that id.
        return shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
    }

    /** The next screen of the app that opens (the system's permission request is none). */
    private static Intent next(Application app) {
        // getNextStartedActivity removes each intent it returns. Intents with no component are
        // dropped, and the wait goes on for a real screen.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return started[0];
    }

    /** Lets the main looper and the worker threads run until the condition holds (at most 15 s). */
    private static void waitFor(BooleanSupplier condition) {
        // Checked before the first idle, so a condition that already holds costs nothing.
        boolean reached = condition.getAsBoolean();
        // At most 300 rounds of 50 ms looper time plus 50 ms sleep, about 15 s. Unlike the wait in
        // PrivateInfoTest, a timeout fails the test here.
        for (int i = 0; i < 300 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    /** Signed in, the phone's Firebase token reaches the server; the profile's log-out takes it back. */
    @Test
    public void theFirebaseTokenIsOnTheServerWhileSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        IHomeMainActivity screen = signIn(app, "token@example.com");
        String userid = MySharedPreferenceUtil.getString(app, "userid", "");
        // The Task's result is read directly, so it must already be complete when this line runs.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Uploading the token runs in the background after sign-in, so the server side is polled.
        waitFor(() -> VendorCloud.pushTokens(userid).contains(token));

        // The mine tab shows the profile entry, and its click starts the profile screen.
        screen.findViewById(R.id.ibv_mine).performClick();
        screen.findViewById(R.id.wo_private).performClick();
        PrivateInfoActivity profile = Robolectric.buildActivity(PrivateInfoActivity.class, next(app)).setup().get();
        profile.findViewById(R.id.api_exitLogin_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edl_sure).performClick();
        // Log-out has to reach the login screen before the token removal is checked.
        assertEquals(BLoginByDralenex.class.getName(), next(app).getComponent().getClassName());
        // this phone's token is deleted, so the server holds it no more
        waitFor(() -> !VendorCloud.pushTokens(userid).contains(token));
    }

    /** Signed in with two cameras: each one's push opens its own alarm under its name, and the Messages tab lists both. */
    @Test
    public void twoCamerasPushesOpenTheirOwnAlarmsAndFillTheMessagesTab() {
        Application app = RuntimeEnvironment.getApplication();
        IHomeMainActivity screen = signIn(app, "pushes@example.com");
        // Each row is uid, name, push time and that camera's password. The times differ, so Yard's
        // push is the newer one.
        for (String[] camera : new String[][]{{DOOR, "Door", "1700000100", "888888"}, {YARD, "Yard", "1700000200", "yard2024"}}) {
            Robolectric.buildActivity(PushCallbackActivity.class, deliver(app, camera[0], "alarm", camera[2])).setup();
            // The started lock alarm must carry the pushed camera's own name and password, not the
            // other camera's.
            AlarmAffiar alarm = (AlarmAffiar) next(app).getSerializableExtra("alarm");
            assertEquals(camera[0], alarm.getUid());
            assertEquals(camera[1], alarm.getLinkname());
            assertEquals("each camera's own password", camera[3], alarm.getPwd());
        }

        // the Messages tab, open beside the device list, fills as they come
        ListView list = screen.findViewById(R.id.msg_list);
        // The list fills in the background while the tab is not shown, so its count is polled.
        waitFor(() -> list.getAdapter().getCount() == 2);
        screen.findViewById(R.id.ibv_message).performClick();
        // Yard, pushed at 1700000200, is newer than Door at 1700000100, so it comes first.
        assertTrue("newest first", String.valueOf(list.getAdapter().getItem(0)).startsWith("Yard"));
        // A row view is made from the adapter and clicked, which starts the play screen for that
        // push.
        list.getAdapter().getView(0, null, list).performClick();
        Intent play = next(app);
        assertEquals(PushPlayAcitvity.class.getName(), play.getComponent().getClassName());
        assertEquals(YARD, ((PushBean) play.getSerializableExtra("pushBean")).getUid());
        // the push's screen: its camera, time and, for a plain camera code, the neutral label
        ActivityController<PushPlayAcitvity> pushScreen = Robolectric.buildActivity(PushPlayAcitvity.class, play).setup();
        // Lets posted work run before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yard", ((TextView) pushScreen.get().findViewById(R.id.content_name)).getText().toString());
        assertEquals(pnv.pnv2.utils.DateUtils.getUnixToNormal("1700000200"),
                ((TextView) pushScreen.get().findViewById(R.id.content_time)).getText().toString());
        // A push with type "0" shows the label "Alarm".
        assertEquals("Alarm", ((TextView) pushScreen.get().findViewById(R.id.content_content)).getText().toString());
        pushScreen.destroy();
    }

    /** A doorbell push tapped with the app closed: its View starts the app, which logs in alone and plays the push. */
    @Test
    public void aDoorbellPushTappedWithTheAppClosedPlaysFromView() {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app, "closed@example.com");
        // Destroys home so the rest of the test runs with no home screen open.
        home.pause().stop().destroy();

        // a lock alarm tapped now, with no camera list in memory, names its camera from the stored table
        Robolectric.buildActivity(PushCallbackActivity.class, deliver(app, DOOR, "alarm", "1700000250")).setup();
        AlarmAffiar alarm = (AlarmAffiar) next(app).getSerializableExtra("alarm");
        assertEquals("Door", alarm.getLinkname());
        assertEquals("888888", alarm.getPwd());
        // Event "doorbell" opens the doorbell alarm screen. Its look button then has to start the
        // app from the splash screen.
        Robolectric.buildActivity(PushCallbackActivity.class, deliver(app, DOOR, "doorbell", "1700000300")).setup();
        Intent bell = next(app);
        assertEquals(DoorBellAlarmActivity.class.getName(), bell.getComponent().getClassName());
        sounds(app);
        Robolectric.buildActivity(DoorBellAlarmActivity.class, bell).setup().get().findViewById(R.id.doorbell_look).performClick();
        Intent start = next(app);
        assertEquals(BSplashActivity.class.getName(), start.getComponent().getClassName());
        // Splash, start screen and home are built one by one from the intents each starts. Home
        // then starts the play screen for the pushed camera.
        Robolectric.buildActivity(BSplashActivity.class, start).setup();
        Robolectric.buildActivity(BStartActivity.class, next(app)).setup();
        home = Robolectric.buildActivity(IHomeMainActivity.class, next(app)).setup();
        Intent play = next(app);
        assertEquals(PushPlayAcitvity.class.getName(), play.getComponent().getClassName());
        assertEquals(DOOR, ((PushBean) play.getSerializableExtra("pushBean")).getUid());
        // The play intent says it came from a doorbell push.
        assertEquals("doorbell", play.getStringExtra("doorbell"));
        // the auto-login's system mark differs from the stored one: the Messages tab gets its red point
        waitFor(() -> home.get().findViewById(R.id.ibv_message_point).getVisibility() == View.VISIBLE);
    }
}
