/*
 * Tests BasePermissionActivity's permission flow through Screen, a minimal subclass that counts
 * reqSuccess and reqFail calls. reqPermission returns true only when it starts a flow. answer
 * feeds the outcome back by replaying Robolectric's last recorded request into
 * onRequestPermissionsResult with one result. The tests cover a grant, a plain denial, the
 * rationale dialog shown before asking, and the settings dialog after a denial with no rationale.
 */
package pnv.pnv2.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class BasePermissionActivityTest {

    /** A screen of the app that asks for permissions (BStartActivity and ScanAddActivity do the same). */
    public static class Screen extends BasePermissionActivity {
        /**
         * Public-in-package counters that the tests read directly to see which branch ran.
         */
        int success;
        int fail;

        @Override
        public void reqSuccess() {
            success++;
        }

        @Override
        public void reqFail() {
            fail++;
        }
    }

    private Screen screen;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        shadow = shadowOf(screen);
    }

    /**
     * Reuses the last request's code and permission names, so the activity matches the result to
     * its own request. It sends exactly one result because each test asks for a single permission.
     */
    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{result});
    }

    @Test
    public void grantedRequestRunsTheActionAndAHeldPermissionIsNotAskedAgain() {
        // True means a flow started, and the system request is now recorded on the shadow.
        assertTrue(screen.reqPermission(Manifest.permission.CAMERA));
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // The application is also granted the permission, so later held-permission checks see it;
        // that is why the next CAMERA request returns false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, screen.success);

        // held now: nothing is asked and no flow starts
        assertFalse(screen.reqPermission(Manifest.permission.CAMERA));
        // a name the app does not ask for at run time is never requested
        assertFalse(screen.reqPermission(Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void deniedCameraReportsFailure() {
        screen.reqPermission(Manifest.permission.CAMERA);
        // a plain denial: the system would still show a rationale next time
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // With a rationale still available, a denial only calls reqFail once and shows no settings
        // dialog.
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(0, screen.success);
        assertEquals(1, screen.fail);
    }

    @Test
    public void rationaleDialogAsksTheSystemOnlyAfterConfirm() {
        // When a rationale is due, the screen shows its own dialog first and makes no system
        // request until the user confirms.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        screen.reqPermission(Manifest.permission.CAMERA);
        assertEquals(null, shadow.getLastRequestedPermission());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog text must include the camera permission's description string.
        String text = ((TextView) dialog.findViewById(R.id.edl_content)).getText().toString();
        assertTrue(text, text.contains(screen.getString(R.string.smart_permission_camera)));

        dialog.findViewById(R.id.edl_sure).performClick();
        // Runs the main looper so the request queued by the confirm click is recorded before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void neverAskAgainOffersTheAppSettings() {
        screen.reqPermission(Manifest.permission.CAMERA);
        // denied with "don't ask again": the system gives no rationale any more
        answer(PackageManager.PERMISSION_DENIED);
        // The shadow reports no rationale by default, so this denial is read as never-ask-again
        // and the settings dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), started.intent.getData().toString());
        // The settings screen is opened for this package's details with request code 4578.
        assertEquals(4578, started.requestCode);
    }
}
