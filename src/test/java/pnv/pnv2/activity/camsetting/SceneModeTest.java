/*
 * Tests the scene-mode screen's mode buttons and per-zone switches against linked cameras. The
 * first test saves a local camera, opens ISceneModeActivity on it, and checks the modeValue
 * preference, the camera's sensor answer, and that each mode remembers its own zone switch after
 * reopening. The second logs in through BLoginByDralenex against StubServer and VendorCloud, waits
 * for the home list to show the camera online, then checks that mode buttons and a tap on the zone
 * row change the arm status shown there. unlink undoes the shared state: the home screen, the
 * camera link, the saved cameras, the login key and the sensor callback.
 */
package pnv.pnv2.activity.camsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pnv.pnv2.activity.BLoginByDralenex;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.activity.ISceneModeActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utilss.GetCameraFunctionIntentServic;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class SceneModeTest {
    private static final String STAIRS = "VSTA-100031-SIMSM";
    /**
     * Set only by the login test; a non-null value tells unlink to tear down what that test
     * started.
     */
    private ActivityController<IHomeMainActivity> homeScreen;

    @After
    public void unlink() {
        if (homeScreen != null) {
            // The home screen is driven through pause, stop and destroy before the camera link is
            // stopped.
            homeScreen.pause().stop().destroy();
            CameraLink.settle(); // the home screen's camera and network threads end while this test's looper runs
            NativeCaller.StopPPPP(STAIRS);
            LocalCameraData.delCamera(STAIRS);
            // Resets the static login key so later tests do not start logged in.
            LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        }
        LocalCameraData.delCamera(CameraLink.DID);
        // The sensor callback is static on BridgeService and would otherwise keep feeding the
        // previous test's list.
        BridgeService.setCameraSensorStatusInterfaceToNull();
    }

    private static ISceneModeActivity open() {
        return open(CameraLink.DID);
    }

    private static ISceneModeActivity open(String did) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ISceneModeActivity.class)
                .putExtra("cameraid", did);
        ISceneModeActivity activity = Robolectric.buildActivity(ISceneModeActivity.class, intent).setup().get();
        CameraLink.settle();
        return activity;
    }

    /**
     * Row 0 is the first zone; in the first test Hall is the only saved camera.
     */
    private static String zoneStatus(ISceneModeActivity activity) {
        return zoneStatus(activity, 0);
    }

    /** Picking a mode is kept and sent to the linked camera, and each mode keeps its own on/off for its zone. */
    @Test
    public void modeIsKeptAndEachModeKeepsItsZoneSwitch() {
        Context app = RuntimeEnvironment.getApplication();
        // The camera is saved locally before the screen opens because the zone list is built from
        // the saved cameras.
        LocalCameraData.AddCamera("Hall", CameraLink.DID, "admin", "888888", "1", "0");
        LocalCameraData.getCurrentLinkCamera(CameraLink.DID);
        CameraLink.online();
        ISceneModeActivity activity = open();
        String on = app.getString(R.string.scene_zone_on);
        String off = app.getString(R.string.scene_zone_off);
        assertEquals(off, zoneStatus(activity));

        // the camera answers each sensor command it is sent with the arm status it now has
        final List<String> answered = new CopyOnWriteArrayList<>();
        // Collected into a copy-on-write list because the callback may run off the main thread
        // while the test reads the list.
        BridgeService.setCameraSensorStatusInterface((did, msg, type) -> answered.add(did + " " + msg));
        activity.findViewById(R.id.as_bsleepmode_igview).performClick();
        CameraLink.waitFor(() -> !answered.isEmpty());
        // The first answer must come from this camera and carry armsetstatus=0; the message
        // doubles as the failure text so a mismatch shows it.
        assertTrue(answered.get(0), answered.get(0).startsWith(CameraLink.DID + " armsetstatus=0;"));
        // Sleep mode is stored as 2 in modeValue, and home mode as 0, as checked after the second
        // click.
        assertEquals(2, MySharedPreferenceUtil.getInt(app, "modeValue", 0));
        assertEquals(off, zoneStatus(activity));
        ListView list = activity.findViewById(R.id.am_open_mode_listview);
        // getView with no recycled view builds a fresh row, whose zone_status click toggles the
        // zone for the current mode only.
        list.getAdapter().getView(0, null, list).findViewById(R.id.zone_status).performClick();
        assertEquals(on, zoneStatus(activity));
        activity.finish();

        ISceneModeActivity again = open();
        // Reopened in the same sleep mode, the zone still shows the on state it was given.
        assertEquals(on, zoneStatus(again));
        again.findViewById(R.id.as_bhomemode_igview).performClick();
        CameraLink.settle();
        assertEquals(0, MySharedPreferenceUtil.getInt(app, "modeValue", 0));
        // Home mode keeps its own switch, which was never changed and stays off.
        assertEquals(off, zoneStatus(again));
    }

    /**
     * From the login: a chosen mode puts the linked camera in the state its zone row shows, the home list
     * shows the camera so too, and a tap on the zone row turns the camera's arming over.
     */
    @Test
    public void aModeArmsTheCameraAsItsRowShowsTheHomeListAgreesAndATapOnTheRowTurnsItOver() {
        // StubServer must be running before the login screen sends its request and fetches the
        // account's cameras.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // BridgeService is bound by hand rather than through CameraLink.online, because here the
        // app links the camera itself after login.
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), bridge.onBind(new Intent()));
        String userid = VendorCloud.addAccount("sam@example.com", "sampass1", "sam@example.com");
        VendorCloud.addCamera(userid, STAIRS, "Stairs", "888888");
        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("sam@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("sampass1");
        login.findViewById(R.id.login_button).performClick();
        // A one-element array lets the lambda keep the intent it polled. Each poll consumes one
        // started activity, so those that are not the home screen are skipped.
        Intent[] started = new Intent[1];
        CameraLink.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && IHomeMainActivity.class.getName().equals(started[0].getComponent().getClassName()));
        homeScreen = Robolectric.buildActivity(IHomeMainActivity.class, started[0]).setup();
        ListView home = homeScreen.get().findViewById(R.id.index_list);
        String online = app.getString(R.string.pppp_status_online);
        // The home list reports the camera online only after the app's own link attempt succeeds.
        CameraLink.waitFor(() -> online.equals(homeStatus(home)));

        // the scene screen asks for the cameras' functions, which links the camera
        ISceneModeActivity scene = open(STAIRS);
        Intent functions;
        do {
            // Started services are consumed in order until the camera function service is found.
            functions = shadowOf(app).getNextStartedService();
        } while (!GetCameraFunctionIntentServic.class.getName().equals(functions.getComponent().getClassName()));
        // Robolectric does not run started services, so the intent service is built and its
        // handleIntent run here.
        Robolectric.buildIntentService(GetCameraFunctionIntentServic.class, functions).create().handleIntent();
        CameraLink.settle();
        ListView zones = scene.findViewById(R.id.am_open_mode_listview);
        // Finds the Stairs row by its zone_name, building each row view fresh.
        int row = 0;
        while (!"Stairs".contentEquals(((TextView) zones.getAdapter().getView(row, null, zones).findViewById(R.id.zone_name)).getText())) {
            row++;
        }
        // The home status joins the online text and the arm text with " · ".
        String armed = online + " · " + app.getString(R.string.index_armed);
        String disarmed = online + " · " + app.getString(R.string.index_disarmed);

        // Out-of-home mode must leave the camera armed and its zone row on; home mode must leave
        // it disarmed and the row off.
        scene.findViewById(R.id.as_bouthomemode_igview).performClick();
        CameraLink.waitFor(() -> armed.equals(homeStatus(home)));
        assertEquals(armed, homeStatus(home));
        assertEquals(app.getString(R.string.scene_zone_on), zoneStatus(scene, row));

        scene.findViewById(R.id.as_bhomemode_igview).performClick();
        CameraLink.waitFor(() -> disarmed.equals(homeStatus(home)));
        assertEquals(disarmed, homeStatus(home));
        assertEquals(app.getString(R.string.scene_zone_off), zoneStatus(scene, row));

        // A tap on the row while in home mode turns the camera's arming back to armed.
        zones.performItemClick(zones.getAdapter().getView(row, null, zones), row, row);
        CameraLink.waitFor(() -> armed.equals(homeStatus(home)));
        assertEquals(armed, homeStatus(home));
    }

    private static String zoneStatus(ISceneModeActivity activity, int row) {
        ListView list = activity.findViewById(R.id.am_open_mode_listview);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.zone_status)).getText().toString();
    }

    /** The home list's status text of the camera. */
    private static String homeStatus(ListView list) {
        // Builds each row fresh and matches index_item_did against STAIRS. It returns null while
        // the camera is not listed yet, which waitFor treats as not done.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (STAIRS.contentEquals(((TextView) row.findViewById(R.id.index_item_did)).getText())) {
                return ((TextView) row.findViewById(R.id.index_item_status)).getText().toString();
            }
        }
        return null;
    }
}
