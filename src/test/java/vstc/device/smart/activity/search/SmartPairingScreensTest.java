package vstc.device.smart.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import vstc.device.smart.R;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

@RunWith(RobolectricTestRunner.class)
public class SmartPairingScreensTest {

    @Test
    public void promptAsksForLocationThenOpensWifiEntry() {
        Intent start = new Intent().putExtra("door_type", "MQTT_PLUG");
        SmartPromptActivity prompt = Robolectric.buildActivity(SmartPromptActivity.class, start).setup().get();
        prompt.findViewById(R.id.aatd_next_btn).performClick();
        // nothing ticked: nothing happens
        assertNull(shadowOf(prompt).getNextStartedActivity());

        prompt.findViewById(R.id.aatd_cb_next1).performClick();
        prompt.findViewById(R.id.aatd_next_btn).performClick();
        // without location the tap asks for it and ends there
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(prompt).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(prompt).getNextStartedActivity());

        shadowOf(prompt.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        prompt.findViewById(R.id.aatd_next_btn).performClick();
        Intent next = shadowOf(prompt).getNextStartedActivity();
        assertEquals(SmartSelectWiFiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MQTT_PLUG", next.getStringExtra("door_type"));
        assertTrue(next.getBooleanExtra("isAP", false));
    }

    @Test
    public void wifiEntryKeepsThePasswordAndOpensTheSearch() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        Intent start = new Intent().putExtra("door_type", "MQTT_PLUG").putExtra("isAP", true);
        SmartSelectWiFiActivity screen = Robolectric.buildActivity(SmartSelectWiFiActivity.class, start).setup().get();
        assertEquals("HomeNet", ((EditText) screen.findViewById(R.id.asw_wifi_account_et)).getText().toString());
        ((EditText) screen.findViewById(R.id.asw_wifi_pwd_et)).setText("secret123");
        screen.findViewById(R.id.asw_next_btn).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmartMqttSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("wifiName"));
        assertEquals("secret123", next.getStringExtra("wifiPwd"));
        assertEquals("aa:bb:cc:dd:ee:ff", next.getStringExtra("wifimac"));
        assertEquals("secret123", SmartSharedPreferenceDefine.getSsidInfo(context, "HomeNet"));

        // a device's own access point is not taken as the router
        shadowOf(info).setSSID("\"SOCKET_12\"");
        SmartSelectWiFiActivity again = Robolectric.buildActivity(SmartSelectWiFiActivity.class, start).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.asw_wifi_account_et)).getText().toString());
    }

    @Test
    public void bluetoothDeviceGetsTheWifiBackFromTheEntry() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        SmartBlueSearchActivity search = Robolectric.buildActivity(SmartBlueSearchActivity.class,
                new Intent().putExtra("door_type", "BLUE_SMOKE")).setup().get();
        Intent entryIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals("BLUE_SMOKE", entryIntent.getStringExtra("door_type"));

        SmartSelectWiFiActivity entry = Robolectric.buildActivity(SmartSelectWiFiActivity.class, entryIntent).setup().get();
        ((EditText) entry.findViewById(R.id.asw_wifi_pwd_et)).setText("secret123");
        entry.findViewById(R.id.asw_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals(1016, shadowOf(entry).getResultCode());

        shadowOf(search).receiveResult(entryIntent, 1016, shadowOf(entry).getResultIntent());
        assertEquals(context.getString(R.string.smart_search_wifi, "HomeNet"),
                ((TextView) search.findViewById(R.id.smart_search_hint)).getText().toString());
    }
}
