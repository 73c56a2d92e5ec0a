/*
 * Opens CameraPlayActivity with the extras the home screen passes and checks, through the
 * simulated camera, that video, snapshots, PTZ, presets and a baby camera's readings all work.
 * Both tests first register the bridge service for binding, start a session and change the
 * camera's password, then build the screen. await() is the common wait: it advances the looper and
 * sleeps until a condition holds or the rounds run out. Both helpers are static because
 * PushPlayTest uses them too.
 */
package pnv.pnv2.mk.cameraplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.SimProbe;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the snapshot is an RGB_565 bitmap
public class CameraPlayActivityTest {

    private static final String DID = "VSTA-100001-SIMAA";

    /**
     * Sets the simulated camera's password back to 888888 before stopping, since each test changes
     * it.
     */
    @After
    public void stop() {
        NativeCaller.PPPPUserSetting(DID, "", "", "", "", "admin", "888888");
        NativeCaller.StopPPPP(DID);
    }

    /** The bridge service as the system binds it for the screen. */
    static void bindBridge() {
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class),
                service.onBind(new Intent()));
    }

    /**
     * Up to 100 rounds of 100 ms of looper time and a 50 ms sleep, which is about 10 s of looper
     * time and 5 s of wall time. The final check fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The home screen's extras for an online camera: frames end the loading, a snapshot is saved, PTZ and a preset reach the camera. */
    @Test
    public void liveViewStreamsSnapsTurnsAndUsesAPreset() {
        bindBridge();
        // connected by the home screen, with the factory password changed (else the screen asks for that first)
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        // The new password, Door2024, is what the intent hands to the screen as camera_pwd.
        NativeCaller.PPPPUserSetting(DID, "", "", "", "", "admin", "Door2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayActivity.class);
        intent.putExtra("camera_name", "Door");
        intent.putExtra("cameraid", DID);
        intent.putExtra("camera_user", "admin");
        intent.putExtra("camera_pwd", "Door2024");
        intent.putExtra("camera_type", 1);
        intent.putExtra("enterFlag", "play");
        intent.putExtra("pppp_status", 2);
        CameraPlayActivity activity = Robolectric.buildActivity(CameraPlayActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.loading_view);
        // The loading view is expected to hide once frames arrive.
        await(() -> loading.getVisibility() == View.GONE);

        // The snapshot folder under DCIM is named by Eye4StringUtils.getString("Pnv2"), and the
        // test waits for any file to appear in it.
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                pnv.pnv2.utils.Eye4StringUtils.getString("Pnv2"));
        activity.takePhoto();
        await(() -> dcim.list() != null && dcim.list().length > 0);

        // Any PTZ command reaching the camera is enough here; its value is not checked.
        activity.panMove(0, true);
        await(() -> !SimProbe.param(DID, "ptz_command").isEmpty());

        // Opens the preset grid. The first tap on item 0 must send command 30.
        activity.findViewById(R.id.take_pan_btn).performClick();
        GridView presets = activity.findViewById(R.id.preset_view);
        presets.performItemClick(null, 0, 0);
        await(() -> "30".equals(SimProbe.param(DID, "ptz_command")));
        // The second tap is made only once a thumbnail path exists for preset 1, and command 31 is
        // then expected.
        await(() -> activity.getPanCallBack().getPresetBitmapFilePath(1) != null);
        presets.performItemClick(null, 0, 0);
        await(() -> "31".equals(SimProbe.param(DID, "ptz_command")));
    }

    /** A baby camera's temperature, humidity and battery, polled by the live view, show in its readings line. */
    @Test
    public void aBabyCamerasReadingsShowOnTheLiveView() {
        RuntimeEnvironment.getApplication().getSharedPreferences("system_firm", Context.MODE_PRIVATE)
                .edit().putString(DID, "48.59.1.20").commit(); // as the home screen keeps the camera's firmware
        bindBridge();
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        NativeCaller.PPPPUserSetting(DID, "", "", "", "", "admin", "Baby2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayActivity.class)
                .putExtra("camera_name", "Nursery").putExtra("cameraid", DID).putExtra("camera_user", "admin")
                .putExtra("camera_pwd", "Baby2024").putExtra("pppp_status", 2);
        CameraPlayActivity activity = Robolectric.buildActivity(CameraPlayActivity.class, intent).setup().get();
        TextView readings = activity.findViewById(R.id.camera_baby_tv);
        await(() -> readings.getText().length() > 0);
        // Checks the layout of the line: temperature in °C, then humidity and battery as
        // percentages, separated by two spaces.
        assertEquals("25°C  50%  90%", readings.getText().toString());
        activity.backFinish(); // ends the polling
    }
}
