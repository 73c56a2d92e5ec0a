/*
 * Checks adding a camera through its own Wi-Fi hotspot. The Wi-Fi entry screen collects the
 * router's name and key and starts APCameraConnectActivity, which reaches the simulated camera,
 * passes it the router settings and broadcasts an add request. The bridge service is registered
 * for binding first, and the camera's Wi-Fi settings screen is opened afterwards to read back the
 * network it now holds. The second test opens the connect screen while the reported network is an
 * ordinary one. After each test the session is stopped, late callbacks are drained and any dialog
 * left showing is dismissed.
 */
package pnv.pnv2.mk.addvideodoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import pnv.pnv2.activity.SWifiSettingActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.smart.TSelectWiFiActivity;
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
        // the Wi-Fi screen's progress dialog would time out 60 s later, in whatever test runs then
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /**
     * The SSID extra names the network the phone is taken to be on.
     */
    private Activity open(String ssid) {
        return open(new Intent(RuntimeEnvironment.getApplication(), APCameraConnectActivity.class).putExtra("AP_CURRENTSSID", ssid));
    }

    /**
     * Two seconds of looper time after setup let the connect screen's delayed steps run before the
     * caller inspects it.
     */
    private Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(APCameraConnectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** On a camera's hotspot, the simulated camera is reached, given the router's Wi-Fi from the Wi-Fi entry, handed to the home screen to add, and the screen closes. */
    @Test
    public void cameraReachedThroughItsHotspotIsAdded() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(new Intent()));
        // The hotspot name is passed in quotes, the form in which Android's WifiInfo reports
        // SSIDs.
        Activity entry = Robolectric.buildActivity(TSelectWiFiActivity.class, new Intent(app, TSelectWiFiActivity.class)
                .putExtra("type", 4).putExtra("AP_CURRENTSSID", "\"@MC-VSTA-100002-SIMAB\"")).setup().get();
        ((EditText) entry.findViewById(R.id.add_step_input1)).setText("Router-5");
        ((EditText) entry.findViewById(R.id.add_step_input3)).setText("router123");
        entry.findViewById(R.id.add_step_next).performClick();
        // The connect screen is built from the intent the entry screen started, so it receives
        // every extra the entry put there.
        Activity activity = open(shadowOf(entry).getNextStartedActivity());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The add request is the last broadcast sent; earlier broadcasts are not checked.
        Intent add = sent.get(sent.size() - 1);
        assertEquals("object.ipcam.client.camerainforeceiver", add.getAction());
        // camera_option must be 1, and the id and password must match the camera that was reached.
        assertEquals(1, add.getIntExtra("camera_option", 0));
        assertEquals("VSTA-100002-SIMAB", add.getStringExtra("cameraid"));
        assertEquals("888888", add.getStringExtra("camera_pwd"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the camera now holds the router's network, as its Wi-Fi settings screen shows
        Activity wifi = Robolectric.buildActivity(SWifiSettingActivity.class, new Intent(app, SWifiSettingActivity.class)
                .putExtra("cameraid", "VSTA-100002-SIMAB").putExtra("camera_pwd", "888888")).setup().get();
        EditText name = wifi.findViewById(R.id.wifi_name);
        // Polls up to 100 times at 20 ms while idling, since the settings screen fills the field
        // only when the camera answers.
        for (int i = 0; i < 100 && !"Router-5".equals(name.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Router-5", name.getText().toString());
    }

    /** On any other Wi-Fi the failure dialog offers to pick the hotspot by hand. */
    @Test
    public void otherWifiShowsTheFailureDialog() {
        // "HomeWiFi" does not have the hotspot form used above, so the screen is expected to show
        // its failure dialog and stay open.
        Activity activity = open("HomeWiFi");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
