package pnv.pnv2.mk.addvideodoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class APCameraConnectTest {

    @After
    public void stop() throws InterruptedException {
        NativeCaller.StopPPPP("VSTA-100002-SIMAB");
        // the camera's last callbacks reach the screens while this test's looper still runs
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Activity open(String ssid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APCameraConnectActivity.class);
        intent.putExtra("AP_CURRENTSSID", ssid);
        Activity activity = Robolectric.buildActivity(APCameraConnectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** On a camera's hotspot, the simulated camera is reached, handed to the home screen to add, and the screen closes. */
    @Test
    public void cameraReachedThroughItsHotspotIsAdded() {
        Activity activity = open("\"@MC-VSTA-100002-SIMAB\"");

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent add = sent.get(sent.size() - 1);
        assertEquals("object.ipcam.client.camerainforeceiver", add.getAction());
        assertEquals(1, add.getIntExtra("camera_option", 0));
        assertEquals("VSTA-100002-SIMAB", add.getStringExtra("cameraid"));
        assertEquals("888888", add.getStringExtra("camera_pwd"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** On any other Wi-Fi the failure dialog offers to pick the hotspot by hand. */
    @Test
    public void otherWifiShowsTheFailureDialog() {
        Activity activity = open("HomeWiFi");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
