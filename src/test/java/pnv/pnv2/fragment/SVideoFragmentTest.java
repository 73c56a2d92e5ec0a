/*
 * Drives the video-settings fragment against a simulated camera session and reads back what the
 * camera received through SimProbe. The bridge service is created directly and registered as the
 * service that any bindService call for it reaches. The camera session is started before the
 * fragment is attached, so the fragment finds it connected. Between steps, idle() gives the main
 * looper and other threads time to exchange callbacks, and the session is stopped after each test.
 */
package pnv.pnv2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.SimProbe;

@RunWith(RobolectricTestRunner.class)
public class SVideoFragmentTest {

    private static final String DID = "VSTA-100002-SIMAB";

    @After
    public void stop() {
        NativeCaller.StopPPPP(DID);
    }

    /**
     * Runs ten rounds of 200 ms of main-looper time plus a real 50 ms sleep. That is about 2 s of
     * looper time and half a second of wall time, so replies arriving on other threads get posted
     * and then run.
     */
    private void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** In the settings' video tab, brightness and flip reach the camera, and the H.264/H.265 switch closes settings for the reboot. */
    @Test
    public void videoTabSetsBrightnessFlipAndFormat() {
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        // Without this registration, a bind to BridgeService from the fragment would not be
        // connected to the service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class),
                service.onBind(new Intent()));
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SVideoFragment fragment = new SVideoFragment(DID, "888888", 2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();

        SeekBar bright = fragment.getView().findViewById(R.id.seekbar_1);
        // setProgress alone does not end a drag, so the test calls onStopTrackingTouch itself. The
        // value 200 is then expected on the camera as vbright.
        bright.setProgress(200);
        fragment.onStopTrackingTouch(bright);
        fragment.getView().findViewById(R.id.csvv_vertical_tb).performClick();
        // The brightness and flip requests go out asynchronously, so the looper is idled before
        // either is read back.
        idle();
        assertEquals("200", SimProbe.param(DID, "vbright"));
        assertEquals("1", SimProbe.param(DID, "flip"));

        // The format switch asks for confirmation first. Confirming is expected to set result code
        // 1010 on the host and finish it.
        fragment.getView().findViewById(R.id.csvv_mode_seting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.edl_sure).performClick();
        assertEquals(1010, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
    }
}
