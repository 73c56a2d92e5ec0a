/*
 * Checks redeeming a dual-authentication share code. One account owns a camera, and a second
 * account signs in and opens DualauthenticationShareAddActivity. The intent carries the owner's
 * share code, the camera id, a model type and the current time in seconds. Pressing add must
 * finish the screen, broadcast an intent whose camera_option is 10 and save DB1 as the camera's
 * model. The public signIn helper is also used by the password and voice tests.
 */
package pnv.pnv2.mk.dualauthentication.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pnv.pnv2.client.R;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

@RunWith(RobolectricTestRunner.class)
public class DualauthenticationShareAddTest {

    /**
     * Logs in through VscamApi with the fixed test password and polls until the callback answers.
     * It returns the authkey on code 200, and "" on failure or any other code. It returns null if
     * no answer comes within 500 rounds.
     */
    public static String signIn(String userid) throws Exception {
        // A one-element array lets the anonymous callback write the result; null means no answer
        // yet.
        final String[] authkey = new String[1];
        VscamApi.L().login(userid, "secret", "uuid-1", "model", "phone", new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                authkey[0] = "";
            }

            @Override
            public void onResponse(int code, String json) {
                authkey[0] = code == 200 ? com.alibaba.fastjson.JSON.parseObject(json).getString("authkey") : "";
            }
        });
        // Each round runs the main looper, where the callback may be posted, then sleeps 10 ms for
        // the network thread.
        for (int i = 0; i < 500 && authkey[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return authkey[0];
    }

    /** A dual-auth share code is redeemed at the cloud, the model is saved and the camera list told to refresh. */
    @Test
    public void shareCodeAddsTheCamera() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String owner = VendorCloud.addAccount("owner@test.example", "secret", null);
        VendorCloud.addCamera(owner, "VSTA-100001-SIMAA", "Door", "888888");
        String me = VendorCloud.addAccount("guest@test.example", "secret", null);
        MySharedPreferenceUtil.putString(context, "userid", me);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = signIn(me);

        Intent start = new Intent(context, DualauthenticationShareAddActivity.class)
                .putExtra("from_code", VendorCloud.shareCode(owner, "VSTA-100001-SIMAA"))
                .putExtra("from_id", "VSTA-100001-SIMAA").putExtra("from_type", "DB1")
                .putExtra("from_time", System.currentTimeMillis() / 1000);
        Activity screen = Robolectric.buildActivity(DualauthenticationShareAddActivity.class, start).setup().get();
        screen.findViewById(R.id.atda_add_btn).performClick();
        // Waits up to 500 rounds of idling and 10 ms sleeps for the screen to finish on its own.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(screen.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since the flow may send others before it.
        assertEquals(10, sent.get(sent.size() - 1).getIntExtra("camera_option", 0));
        assertEquals("DB1", MySharedPreferenceUtil.getModel(context, "VSTA-100001-SIMAA"));
        // Resets the static authkey so later tests do not inherit this session.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }
}
