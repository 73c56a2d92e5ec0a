/*
 * Binds a phone number to a signed-in account through BindPhoneActivity. The test creates an
 * account in VendorCloud and logs in through VscamApi to get an authkey. It leaves the user id,
 * account name and token where a finished login leaves them. It then requests an SMS code and
 * reads the issued code back from VendorCloud. A wrong code leaves the result canceled, while the
 * right one finishes with RESULT_OK and the bound number.
 */
package pnv.pnv2.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * Waits for an asynchronous condition by idling the main looper, so callbacks posted there
     * run, and then sleeping 10 ms. After 500 rounds, about five seconds, it returns anyway and
     * leaves the failure to the caller's assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPhoneNumberIsBoundWithTheTextedCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.start();
        String userid = VendorCloud.addAccount("phone@test.example", "secret", null);
        // A one-slot array lets the anonymous callback hand the key out. Null means still waiting,
        // and both failure paths write an empty string so the wait below also ends on error.
        String[] authkey = new String[1];
        VscamApi.L().login(userid, "secret", "uuid-1", "model", "phone", new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                authkey[0] = "";
            }

            @Override
            public void onResponse(int code, String json) {
                try {
                    authkey[0] = new JSONObject(json).getString("authkey");
                } catch (Exception e) {
                    authkey[0] = "";
                }
            }
        });
        waitFor(() -> authkey[0] != null);
        MySharedPreferenceUtil.putString(context, "userid", userid);
        MySharedPreferenceUtil.putString(context, "accountname", "phone@test.example");
        LoginTokenDB db = new LoginTokenDB(context).open();
        // Stores the fresh authkey as the login token for this login type and account, as a
        // finished login would.
        db.saveFristLoginToken("dralenex", "phone@test.example", authkey[0]);
        db.close();

        // Extra type 1 is the mode this test opens the bind screen in.
        Intent intent = new Intent(context, BindPhoneActivity.class).putExtra("type", 1);
        ActivityController<BindPhoneActivity> controller = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup();
        BindPhoneActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.abpsc_phone_et)).setText("13800138000");
        screen.findViewById(R.id.abpsc_sendcode_btn).performClick();
        // The issued code is read from VendorCloud rather than assumed, so the test holds whatever
        // code the server generates.
        waitFor(() -> VendorCloud.smsCode(userid) != null);
        String code = VendorCloud.smsCode(userid);

        ((EditText) screen.findViewById(R.id.abpsc_code_et)).setText(code + "9");
        screen.findViewById(R.id.abpsc_next_btn).performClick();
        // A fixed pause is used because a rejection leaves nothing to poll for. RESULT_CANCELED is
        // an activity's default result, so the check shows only that the wrong code did not finish
        // with OK.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        ((EditText) screen.findViewById(R.id.abpsc_code_et)).setText(code);
        screen.findViewById(R.id.abpsc_next_btn).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13800138000", shadowOf(screen).getResultIntent().getStringExtra("bindPhone"));

        // the code countdown thread ends after onDestroy and its last tick; both run in this test
        controller.destroy();
        // Sleeping past a second lets the countdown reach its final tick, and the idle below runs
        // it, so nothing from this test is left pending.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
