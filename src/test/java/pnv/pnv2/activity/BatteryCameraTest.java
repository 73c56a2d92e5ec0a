package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.SimProbe;

/** A battery (BMW) camera on the home screen as the login opens it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryCameraTest {
    private static final String DID = "VSTA-100002-SIMAB";
    private static final String BMW = "48.101.220.1";
    private ActivityController<IHomeMainActivity> homeScreen;
    private BridgeService bridge;

    @After
    public void tearDown() {
        homeScreen.pause().stop().destroy();
        NativeCaller.StopPPPP(DID);
        SimProbe.set(DID, "sys_ver", "48.65.1.20");
        LocalCameraData.LowerPowerDevices.remove(DID);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    /** It is handed over as low-power: its wake report is kept, and a session timeout reconnects it. */
    @Test
    public void itsWakeIsKeptAndATimeoutReconnectsIt() {
        // the firmware the camera reported in an earlier session
        RuntimeEnvironment.getApplication().getSharedPreferences("system_firm", Context.MODE_PRIVATE)
                .edit().putString(DID, BMW).commit();
        logInWithTheCamera("bat@example.com");
        wakeAndTimeOut();
    }

    /** On a new phone its firmware arrives in the session: it is entered as low-power then, and a timeout reconnects it. */
    @Test
    public void onANewPhoneItIsEnteredWhenItsFirmwareArrives() {
        logInWithTheCamera("bat2@example.com");
        wakeAndTimeOut();
    }

    private void logInWithTheCamera(String account) {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), bridge.onBind(new Intent()));
        SimProbe.set(DID, "sys_ver", BMW);
        String userid = VendorCloud.addAccount(account, "bobpass1", account);
        VendorCloud.addCamera(userid, DID, "Porch", "888888");

        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText("bobpass1");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        HomeScreenTest.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        homeScreen = Robolectric.buildActivity(IHomeMainActivity.class, started[0]).setup();
    }

    private void wakeAndTimeOut() {
        HomeScreenTest.waitFor(() -> LocalCameraData.LowerPowerDevices.containsKey(DID));
        bridge.CallBack_LowpowerDevMag(DID, 10); // the SDK reports it awake
        assertEquals(Integer.valueOf(21), LocalCameraData.LowerPowerDevices.get(DID));
        NativeCaller.StopPPPP(DID);
        new Thread(() -> bridge.PPPPMsgNotify(DID, 0, 7)).start(); // the SDK reports the session timed out
        HomeScreenTest.waitFor(() -> NativeCaller.GetP2PConnetState(DID) == 1);
        assertEquals(1, NativeCaller.GetP2PConnetState(DID));
    }
}
