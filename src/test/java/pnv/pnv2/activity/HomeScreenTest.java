/*
 * Drives the home screen end to end under Robolectric against the stub server. Each test gets a
 * fresh account with one simulated camera, logs in on the login screen, and opens the home screen
 * that the login starts. BridgeService is built by hand and given to every bindService. An
 * anonymous CameraMainDao on it records each status notify as "did msgType param" in daoStatus, so
 * tests can check which status reports came and in what order. Tests act through clicks,
 * broadcasts, the simulated probe and direct cloud calls, then wait with waitFor. logInAgain
 * stands for a next start on the same phone.
 */
package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import pnv.pnv2.client.R;
import pnv.pnv2.fragment.SControlFragment;
import pnv.pnv2.mk.dualauthentication.set.DualauthenticationPwdSettingActivity;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.rzi.AddRZIRemoteControlActivity;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utilss.DatabaseUtil;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.SimProbe;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/** The home screen as the login opens it: tabs, the device list with the simulated cameras' status, the app update. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private ActivityController<IHomeMainActivity> homeScreen;
    private IHomeMainActivity home;
    /**
     * The counter is static because JUnit builds a new instance for each test, so the accounts
     * become eve1, eve2 and so on within one run of the class.
     */
    private static int accounts;
    private String account;
    private String userid;
    private BridgeService bridge;
    /**
     * Notifies may be added from other threads while the test thread reads the list in waitFor. A
     * copy-on-write list allows both without locking.
     */
    private final List<String> daoStatus = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the host binds BridgeService for the home screen
        bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), bridge.onBind(new Intent()));
        // Only the status notify is recorded; video, command and parameter callbacks are ignored.
        bridge.setCameraMainDao(new CameraMainDao() {
            @Override
            public void setPPPPMsgNotifyData(String did, int msgType, int param) {
                // For example, msgType 0 with param 2 for the first camera becomes
                // "VSTA-100001-SIMAA 0 2", the string the fan-out test waits for.
                daoStatus.add(did + " " + msgType + " " + param);
            }

            @Override
            public void setVideoData(String did, byte[] videoBuffer, int h264Data, int len, int width, int height,
                    int type, int offset, int timestamp) {
            }

            @Override
            public void setCallBackTransCMDString(String result, String uid, String cmd, String volume,
                    String playstate, String nightLight, String fileNO, String currentTemp, String currentRh,
                    String currentPower, String currentCharge) {
            }

            @Override
            public void CallBack_CameraStatusParams(String did, String deviceModel, String deviceSN, String macAddress) {
            }
        });
        // an account of its own for each test, as the tests add cameras to it
        account = "eve" + ++accounts + "@example.com";
        // The returned userid is what later tests pass to addCamera to give this account more
        // cameras.
        userid = VendorCloud.addAccount(account, "evepass1", account);
        VendorCloud.addCamera(userid, "VSTA-100001-SIMAA", "Hall", "888888");

        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        // The row's status text is localized, so the online label is read from the resources
        // rather than written out.
        ONLINE = app.getString(R.string.pppp_status_online);
        logIn();
    }

    /** Logs in on the login screen and opens the home screen it starts. */
    private void logIn() {
        // The login is answered over the stub server, so the home screen's intent arrives later.
        // The wait pops started activities until one targets the home screen and drops anything
        // started before it.
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText("evepass1");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && new ComponentName(app, IHomeMainActivity.class).equals(started[0].getComponent()));
        // The screen is built from the started intent so it gets the login's extras.
        homeScreen = Robolectric.buildActivity(IHomeMainActivity.class, started[0]).setup();
        home = homeScreen.get();
    }

    /** The next start of the app: the home screen closes and the user logs in again. */
    private void logInAgain() {
        // The current home screen is closed before logging in again, so only the newly opened one
        // is in use afterwards, as after a restart.
        homeScreen.pause().stop().destroy();
        logIn();
    }

    @After
    public void tearDown() {
        // Skipped when the screen is already destroyed, so the controller does not run its closing
        // lifecycle a second time.
        if (!home.isDestroyed()) {
            homeScreen.pause().stop().destroy();
        }
        // lets the camera and network threads settle while this test's looper still runs
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1"; // onDestroy clears it; the next start's splash sets this
    }

    @Test
    public void theTabsSwitchPagesAndTheDeviceTabListsTheAccountsCameraOnline() {
        ViewPager pager = home.findViewById(R.id.am_viewpager);
        View toolbar = home.findViewById(R.id.ahm_toolbar_linear);
        home.findViewById(R.id.ibv_message).performClick();
        // idle() runs the tasks the click posted before the pager's page is read. The same is done
        // after each tab click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, toolbar.getVisibility());
        home.findViewById(R.id.ibv_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.ibv_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        ListView list = home.findViewById(R.id.index_list);
        // The count alone is not enough: the status text turns online only after the camera
        // connects.
        waitFor(() -> list.getAdapter().getCount() == 1 && ONLINE.equals(statusOf(list, 0)));
        assertEquals("Hall", ((TextView) row(list, 0).findViewById(R.id.index_item_name)).getText().toString());

        // the phone turned: the screen is rebuilt with its pages and still lists the camera
        home = homeScreen.recreate().get();
        // After recreate the old list view belongs to the destroyed activity, so the list is
        // looked up again. Its adapter may still be null when the first check runs.
        ListView turned = home.findViewById(R.id.index_list);
        waitFor(() -> turned.getAdapter() != null && turned.getAdapter().getCount() == 1);
    }

    @Test
    public void bridgeServiceFansTheStatusOutToTheHomeScreenAndAnotherRegisteredScreen() {
        ListView list = home.findViewById(R.id.index_list);
        waitFor(() -> list.getAdapter().getCount() == 1 && ONLINE.equals(statusOf(list, 0)));
        // The DAO registered on the bridge must receive the same online report (msgType 0, param
        // 2) that the list shows.
        waitFor(() -> daoStatus.contains("VSTA-100001-SIMAA 0 2"));
    }

    @Test
    public void aCameraAddedByTheBroadcastIsListedOnlineAndADeletedOneLeavesTheList() {
        ListView list = home.findViewById(R.id.index_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // setPackage limits the broadcast to this app. camera_option 1 with id, name, password and
        // permission adds a camera, as the rows below show.
        app.sendBroadcast(new Intent("object.ipcam.client.camerainforeceiver").setPackage(app.getPackageName())
                .putExtra("camera_option", 1).putExtra("cameraid", "VSTA-100003-SIMAC")
                .putExtra("camera_name", "Yard").putExtra("camera_pwd", "888888")
                .putExtra("camera_permission", "camera_major"));
        // rowOf gives -1 until the row exists, and statusOf gives null for -1, so the condition
        // stays false instead of throwing.
        waitFor(() -> list.getAdapter().getCount() == 2 && ONLINE.equals(statusOf(list, rowOf(list, "VSTA-100003-SIMAC"))));
        assertEquals("Yard", ((TextView) row(list, rowOf(list, "VSTA-100003-SIMAC")).findViewById(R.id.index_item_name)).getText().toString());

        app.sendBroadcast(new Intent("com.setting.del").setPackage(app.getPackageName()).putExtra("DID", "VSTA-100001-SIMAA"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // After the first camera is deleted, the added camera moves from row 1 to row 0.
        assertEquals(0, rowOf(list, "VSTA-100003-SIMAC"));
    }

    @Test
    public void signingOutClosesTheHomeScreenOpensTheLoginAndTheNextStartDoesNotLogInAlone() {
        // Signing out must finish the home screen and start the login screen with isLogin set to
        // "1".
        BridgeService.SignOut(home, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(BLoginByDralenex.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isLogin"));

        // The start screen must now open the login screen, not the home screen, which shows the
        // sign-out removed the automatic login.
        Robolectric.buildActivity(BStartActivity.class).setup();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BLoginByDralenex.class.getName(), started[0].getComponent().getClassName());
    }

    /** The self-updating build's check at the home screen's start: an optional update is noted, a forced one asked for. */
    @Test
    public void anOptionalUpdateIsNotedOnTheDeviceTabAndAForcedOneAskedForAtOnce() {
        // The static flag is set only for this test, and finally clears it so later tests in the
        // same JVM do not run the update check.
        Custom.isAppAutoUpdata = true;
        try {
            // The last flag is false here and true for the next release; that flag alone separates
            // the optional update from the forced one.
            VendorCloud.publishApp("99.0.0", 9900, "Faster live view", false, new byte[]{1});
            // getData is called directly to run the check again without restarting the screen.
            home.getData();
            View notice = home.findViewById(R.id.index_update);
            waitFor(() -> notice.getVisibility() == View.VISIBLE);

            VendorCloud.publishApp("99.0.1", 9901, "Safer sign-in", true, new byte[]{1});
            home.getData();
            // getMessage returns a CharSequence, hence contentEquals.
            waitFor(() -> "Safer sign-in".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        } finally {
            Custom.isAppAutoUpdata = false;
        }
    }

    @Test
    public void smartDevicesFirstSyncedInThisSessionKeepTheirIdsAndTheSocketIsReportedOnline() throws Exception {
        // the account's socket (its id starts with a zero) and photo doorbell, added on another phone
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // Each pair is a device id and its type. The doorbell's id carries two '#'-separated
        // fields. The asserts below expect the part before the first '#' as its id, type 0x43 (67)
        // and ver 1.
        String[][] devices = {{"0A0B0C0D0E0F", "WS01"}, {"0123456789ABCDEF0123456789ABCDEF#67#1", "D1"}};
        int[] added = new int[1];
        for (String[] device : devices) {
            JSONObject body = new JSONObject().put("authkey", authkey).put("did", device[0]).put("type", device[1])
                    .put("info", new JSONObject().put("name", device[1]).put("password", "devpwd"));
            VscamApi.L().runPost("https://api.device-cloud.example/device/add", body.toString(), new ApiCallBack() {
                @Override
                public void onFailure(String msg) {
                }

                @Override
                public void onResponse(int code, String json) {
                    // Only 200 responses count, so if either add fails, the wait for two times
                    // out.
                    added[0] += code == 200 ? 1 : 0;
                }
            });
        }
        waitFor(() -> added[0] == 2);

        // the next start syncs them onto this phone
        logInAgain();
        // The plug must be known to the manager under its id with the leading zero and also be
        // marked online.
        waitFor(() -> {
            SmartDevice plug = SmartDeviceManager.getInstance().getSmartDevice("0A0B0C0D0E0F");
            return plug != null && plug.getConnectStatus() == SmartDevice.OnlineStatus.device_online;
        });
        // The ismac32 flag picks out the doorbell; get() throws if no such device was stored.
        OneDev doorbell = DevLocationInfo.getAllDev(app).stream().filter(dev -> dev.ismac32).findFirst().get();
        assertEquals("0123456789ABCDEF0123456789ABCDEF", doorbell.getDeviceID());
        assertEquals(0x43, doorbell.type);
        assertEquals(1, doorbell.ver);
    }

    /** An unplugged camera shows offline on the home list, and online again once plugged back. */
    @Test
    public void anUnpluggedCameraShowsOfflineAndOnlineOncePluggedBack() {
        String did = "VSTA-100013-SIMOF";
        VendorCloud.addCamera(userid, did, "Shed", "888888");
        // The camera was added on the cloud after the first login, so a new login is needed to
        // bring it onto the phone.
        logInAgain();
        ListView list = home.findViewById(R.id.index_list);
        waitFor(() -> ONLINE.equals(statusOf(list, rowOf(list, did))));
        SimProbe.plug(did, false);
        try {
            // finally plugs the simulated camera back in even if the wait fails, so later tests
            // find it plugged.
            waitFor(() -> app.getString(R.string.device_not_on_line).equals(statusOf(list, rowOf(list, did))));
        } finally {
            SimProbe.plug(did, true);
        }
        waitFor(() -> ONLINE.equals(statusOf(list, rowOf(list, did))));
    }

    /** A camera reset to its factory password, whose hotspot is in range, gets the account's password back. */
    @Test
    public void aResetCameraInRangeGetsTheAccountsPasswordBackAndRestarts() {
        String did = "VSTA-100012-SIMRS";
        VendorCloud.addCamera(userid, did, "Gate", "Gate2024");
        logInAgain();
        // The first login only stores the camera on the phone; no hotspot is in the scan results
        // yet.
        waitFor(() -> rowOf(home.findViewById(R.id.index_list), did) >= 0);

        // Android returns Wi-Fi scan results only with location permission, so it is granted
        // before the scan results are set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ScanResult hotspot = new ScanResult();
        // The hotspot is named after the camera id with the IPC- prefix.
        hotspot.SSID = "IPC-" + did;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(hotspot));
        // The second login runs with the hotspot in range.
        logInAgain();
        // the camera takes the account's password, restarts (4) and is online again with it (2)
        waitFor(() -> daoStatus.lastIndexOf(did + " 0 2") > daoStatus.indexOf(did + " 0 4")
                && daoStatus.contains(did + " 0 4"));
    }

    /** A camera added through the add form is the user's main camera at the next login (a new phone) and takes a security password. */
    @Test
    public void aCameraAddedThroughTheAddFormTakesASecurityPasswordAfterTheNextLogin() {
        String did = "VSTA-100011-SIMPA";
        app.sendBroadcast(new Intent("object.ipcam.client.camerainforeceiver").setPackage(app.getPackageName())
                .putExtra("camera_option", 1).putExtra("cameraid", did).putExtra("camera_name", "Yard")
                .putExtra("camera_pwd", "888888").putExtra("camera_permission", "camera_general"));
        // The success toast confirms the camera was added through the form.
        waitFor(() -> app.getString(R.string.add_netcamer_sucess).equals(ShadowToast.getTextOfLatestToast()));
        homeScreen.pause().stop().destroy();
        // Deleting the local row leaves the camera only on the cloud, so the next login finds it
        // as a new phone would.
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        db.deleteCamera(did);
        db.close();
        logIn();
        waitFor(() -> NativeCaller.GetP2PConnetState(did) == 1);

        // The screen starts from password 888888; the new password is typed into et_2.
        Intent start = new Intent(app, DualauthenticationPwdSettingActivity.class).putExtra("cameraid", did)
                .putExtra("camera_pwd", "888888").putExtra("camera_name", "Yard");
        Activity screen = Robolectric.buildActivity(DualauthenticationPwdSettingActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_2)).setText("Secure2024");
        screen.findViewById(R.id.ok).performClick();
        waitFor(screen::isFinishing);
        // The setting screen closes with result code 1016.
        assertEquals(1016, shadowOf(screen).getResultCode());
        // Reconnecting with the new password gives state 1 only if the simulated camera took it.
        NativeCaller.StartPPPP(did, "admin", "Secure2024", 1, "", 0);
        assertEquals(1, NativeCaller.GetP2PConnetState(did));
    }

    /** A device-list refresh deletes the camera that another phone removed, also when the account gained another one. */
    @Test
    public void aRefreshDeletesACameraRemovedOnAnotherPhoneWhenAnotherWasAdded() throws Exception {
        String gone = "VSTA-100001-SIMAA";
        String added = "VSTA-100012-SIMQB";
        ListView list = home.findViewById(R.id.index_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        int[] deleted = new int[1];
        // The first camera is deleted on the cloud directly with this session's key, as another
        // phone would.
        JSONObject body = new JSONObject().put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW).put("did", gone);
        VscamApi.L().runPost("https://api.vendor.example/device/v2/delete", body.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onResponse(int code, String json) {
                // Only the response code is kept, and the wait needs 200.
                deleted[0] = code;
            }
        });
        waitFor(() -> deleted[0] == 200);
        // A second camera is added on the cloud before the refresh, so the refresh sees one camera
        // gone and one new.
        VendorCloud.addCamera(userid, added, "Garage", "888888");

        // the refresh a new auth key starts
        app.sendBroadcast(new Intent("object.ipcam.client.camerainforeceiver").setPackage(app.getPackageName())
                .putExtra("camera_option", 10));
        // The added camera must appear and the deleted one must leave in the same refresh.
        waitFor(() -> rowOf(list, added) >= 0 && rowOf(list, gone) < 0);
        // Exactly one row remains: the old camera is gone and the new one is not listed twice.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** An accessory paired from a camera's control page is listed there and stored. */
    @Test
    public void anAccessoryPairedFromTheControlPageIsListedAndStored() {
        String did = "VSTA-100001-SIMAA";
        // The control page is opened only once the camera is connected.
        waitFor(() -> NativeCaller.GetP2PConnetState(did) == 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SControlFragment page = new SControlFragment(did, "Hall", "888888", "0", 1);
        // commitNow attaches the fragment at once, so getView is not null on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The simulated camera is given an accessory to report when pairing runs.
        SimProbe.pairing(did, "AA BB CC DD EE FF 00 11 80 01", "Door sensor");
        page.getView().findViewById(R.id.csvc_add_controlpart_tv).performClick();
        // The fragment starts the add screen through its host activity, so the request is read
        // from the host.
        Intent add = shadowOf(host).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(AddRZIRemoteControlActivity.class, add).setup().get().findViewById(R.id.rzi_add_ok).performClick();

        ListView list = page.getView().findViewById(R.id.csvv_controlpart_list);
        // The paired accessory must show on the control page's own list.
        waitFor(() -> list.getAdapter().getCount() == 1);
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        // It must also be stored in the local database under the camera's id.
        Cursor stored = db.findRZIZIGBEEDev(did);
        assertEquals(1, stored.getCount());
        stored.close();
        db.close();
    }

    /**
     * Filled in setUp because it needs the application's resources.
     */
    private String ONLINE;

    /**
     * Builds a fresh row view from the adapter, so it works even when the list has not laid out
     * its children. The row is not attached to the list.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * A linear search on the row's id text; -1 when no row has that id.
     */
    private static int rowOf(ListView list, String did) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (did.equals(((TextView) row(list, i).findViewById(R.id.index_item_did)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The row's connection status, without the arming (" · Disarmed") that a camera known to have sensors adds once it answers. */
    private static String statusOf(ListView list, int i) {
        // Keeps the text before the first " · ", so "status · Disarmed" becomes "status". A row
        // index below 0 gives null.
        return i < 0 ? null : ((TextView) row(list, i).findViewById(R.id.index_item_status)).getText().toString().split(" · ")[0];
    }

    /** Lets the main looper and the worker threads run until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        boolean reached = holds(condition);
        for (int i = 0; i < 200 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            reached = holds(condition);
        }
        assertTrue("condition not reached in 10 s", reached);
    }

    /** A list read while the home screen's threads change it is read again on the next round. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (IndexOutOfBoundsException listChanging) {
            return false;
        }
    }
}
