/*
 * Follows the dual-authentication security password from the settings screen to the camera and the
 * cloud. The test registers an account and a camera with VendorCloud on the StubServer and signs
 * in for an authkey. It adds the camera locally, marks the account's permission as camera_major,
 * binds a BridgeService built by Robolectric and waits for a P2P session before opening the
 * screen. Entering a password and pressing ok must finish the screen with result 1016 and leave
 * the password flag on in DualauthenticationData. The session, the local cameras and the authkey
 * are reset at the end.
 */
package pnv.pnv2.mk.dualauthentication.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class DualauthenticationPwdSettingTest {
    private static final String DID = "VSTA-100009-SIMPW";

    /** The main user's new security password goes to the camera, then to the cloud, and the screen closes with 1016. */
    @Test
    public void securityPasswordSetOnCameraAndCloud() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String me = VendorCloud.addAccount("major@test.example", "secret", null);
        VendorCloud.addCamera(me, DID, "Gate", "888888");
        MySharedPreferenceUtil.putString(app, "userid", me);
        // The authkey goes into LoginData's static field, which the app's cloud calls read, and
        // the test resets it to "-1" at the end.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);
        LocalCameraData.AddCamera("Gate", DID, "admin", "888888", "0", "0");
        DualauthenticationData.getInstance().putPermissionToLocal(DID, "camera_major");

        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        // Any bindService call to BridgeService is answered with this service's binder, so the
        // screen talks to the same instance the test created.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                service.onBind(new Intent()));
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        // Waits up to 300 × 10 ms = 3 s for connect state 1. If that state never comes, the loop
        // just ends and the later assertions fail.
        for (int i = 0; i < 300 && NativeCaller.GetP2PConnetState(DID) != 1; i++) {
            Thread.sleep(10);
        }

        Intent start = new Intent(app, DualauthenticationPwdSettingActivity.class).putExtra("cameraid", DID)
                .putExtra("camera_pwd", "888888").putExtra("camera_name", "Gate");
        Activity screen = Robolectric.buildActivity(DualauthenticationPwdSettingActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_2)).setText("Secure2024");
        screen.findViewById(R.id.ok).performClick();
        // Each round advances main-looper time by 100 ms and sleeps 10 ms of real time. This lets
        // both the camera's reply and the HTTP callbacks arrive, for at most 800 rounds.
        for (int i = 0; i < 800 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertTrue(screen.isFinishing());
        assertEquals(1016, shadowOf(screen).getResultCode());
        // The default passed is false, so this holds only if the flow actually stored the flag as
        // on.
        assertTrue(DualauthenticationData.getInstance().getDualauthenticationPwdOpen(app, DID, false));
        NativeCaller.StopPPPP(DID);
        LocalCameraData.clearAllData(null);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }
}
