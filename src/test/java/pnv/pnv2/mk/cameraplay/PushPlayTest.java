/*
 * Follows a tapped push from PushCallbackActivity, through LockAlarmActivity for alarm pushes, to
 * PushPlayAcitvity, and checks which source that screen plays. Before each test a login token and
 * the camera are stored, a session starts with the camera's password changed to the stored one,
 * and the bridge service is registered. tap() builds the push JSON with a chosen age and follows
 * the intents each screen starts. It keeps the play screen's controller in screen so it can be
 * destroyed before the next tap and after the test. The cloud test also starts a stub server
 * holding an account, the camera and a clip.
 */
package pnv.pnv2.mk.cameraplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.common.data.LoginData;

import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import pnv.pnv2.push.LockAlarmActivity;
import pnv.pnv2.push.PushCallbackActivity;
import pnv.pnv2.utilss.DatabaseUtil;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the model saves a thumbnail of the first frame as RGB_565
public class PushPlayTest {

    private static final String DID = "VSTA-100001-SIMAA";
    /**
     * Controller of the play screen opened last; both tap() and stop() destroy it.
     */
    private ActivityController<PushPlayAcitvity> screen;

    /** A signed-in user with the camera in the list; the camera has a password of its own. */
    @Before
    public void signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginTokenDB tokens = new LoginTokenDB(app);
        tokens.open();
        tokens.saveFristLoginToken("dralenex", "dralenex", "token1");
        tokens.close();
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        // Stored with password Door2024, the same password the simulated camera is given below.
        db.createCamera("Door", DID, "admin", "Door2024", "0", "1", "1", "0", "-1");
        db.close();
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        NativeCaller.PPPPUserSetting(DID, "", "", "", "", "admin", "Door2024");
        CameraPlayActivityTest.bindBridge();
        com.common.util.MySharedPreferenceUtil.putBoolean(app, "isexit", true);
        // Both flags are set before any push is tapped; PushConfig.pushFront is a static field.
        pnv.pnv2.push.console.PushConfig.pushFront = true;
    }

    @After
    public void stop() {
        screen.destroy();
        NativeCaller.PPPPUserSetting(DID, "", "", "", "", "admin", "888888");
        NativeCaller.StopPPPP(DID);
        // Resets the auth key that the cloud test sets through a sign-in.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    /** The user taps a push of the camera (an alarm one through the alarm screen's look button). */
    private PushPlayAcitvity tap(String event, String dz, long ageSeconds) throws Exception {
        if (screen != null) {
            screen.destroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        // time is in seconds: now minus ageSeconds, so 15 * 60 makes a push fifteen minutes old.
        JSONObject push = new JSONObject().put("uid", DID).put("alert", "Motion").put("event", event)
                .put("dz", dz).put("type", "0").put("tfcard", "1")
                .put("time", String.valueOf(System.currentTimeMillis() / 1000 - ageSeconds));
        // PushCallbackActivity reads the push from the contentGoogle extra and starts the next
        // screen, which the application shadow records.
        Robolectric.buildActivity(PushCallbackActivity.class, new Intent().putExtra("contentGoogle", push.toString())).setup();
        Intent opens = shadowOf(app).getNextStartedActivity();
        if (event.equals("alarm")) {
            // ShadowMediaPlayer needs media info for a data source before it can prepare it, so
            // the alarm sound is registered before LockAlarmActivity starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                    + R.raw.sensor_alarm), new ShadowMediaPlayer.MediaInfo());
            Robolectric.buildActivity(LockAlarmActivity.class, opens).setup().get().findViewById(R.id.look).performClick();
            opens = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PushPlayAcitvity.class.getName(), opens.getComponent().getClassName());
        screen = Robolectric.buildActivity(PushPlayAcitvity.class, opens).setup();
        return screen.get();
    }

    /** Up to a minute old the camera plays live; an older push goes to the cloud recording. */
    @Test
    public void aFreshPushPlaysLiveAnOlderOneTheCloud() throws Exception {
        PushPlayAcitvity activity = tap("notice", "1", 5);
        View loading = activity.findViewById(R.id.loading_view);
        CameraPlayActivityTest.await(() -> loading.getVisibility() == View.GONE);
        // While playing live, the live-video button is expected to be unclickable.
        assertFalse(activity.findViewById(R.id.video_btn).isClickable());

        activity = tap("notice", "1", 15 * 60);
        shadowOf(Looper.getMainLooper()).idle();
        // For the fifteen-minute-old push, the cloud button is the unclickable one and the live
        // button is clickable again.
        assertFalse(activity.findViewById(R.id.yun_video_btn).isClickable());
        assertTrue(activity.findViewById(R.id.video_btn).isClickable());
    }

    /** A fresh push of an alarm the camera recorded to the cloud plays live; the cloud button plays the cloud's clip. */
    @Test
    public void theCloudButtonPlaysTheClipTheCloudKeepsForAPush() throws Exception {
        StubServer.start();
        String me = VendorCloud.addAccount("push@test.example", "secret", null);
        VendorCloud.addCamera(me, DID, "Door", "Door2024");
        com.common.util.MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", me);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);
        // The clip starts 5 s ago, given in milliseconds, so it lines up with the push of the same
        // age tapped below.
        VendorCloud.addCloudClip(DID, (System.currentTimeMillis() / 1000 - 5) * 1000, 20, new byte[]{0, 0, 0, 1});

        PushPlayAcitvity activity = tap("notice", "18", 5);
        View cloud = activity.findViewById(R.id.yun_video_btn);
        assertTrue(cloud.isClickable());
        cloud.performClick();
        SeekBar progress = activity.findViewById(R.id.atp_seekbar);
        // Progress above 0 shows that the cloud clip is playing.
        CameraPlayActivityTest.await(() -> progress.getProgress() > 0);
    }

    /** A low-power camera has no cloud on this screen: an older push plays its SD-card record. */
    @Test
    public void anOlderPushOfACameraWithoutCloudPlaysItsSdRecord() throws Exception {
        // Marks the camera as low-power through a preference keyed by its id.
        com.common.util.MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), DID + "_SUPPORT_LOW_POWER", "1");
        PushPlayAcitvity activity = tap("alarm", "1", 15 * 60);
        SeekBar progress = activity.findViewById(R.id.atp_seekbar);
        CameraPlayActivityTest.await(() -> progress.getProgress() > 0);
        // The SD-card button is expected to be unclickable while its recording plays.
        assertFalse(activity.findViewById(R.id.tf_video_btn).isClickable());
    }
}
