/*
 * Runs ApConnectActivity, which sends the phone's own hotspot settings to a camera. The first test
 * sets the hotspot configuration, creates the bridge service, starts a session with the simulated
 * camera and marks it in LocalCameraData.LowerPowerDevices, then waits for the screen to finish. A
 * successful push must end with RESULT_OK and the camera's mark removed. The second test runs the
 * screen's timeout task on a plain thread, which raises the timeout dialog without waiting out the
 * real timer.
 */
package pnv.pnv2.mk.apconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.common.data.LocalCameraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pnv.pnv2.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class ApConnectActivityTest {
    private static final String DID = "VSTA-100008-SIMAP";

    /** The phone hotspot's name and key are sent to the online camera; on its answer the screen closes with RESULT_OK. */
    @Test
    public void hotspotSettingsPushedToTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiConfiguration ap = new WifiConfiguration();
        ap.SSID = "PhoneHotspot";
        ap.preSharedKey = "hotspot123";
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // setWifiApConfiguration is not in the public SDK, so it is called by reflection. The
        // screen later reads this name and key.
        WifiManager.class.getMethod("setWifiApConfiguration", WifiConfiguration.class).invoke(wifi, ap);

        Robolectric.buildService(BridgeService.class).create();
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        // Waits up to 300 × 10 ms, about 3 s, for connection state 1; the loop asserts nothing
        // itself.
        for (int i = 0; i < 300 && NativeCaller.GetP2PConnetState(DID) != 1; i++) {
            Thread.sleep(10);
        }
        LocalCameraData.LowerPowerDevices.put(DID, 1);

        Intent start = new Intent(app, ApConnectActivity.class).putExtra("cameraid", DID);
        Activity screen = Robolectric.buildActivity(ApConnectActivity.class, start).setup().get();
        // Up to 1500 rounds of idling plus a 10 ms sleep, roughly 15 s, because the camera's reply
        // arrives on another thread.
        for (int i = 0; i < 1500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(LocalCameraData.LowerPowerDevices.containsKey(DID));
        NativeCaller.StopPPPP(DID);
    }

    /** No answer within the wait: the timer's task raises the timeout dialog on the main thread. */
    @Test
    public void noAnswerRaisesTheTimeoutDialog() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApConnectActivity.class).putExtra("cameraid", DID);
        ActivityController<ApConnectActivity> c = Robolectric.buildActivity(ApConnectActivity.class, start).setup();
        ApConnectActivity screen = c.get();
        // SearchTimeOutTask is an inner class of the screen, so it is built on this instance.
        // Joining the thread before idling ensures that whatever it posted is already queued.
        Thread timer = new Thread(screen.new SearchTimeOutTask());
        timer.start();
        timer.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Takes the screen through pause, stop and destroy once the dialog has been checked.
        c.pause().stop().destroy();
    }
}
