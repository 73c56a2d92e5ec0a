/*
 * Feeds decoded QR texts straight into the scan screen's decode handler and checks where each kind
 * leads. Plain text closes with -10, and JSON device or share codes and doorbell share codes open
 * their set-up screens. A dashed camera UID goes through the bind dialog to the account, and a
 * coupon code is redeemed. The camera and coupon cases run against a local stub server with an
 * account signed in through signIn, and scanAndBind wires the bridge service in before scanning.
 * Each networked test resets the static auth key to "-1" and stops any camera session it opened,
 * since both outlive the test.
 */
package pnv.pnv2.activity.addcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;

import pnv.pnv2.mk.addvideodoor.AddVideoDoorTip;
import pnv.pnv2.mk.deviceshare.SharedAddActivity;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationScanManager;
import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.smart.bellshare.TakePicDoorBellAddActivity;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Scanned QR texts are routed by kind; a camera UID is added to the account (or its main user named) and a coupon redeemed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAddRoutingTest {

    /**
     * Builds a resumed scan screen and passes it a QR_CODE result directly, so no camera preview
     * is involved; callers then read results from the returned activity's shadow.
     */
    private ScanAddActivity scan(String text) {
        ScanAddActivity activity = Robolectric.buildActivity(ScanAddActivity.class).setup().get();
        activity.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        return activity;
    }

    /** Signs a new account in and leaves it as the log-in screen does (userid, account name, last token). */
    private static Application signIn(String name) throws Exception {
        // The stub server must be up before the account is added to it; the returned id becomes
        // the user id stored in preferences.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String me = VendorCloud.addAccount(name, "secret", null);
        MySharedPreferenceUtil.putString(app, "userid", me);
        MySharedPreferenceUtil.putString(app, "accountname", name);
        // The auth key is a static field, so it stays set for later tests until a test puts it
        // back to "-1".
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);
        // The token is also saved to the local token table, which has to be opened before the save
        // and closed after it.
        LoginTokenDB db = new LoginTokenDB(app).open();
        db.saveFristLoginToken("dralenex", name, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        db.close();
        return app;
    }

    /**
     * Polls up to 500 times, each pass advancing the main looper by 50 ms and sleeping 10 ms of
     * real time so background threads can post replies; hitting the limit is silent, so callers
     * assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Text that is no known QR kind answers -10 to the home screen and closes. */
    @Test
    public void unknownTextAnswersMinusTen() {
        ScanAddActivity activity = scan("hello-world");
        assertEquals(-10, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A device-type QR opens its set-up screen; a share QR opens the share add; a doorbell share code opens the bell share add unless its uid is malformed. */
    @Test
    public void deviceAndShareQrsOpenTheirScreens() {
        // JSON with ACT add and a device type opens the video door tip screen.
        ScanAddActivity door = scan("{\"ACT\":\"add\",\"DT\":\"DB1\",\"WiFi\":\"1\",\"ID\":\"VSTA-100002-SIMAB\"}");
        Intent tip = shadowOf(door).getNextStartedActivity();
        assertEquals(AddVideoDoorTip.class.getName(), tip.getComponent().getClassName());

        ScanAddActivity share = scan("{\"ACT\":\"Share\",\"ID\":\"VSTA-100002-SIMAB\",\"NAME\":\"Garden\"}");
        Intent add = shadowOf(share).getNextStartedActivity();
        assertEquals(SharedAddActivity.class.getName(), add.getComponent().getClassName());
        // The whole share JSON is forwarded in the json extra, so the UID appears inside it.
        assertTrue(add.getStringExtra("json").contains("VSTA-100002-SIMAB"));

        ScanAddActivity bell = scan("DOORSHARE;userid=5;uid=A1B2C3D4E5F60102;share_type=1;name=Gate");
        assertEquals(TakePicDoorBellAddActivity.class.getName(), shadowOf(bell).getNextStartedActivity().getComponent().getClassName());
        // a doorbell share code whose uid is no hex is refused
        ScanAddActivity bad = scan("DOORSHARE;userid=5;uid=G1B2C3D4E5F6XY02;share_type=1;name=Gate");
        // The refusal surfaces as a toast carrying the qrcode_invalid string.
        assertEquals(bad.getString(R.string.qrcode_invalid), ShadowToast.getTextOfLatestToast());
    }

    /** Scans a camera UID, which is reached with the default password and offered for binding, and taps bind. */
    private ScanAddActivity scanAndBind(Application app, String uid) throws InterruptedException {
        // Scan screens built by earlier tests of this JVM were never destroyed, so the scan manager
        // (a singleton) still holds their connection to an earlier test's application: release it.
        DualauthenticationScanManager.getInstance().msgUnBindService(app);
        // A real BridgeService is created and its binder registered with the shadow application,
        // so the scan screen's bindService call connects to it.
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                service.onBind(new Intent()));

        ScanAddActivity scan = scan(uid);
        // A one-element array lets the polling lambda hand the found dialog back out.
        Dialog[] bind = new Dialog[1];
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog that holds the bind button counts, so earlier or unrelated
            // dialogs are skipped.
            bind[0] = d != null && d.isShowing() && d.findViewById(R.id.bcs_bind) != null ? d : null;
            return bind[0] != null;
        });
        // The dialog shows the UID with its dashes removed, e.g. VSTA-100006-SIMUA as
        // VSTA100006SIMUA.
        assertEquals(uid.replace("-", ""), ((TextView) bind[0].findViewById(R.id.bcs_uid)).getText().toString());
        bind[0].findViewById(R.id.bcs_bind).performClick();
        return scan;
    }

    /** A scanned camera UID is added to the account (200). */
    @Test
    public void uidQrAddsTheCameraToTheAccount() throws Exception {
        Application app = signIn("scan@test.example");
        ScanAddActivity scan = scanAndBind(app, "VSTA-100006-SIMUA");
        idleUntil(scan::isFinishing);
        // Success shows as a broadcast whose cameraid is the undashed UID, plus a started screen
        // whose startTask extra is 1.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "VSTA100006SIMUA".equals(i.getStringExtra("cameraid"))));
        assertEquals(1, shadowOf(scan).getNextStartedActivity().getIntExtra("startTask", 0));
        // The scan opened a native session to the camera; stopping it and resetting the static key
        // keeps later tests from inheriting them.
        NativeCaller.StopPPPP("VSTA100006SIMUA");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    /** A camera that another account holds as its main user is refused (550) and the scan names that user. */
    @Test
    public void uidQrOfACameraWithAnotherMainUserNamesIt() throws Exception {
        // The owner account adds the camera first through the device add API, so it is that
        // camera's main user before anyone scans it.
        StubServer.start();
        String owner = VendorCloud.addAccount("owner@test.example", "secret", null);
        String[] added = new String[1];
        VscamApi.L().runPost("https://api.device-cloud.example/device/v2/add", ParamsForm.getAddV2DeviceParamsCommon(
                DualauthenticationShareAddTest.signIn(owner), owner, "Door", "VSTA100007SIMUB", "888888", "0", owner,
                "", ""), new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onResponse(int code, String json) {
                // Code and body are joined into one string so the test can wait on it and check
                // the status prefix.
                added[0] = code + json;
            }
        });
        idleUntil(() -> added[0] != null);
        // A 200 prefix confirms the owner's add succeeded before the second account scans.
        assertTrue(added[0].startsWith("200"));

        // A second account signs in and scans the same UID; the refusal dialog's text must name
        // the owner's account.
        scanAndBind(signIn("minor@test.example"), "VSTA-100007-SIMUB");
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dual_dialog_content) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dual_dialog_content)).getText()
                .toString().contains("owner@test.example"));
        NativeCaller.StopPPPP("VSTA100007SIMUB");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    /** A coupon QR is checked and redeemed for the signed-in account; scanned again it is refused as used. */
    @Test
    public void couponQrIsRedeemedOnce() throws Exception {
        Application app = signIn("coupon@test.example");
        // The coupon code comes from the stub vendor cloud for that UID, so it is valid on first
        // use.
        String qr = "{\"ACT\":\"coupon\",\"ID\":\"VSTA-100002-SIMAB\",\"code\":\""
                + VendorCloud.coupon("VSTA-100002-SIMAB") + "\"}";
        ScanAddActivity first = scan(qr);
        idleUntil(first::isFinishing);
        assertEquals(app.getString(R.string.cloud_storage_tips_coupon_success), ShadowToast.getTextOfLatestToast());

        // The same text scanned again must be refused with the already-bound message.
        ScanAddActivity again = scan(qr);
        idleUntil(again::isFinishing);
        assertEquals(app.getString(R.string.cstorage_msg_coupon_is_bound), ShadowToast.getTextOfLatestToast());
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }
}
