/*
 * Changes the account password through ModifyAccountPwdActivity against the local StubServer and
 * VendorCloud. signIn creates an account and leaves the session, preferences, stored password and
 * token behind. changeTo fills the three fields, presses done and waits until the screen starts
 * its next activity. One test shows that a wrong old password starts nothing, while a right one
 * sends the user to the login screen and the server accepts the new password. The other shows that
 * camera passwords are re-encrypted in the same request, by decrypting the values the server now
 * stores.
 */
package pnv.pnv2.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;

@RunWith(RobolectricTestRunner.class)
public class ChangeAccountPwdTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Same polling pattern with 600 rounds, about six seconds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Logs in through VscamApi and returns the HTTP code, or -1 on transport failure. The authkey
     * goes into the caller's one-slot array and is empty when missing or when the body is not
     * JSON.
     */
    private static int login(String userid, String pwd, String[] authkey) throws InterruptedException {
        int[] code = new int[1];
        VscamApi.L().login(userid, pwd, "uuid-1", "model", "phone", new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                code[0] = -1;
            }

            @Override
            public void onResponse(int c, String json) {
                try {
                    authkey[0] = new JSONObject(json).optString("authkey");
                } catch (Exception e) {
                    authkey[0] = "";
                }
                // The code is set after the authkey, so once the wait below sees it, the authkey
                // slot is already filled.
                code[0] = c;
            }
        });
        waitFor(() -> code[0] != 0);
        return code[0];
    }

    /** Signs in as the login screen leaves it: session on the stand-in, prefs, token DB. */
    private String signIn(String account) throws InterruptedException {
        StubServer.start();
        String userid = VendorCloud.addAccount(account, "secret1", null);
        String[] authkey = new String[1];
        assertEquals(200, login(userid, "secret1", authkey));
        MySharedPreferenceUtil.putString(context, "userid", userid);
        MySharedPreferenceUtil.putString(context, "accountname", account);
        // The plain password is written to the userinfo preferences next to the other login
        // leftovers. The first test's wrong old password is judged against this setup.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userpwd", "secret1").commit();
        LoginTokenDB db = new LoginTokenDB(context).open();
        db.saveFristLoginToken("dralenex", account, authkey[0]);
        db.close();
        return userid;
    }

    private static void changeTo(ModifyAccountPwdActivity screen, String newPwd) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.amup_oldpwd_et)).setText("secret1");
        ((EditText) screen.findViewById(R.id.amup_newpwd_et)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.amup_repwd_et)).setText(newPwd);
        screen.findViewById(R.id.amup_done_linear).performClick();
        // Peeking rather than getting leaves the started intent queued for the caller to take.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void theNewPasswordIsCheckedSentAndTheUserLoggedOut() throws Exception {
        String userid = signIn("pwd@test.example");

        ModifyAccountPwdActivity screen = Robolectric.setupActivity(ModifyAccountPwdActivity.class);
        // a wrong old password sends nothing
        ((EditText) screen.findViewById(R.id.amup_oldpwd_et)).setText("wrong");
        ((EditText) screen.findViewById(R.id.amup_newpwd_et)).setText("secret2");
        ((EditText) screen.findViewById(R.id.amup_repwd_et)).setText("secret2");
        screen.findViewById(R.id.amup_done_linear).performClick();
        // A fixed two-second wait is used because refusing the change starts nothing, so there is
        // no event to poll for.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).peekNextStartedActivity());

        changeTo(screen, "secret2");
        Intent login = shadowOf(screen).getNextStartedActivity();
        // A successful change ends at the login screen.
        assertEquals("pnv.pnv2.activity.BLoginByDralenex", login.getComponent().getClassName());
        // The account name preference is gone. A default of null distinguishes removal from a
        // blank value.
        assertNull(MySharedPreferenceUtil.getString(context, "accountname", null));
        // Logging in with the new password on the server shows that the change reached it, not
        // only the local state.
        assertEquals(200, login(userid, "secret2", new String[1]));
    }

    @Test
    public void withCamerasTheirPasswordsAreReEncryptedInTheSameRequest() throws Exception {
        String userid = signIn("cams@test.example");
        // The same camera UID with password cam888 exists on the server and in the local list, so
        // the change has a device to carry along.
        VendorCloud.addCamera(userid, "VSTA123456ABCDE", "door", "cam888");
        LocalCameraData.AddCamera("door", "VSTA123456ABCDE", "admin", "cam888", "1", "0");
        // The last assertion decrypts securityPwd with this same value.
        MySharedPreferenceUtil.putString(context, "save_device_new_pwd_key", "new-key");
        // The finally block removes the local camera even if the change times out, so the static
        // local list does not carry it into other tests.
        try {
            changeTo(Robolectric.setupActivity(ModifyAccountPwdActivity.class), "secret3");
        } finally {
            LocalCameraData.delCamera("VSTA123456ABCDE");
        }
        String[] authkey = new String[1];
        assertEquals(200, login(userid, "secret3", authkey));
        String[] list = new String[1];
        // Reads the account's device list straight from the server to see which passwords it now
        // stores. A failure yields an empty array.
        VscamApi.L().runPost("https://api.device-cloud.example/device/v2/show",
                new JSONObject().put("userid", userid).put("authkey", authkey[0]).toString(), new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        list[0] = "[]";
                    }

                    @Override
                    public void onResponse(int c, String json) {
                        list[0] = json;
                    }
                });
        waitFor(() -> list[0] != null);
        // Only one camera was added, so index 0 is that device.
        JSONObject info = new JSONArray(list[0]).getJSONObject(0).getJSONObject("info");
        // encryptionPwd is decrypted with the MD5 of the UID and securityPwd with the stored key.
        // Both must yield cam888, which shows that each field was rewritten with the same plain
        // password.
        assertEquals("cam888", NativeCaller.DeviceDecryptStr(info.getString("encryptionPwd"),
                EncryptionUtils.MD5("VSTA123456ABCDE")));
        assertEquals("cam888", NativeCaller.DeviceDecryptStr(info.getString("securityPwd"), "new-key"));
    }
}
