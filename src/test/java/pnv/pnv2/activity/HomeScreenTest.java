package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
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

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import pnv.pnv2.client.R;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/** The home screen as the login opens it: tabs, the device list with the simulated cameras' status, the app update. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private ActivityController<IHomeMainActivity> homeScreen;
    private IHomeMainActivity home;
    private BridgeService bridge;
    private Intent homeIntent;
    private final List<String> daoStatus = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the host binds BridgeService for the home screen
        bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), bridge.onBind(new Intent()));
        bridge.setCameraMainDao(new CameraMainDao() {
            @Override
            public void setPPPPMsgNotifyData(String did, int msgType, int param) {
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
        String userid = VendorCloud.addAccount("eve@example.com", "evepass1", "eve@example.com");
        VendorCloud.addCamera(userid, "VSTA-100001-SIMAA", "Hall", "888888");

        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("eve@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("evepass1");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        ONLINE = app.getString(R.string.pppp_status_online);
        homeIntent = started[0];
        homeScreen = Robolectric.buildActivity(IHomeMainActivity.class, homeIntent).setup();
        home = homeScreen.get();
    }

    @After
    public void tearDown() {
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
        waitFor(() -> list.getAdapter().getCount() == 1 && ONLINE.equals(statusOf(list, 0)));
        assertEquals("Hall", ((TextView) row(list, 0).findViewById(R.id.index_item_name)).getText().toString());
    }

    @Test
    public void bridgeServiceFansTheStatusOutToTheHomeScreenAndAnotherRegisteredScreen() {
        ListView list = home.findViewById(R.id.index_list);
        waitFor(() -> list.getAdapter().getCount() == 1 && ONLINE.equals(statusOf(list, 0)));
        waitFor(() -> daoStatus.contains("VSTA-100001-SIMAA 0 2"));
    }

    @Test
    public void aCameraAddedByTheBroadcastIsListedOnlineAndADeletedOneLeavesTheList() {
        ListView list = home.findViewById(R.id.index_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        app.sendBroadcast(new Intent("object.ipcam.client.camerainforeceiver").setPackage(app.getPackageName())
                .putExtra("camera_option", 1).putExtra("cameraid", "VSTA-100003-SIMAC")
                .putExtra("camera_name", "Yard").putExtra("camera_pwd", "888888")
                .putExtra("camera_permission", "camera_major"));
        waitFor(() -> list.getAdapter().getCount() == 2 && ONLINE.equals(statusOf(list, rowOf(list, "VSTA-100003-SIMAC"))));
        assertEquals("Yard", ((TextView) row(list, rowOf(list, "VSTA-100003-SIMAC")).findViewById(R.id.index_item_name)).getText().toString());

        app.sendBroadcast(new Intent("com.setting.del").setPackage(app.getPackageName()).putExtra("DID", "VSTA-100001-SIMAA"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, rowOf(list, "VSTA-100003-SIMAC"));
    }

    @Test
    public void signingOutClosesTheHomeScreenOpensTheLoginAndTheNextStartDoesNotLogInAlone() {
        BridgeService.SignOut(home, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(BLoginByDralenex.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isLogin"));

        Robolectric.buildActivity(BStartActivity.class).setup();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BLoginByDralenex.class.getName(), started[0].getComponent().getClassName());
    }

    /** The self-updating build's check at the home screen's start: an optional update is noted, a forced one asked for. */
    @Test
    public void anOptionalUpdateIsNotedOnTheDeviceTabAndAForcedOneAskedForAtOnce() {
        Custom.isAppAutoUpdata = true;
        try {
            VendorCloud.publishApp("99.0.0", 9900, "Faster live view", false, new byte[]{1});
            home.getData();
            View notice = home.findViewById(R.id.index_update);
            waitFor(() -> notice.getVisibility() == View.VISIBLE);

            VendorCloud.publishApp("99.0.1", 9901, "Safer sign-in", true, new byte[]{1});
            home.getData();
            waitFor(() -> "Safer sign-in".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        } finally {
            Custom.isAppAutoUpdata = false;
        }
    }

    @Test
    public void smartDevicesFirstSyncedInThisSessionKeepTheirIdsAndTheSocketIsReportedOnline() throws Exception {
        // the account's socket (its id starts with a zero) and photo doorbell, added on another phone
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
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
                    added[0] += code == 200 ? 1 : 0;
                }
            });
        }
        waitFor(() -> added[0] == 2);

        // the next start syncs them onto this phone
        homeScreen.pause().stop().destroy();
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey; // as the next start's splash sets it
        homeScreen = Robolectric.buildActivity(IHomeMainActivity.class, homeIntent).setup();
        home = homeScreen.get();
        waitFor(() -> {
            SmartDevice plug = SmartDeviceManager.getInstance().getSmartDevice("0A0B0C0D0E0F");
            return plug != null && plug.getConnectStatus() == SmartDevice.OnlineStatus.device_online;
        });
        OneDev doorbell = DevLocationInfo.getAllDev(app).stream().filter(dev -> dev.ismac32).findFirst().get();
        assertEquals("0123456789ABCDEF0123456789ABCDEF", doorbell.getDeviceID());
        assertEquals(0x43, doorbell.type);
        assertEquals(1, doorbell.ver);
    }

    private String ONLINE;

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static int rowOf(ListView list, String did) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (did.equals(((TextView) row(list, i).findViewById(R.id.index_item_did)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static String statusOf(ListView list, int i) {
        return i < 0 ? null : ((TextView) row(list, i).findViewById(R.id.index_item_status)).getText().toString();
    }

    /** Lets the main looper and the worker threads run until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 200 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached in 10 s", reached);
    }
}
