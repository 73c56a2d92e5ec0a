/*
 * Brings a test's camera online under Robolectric and waits for its replies. online builds a
 * BridgeService and registers its binder, so any bindService call from a screen connects to it,
 * then starts the P2P link through NativeCaller and settles. settle and waitFor give the camera's
 * worker thread time to answer and run what it posted on the main looper. Tests call online before
 * opening a screen, and use waitFor for any state that arrives later.
 */
package pnv.pnv2.activity.camsetting;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import pnv.pnv2.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/** Binds BridgeService for the screens, brings the simulated camera online and waits for its replies. */
public final class CameraLink {
    public static final String DID = "VSTA-100001-SIMAA";

    public static void online() {
        online(DID);
    }

    public static void online(String did) {
        // The service is created directly so its onBind result can be handed to the shadow
        // application; this must happen before any screen calls bindService.
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class),
                service.onBind(new Intent()));
        NativeCaller.StartPPPP(did, "admin", "888888", 1, "", 0);
        settle();
    }

    /** Lets the stand-in's worker thread answer and the main looper run what it posted. */
    public static void settle() {
        // 20 rounds of a 20 ms sleep give roughly 400 ms of wall time, each followed by running
        // whatever the worker posted to the main looper.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends settling early.
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void waitFor(BooleanSupplier done) {
        // At most 100 settle rounds, about 40 s. A timeout returns silently, so the caller's
        // following assertion is what reports it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
        }
    }
}
