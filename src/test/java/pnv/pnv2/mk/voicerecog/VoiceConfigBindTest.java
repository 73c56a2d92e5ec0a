/*
 * Follows the sound-wave Wi-Fi setup screen until a camera is bound. After signing in, the test
 * sets the shadowed WifiManager's connection to the SSID and BSSID the intent carries, with an
 * empty scan list, and starts VoiceConfigActivity. It waits for the screen's clearing of earlier
 * hellos to log a response, then has VendorCloud record a hello for the camera. It waits for the
 * dialog offering that camera, confirms it, and waits for the screen to finish.
 */
package pnv.pnv2.mk.voicerecog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class VoiceConfigBindTest {
    private static final String DID = "VSTA-100007-SIMVC";

    /** A camera that said hello after the sound wave is found through hello/query, offered, and bound to the account. */
    @Test
    public void cameraFoundBySoundWaveIsBound() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String me = VendorCloud.addAccount("voice@test.example", "secret", null);
        MySharedPreferenceUtil.putString(app, "userid", me);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // SSID and BSSID match voice_wifi_name and voice_wifi_mac in the start intent below, so
        // the phone appears to be on the network being configured.
        shadowOf(info).setSSID("HomeWiFi");
        shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new ArrayList<>());

        Intent start = new Intent(app, VoiceConfigActivity.class).putExtra("voice_wifi_name", "HomeWiFi")
                .putExtra("voice_wifi_pwd", "wifi1234").putExtra("voice_wifi_mac", "a0:b1:c2:d3:e4:f5")
                .putExtra("voice_camera_type", 1);
        Activity screen = Robolectric.buildActivity(VoiceConfigActivity.class, start).setup().get();
        // the screen first clears the account's earlier hellos (hello/confirm, answered on the network's
        // own thread); the camera, which hears the sound wave later, says hello after that
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("camera_config").stream()
                .noneMatch(l -> l.msg.contains("delete key--- callBack onResponse")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        VendorCloud.hello(me, DID);
        Dialog found = null;
        // Each round advances looper time by 100 ms. Only a showing latest dialog that has
        // dual_dialog_ok is taken, so other dialogs are skipped.
        for (int i = 0; i < 1000 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.dual_dialog_ok) != null) found = d;
        }
        // The offer dialog's title carries the camera id that said hello.
        assertEquals(DID, ((TextView) found.findViewById(R.id.dual_dialog_title)).getText().toString());

        found.findViewById(R.id.dual_dialog_ok).performClick();
        // Confirming starts the bind; the test waits up to 1000 rounds for the screen to close
        // itself.
        for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        // Clears the authkey and the local camera list so later tests start without this account's
        // state.
        LocalCameraData.clearAllData(null);
    }
}
