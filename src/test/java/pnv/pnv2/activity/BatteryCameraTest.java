/*
 * Checks how the home screen handles one battery camera in three cases: a login where the phone
 * already stored the camera's firmware, a login where the firmware arrives only from the simulated
 * camera, and a later start through the start screen. Each test logs in against the stub server
 * with an account that owns the camera. It opens the home screen that the login starts, then waits
 * on the static low-power map and the simulated connection state. Those maps, the simulated probe,
 * the login key and the red-point helper all outlive a test, so tearDown puts each of them back.
 */
package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pnv.pnv2.client.R;
import pnv.pnv2.mvp.helper.MsgFireareHelper;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.SimProbe;

/** A battery (BMW, BMG) camera on the home screen as the login or the next start opens it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryCameraTest {
    /**
     * All three tests add this same camera id, and every reset in tearDown is keyed on it.
     */
    private static final String DID = "VSTA-100002-SIMAB";
    /**
     * BMW and BMG are the sys_ver values the simulated camera reports. The first two tests use BMW
     * and the third uses BMG.
     */
    private static final String BMW = "48.101.220.1";
    private static final String BMG = "10.103.220.1";
    private ActivityController<IHomeMainActivity> homeScreen;
    private BridgeService bridge;

    @After
    public void tearDown() {
        // homeScreen holds the screen opened last. In the third test that is the second home
        // screen, because the first is destroyed inside the test.
        homeScreen.pause().stop().destroy();
        NativeCaller.StopPPPP(DID);
        // SimProbe keeps the value that logInWithTheCamera set, so it is put back here before a
        // later test reads this camera's sys_ver.
        SimProbe.set(DID, "sys_ver", "48.65.1.20");
        // The next test waits on containsKey for this id, so an entry left behind would let that
        // wait pass before its own session adds the camera.
        LocalCameraData.LowerPowerDevices.remove(DID);
        // This is the same value HomeScreenTest restores for the static auth key.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        // a next start's auto-login keeps the server's system mark in the helper, which outlives this test's app
        MsgFireareHelper.getHelper(RuntimeEnvironment.getApplication()).setRedPointString("");
    }

    /** It is handed over as low-power: its wake report is kept, and a session timeout reconnects it. */
    @Test
    public void itsWakeIsKeptAndATimeoutReconnectsIt() {
        // the firmware the camera reported in an earlier session
        RuntimeEnvironment.getApplication().getSharedPreferences("system_firm", Context.MODE_PRIVATE)
                .edit().putString(DID, BMW).commit();
        // The stored firmware and the reported firmware are the same BMW value.
        logInWithTheCamera("bat@example.com", BMW);
        wakeAndTimeOut();
    }

    /** On a new phone its firmware arrives in the session: it is entered as low-power then, and a timeout reconnects it. */
    @Test
    public void onANewPhoneItIsEnteredWhenItsFirmwareArrives() {
        // Nothing is stored in system_firm here, so only the firmware the simulated camera reports
        // during the session can get the camera into the low-power map.
        logInWithTheCamera("bat2@example.com", BMW);
        wakeAndTimeOut();
    }

    /**
     * At the next start a 4G battery camera is listed and connected, also where the home screen has
     * read the stored cameras only after the camera service connected (as on a slow phone).
     */
    @Test
    public void atTheNextStartA4GBatteryCameraIsListedAndConnected() {
        logInWithTheCamera("bat3@example.com", BMG);
        // The camera must be stored and connected before the home screen closes, so the next start
        // has it in the stored cameras.
        HomeScreenTest.waitFor(() -> NativeCaller.GetP2PConnetState(DID) == 1); // stored, then connected
        // Closing the first home screen stands for leaving the app before the next start.
        homeScreen.pause().stop().destroy();

        Application app = RuntimeEnvironment.getApplication();
        // The start screen logs in by itself with the stored login. The wait below pops started
        // activities until it finds the home screen, and drops any other screen started first.
        Robolectric.buildActivity(BStartActivity.class).setup();
        Intent[] started = new Intent[1];
        HomeScreenTest.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && new ComponentName(app, IHomeMainActivity.class).equals(started[0].getComponent()));
        // the camera list is held while the home screen starts, so its read of the stored cameras ends last
        synchronized (LocalCameraData.class) {
            // setup() runs create, start and resume on this thread. Any other thread that tries to
            // lock LocalCameraData.class blocks until the synchronized block exits.
            homeScreen = Robolectric.buildActivity(IHomeMainActivity.class, started[0]).setup();
        }
        ListView list = homeScreen.get().findViewById(R.id.index_list);
        // The test passes only if the new screen lists exactly the one camera and the simulated
        // connection is up again.
        HomeScreenTest.waitFor(() -> list.getAdapter().getCount() == 1 && NativeCaller.GetP2PConnetState(DID) == 1);
    }

    /**
     * Starts the stub server and binds a freshly built BridgeService. It sets the camera's
     * firmware before the account gets the camera, logs in on the login screen, and opens the home
     * screen from the intent the login starts. bridge and homeScreen are kept in fields because
     * wakeAndTimeOut and tearDown use them afterwards.
     */
    private void logInWithTheCamera(String account, String firmware) {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        bridge = Robolectric.buildService(BridgeService.class).create().get();
        // Robolectric answers any bindService for BridgeService with this binder, so the home
        // screen works with this same bridge instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), bridge.onBind(new Intent()));
        SimProbe.set(DID, "sys_ver", firmware);
        String userid = VendorCloud.addAccount(account, "bobpass1", account);
        VendorCloud.addCamera(userid, DID, "Porch", "888888");

        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText("bobpass1");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        // Unlike the login helper in HomeScreenTest, this takes the first started activity without
        // checking its component.
        HomeScreenTest.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        homeScreen = Robolectric.buildActivity(IHomeMainActivity.class, started[0]).setup();
    }

    /**
     * Waits until the home screen has entered the camera as low-power, reports it awake, and
     * checks the stored value. It then drops the connection, reports a session timeout, and waits
     * for the simulated connection to come back.
     */
    private void wakeAndTimeOut() {
        HomeScreenTest.waitFor(() -> LocalCameraData.LowerPowerDevices.containsKey(DID));
        bridge.CallBack_LowpowerDevMag(DID, 10); // the SDK reports it awake
        // After the report of 10, the map holds 21, not the reported number itself.
        assertEquals(Integer.valueOf(21), LocalCameraData.LowerPowerDevices.get(DID));
        // The connection is stopped first, so state 1 can come back only through a reconnect.
        NativeCaller.StopPPPP(DID);
        // The callback runs off the test thread, so waitFor can keep idling the main looper while
        // the notify is handled.
        new Thread(() -> bridge.PPPPMsgNotify(DID, 0, 7)).start(); // the SDK reports the session timed out
        HomeScreenTest.waitFor(() -> NativeCaller.GetP2PConnetState(DID) == 1);
        assertEquals(1, NativeCaller.GetP2PConnetState(DID));
    }
}
