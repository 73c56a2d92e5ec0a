/*
 * Robolectric tests of the add-camera flow. The first builds each screen from the intent the
 * previous one started and checks the extras handed on. The second feeds InputWifiActivity a phone
 * connected to a camera's own access point and checks that neither the Wi-Fi field nor the next
 * screen gets that SSID.
 */
package pnv.pnv2.activity.versionup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.annotation.Config;

import pnv.pnv2.activity.AHandAddCameraActivity;
import pnv.pnv2.activity.tools.InputWifiActivity;
import pnv.pnv2.activity.wirelessConfiguration.WirelessConfigurationActivity;
import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class VSmartCameraddTest {

    /**
     * Each row is a layout whose first child is its TextView caption.
     */
    private static String label(Activity activity, int row) {
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(0)).getText().toString();
    }

    /** The add-method chooser, titled and with each row worded: wireless leads through the set-up hint to the Wi-Fi entry screen, hand add to manual add. */
    @Test
    public void chooserRoutesToWirelessAndHandAdd() {
        Activity chooser = Robolectric.buildActivity(VSmartCameraddActivity.class).setup().get();
        // The title view's id comes from a library module's R, not the app's.
        assertEquals(chooser.getString(R.string.add_camera), ((TextView) chooser.findViewById(com.pay.library.R.id.tv_title)).getText().toString());
        assertEquals(chooser.getString(R.string.wifi_config_onekey), label(chooser, R.id.ll_net_connect_layout));
        assertEquals(chooser.getString(R.string.hand_add_title), label(chooser, R.id.ll_hand_add_layout));

        chooser.findViewById(R.id.ll_net_connect_layout).performClick();
        Intent wireless = shadowOf(chooser).getNextStartedActivity();
        assertEquals(WirelessConfigurationActivity.class.getName(), wireless.getComponent().getClassName());
        // camera_type 2 goes to the wireless hint screen here, and the later asserts check it is
        // still passed on to the Wi-Fi entry and hand-add screens.
        assertEquals(2, wireless.getIntExtra("camera_type", 0));

        // Built with the intent the chooser started, so the hint screen sees the chooser's extras.
        Activity hint = Robolectric.buildActivity(WirelessConfigurationActivity.class, wireless).setup().get();
        hint.findViewById(R.id.add_step_next).performClick();
        Intent input = shadowOf(hint).getNextStartedActivity();
        // Compared by name, although the class is imported for the second test.
        assertEquals("pnv.pnv2.activity.tools.InputWifiActivity", input.getComponent().getClassName());
        // lan_type 1 and intentFlag 1 are the values the hint screen adds for the Wi-Fi entry
        // screen.
        assertEquals(1, input.getIntExtra("lan_type", 0));
        assertEquals(2, input.getIntExtra("camera_type", 0));
        assertEquals(1, input.getIntExtra("intentFlag", 0));

        // getNextStartedActivity removes intents in start order. This one is read on the chooser's
        // shadow, so it is the hand-add intent.
        chooser.findViewById(R.id.ll_hand_add_layout).performClick();
        Intent hand = shadowOf(chooser).getNextStartedActivity();
        assertEquals(AHandAddCameraActivity.class.getName(), hand.getComponent().getClassName());
        assertEquals(2, hand.getIntExtra("camera_type", 0));
    }

    /** On a camera's own access point the Wi-Fi field stays empty, and that network is not handed on as the one to join. */
    @Test
    public void aCamerasAccessPointIsNotHandedOnAsTheWiFi() {
        // The connection info is set before the activity is built, so setup already reads this
        // SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("DoorBell_5A");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Activity input = Robolectric.buildActivity(InputWifiActivity.class, new Intent().putExtra("camera_type", 2)).setup().get();
        ((EditText) input.findViewById(R.id.asw_wifi_pwd_et)).setText("wifi1234");
        input.findViewById(R.id.asw_next_btn).performClick();

        Intent next = shadowOf(input).getNextStartedActivity();
        // Both the field and the "ssidName" extra must be empty strings, not the camera's network
        // name.
        assertEquals("", ((EditText) input.findViewById(R.id.asw_wifi_account_et)).getText().toString());
        assertEquals("", next.getStringExtra("ssidName"));
    }
}
