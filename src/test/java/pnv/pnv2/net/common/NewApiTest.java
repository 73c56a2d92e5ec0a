/*
 * Calls NewApi's part endpoints against the StubServer under a signed-in account. A part added
 * under one camera id must be listed back under that id with its name and libid, while another id
 * lists nothing. Once the authkey is set to "-1", the listing call must return null. The class
 * keeps its own signIn, which parses the login reply with org.json.
 */
package pnv.pnv2.net.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.data.LoginData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

@RunWith(RobolectricTestRunner.class)
public class NewApiTest {

    /** Signs in through the app's own client and returns the authkey the cloud handed out. */
    private static String signIn(String userid, String pwd) throws Exception {
        final String[] authkey = new String[1];
        VscamApi.L().login(userid, pwd, "uuid-1", "model", "phone", new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                authkey[0] = "";
            }

            @Override
            public void onResponse(int code, String json) {
                try {
                    // A code other than 200, or a body without authkey, stores "" so the polling
                    // loop below stops instead of waiting out its 500 rounds.
                    authkey[0] = code == 200 ? new JSONObject(json).getString("authkey") : "";
                } catch (Exception e) {
                    authkey[0] = "";
                }
            }
        });
        for (int i = 0; i < 500 && authkey[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return authkey[0];
    }

    @Test
    public void partsAddedToACameraAreListedBackOnlyForTheSignedInAccount() throws Exception {
        StubServer.start();
        String userid = VendorCloud.addAccount("parts@test.example", "secret", null);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = signIn(userid, "secret");
        // A 32-character authkey shows the sign-in succeeded, since the failure paths leave "" or
        // null.
        assertEquals(32, LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length());

        // A non-null reply counts as the add having gone through; the camera id is the last
        // argument.
        assertNotNull(NewApi.partAdd2New("Living room TV", "2", "3", "lib42", "A1B2C3", "VSTA000123ABCDE"));
        JSONObject shown = new JSONObject(NewApi.partShow2New("VSTA000123ABCDE"));
        // ret 1 is the success marker the listing must carry along with its list.
        assertEquals(1, shown.getInt("ret"));
        JSONArray list = shown.getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("Living room TV", list.getJSONObject(0).getString("name"));
        assertEquals("lib42", list.getJSONObject(0).getString("libid"));
        // Parts are kept per camera id, so an id with nothing added gets an empty list, not null.
        assertEquals(0, new JSONObject(NewApi.partShow2New("VSTA000999ZZZZZ")).getJSONArray("list").length());

        // a stale session gets nothing back
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        assertNull(NewApi.partShow2New("VSTA000123ABCDE"));
    }
}
