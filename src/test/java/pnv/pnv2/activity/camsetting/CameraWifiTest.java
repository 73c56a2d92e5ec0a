/*
 * Drives the camera Wi-Fi settings screen against the linked camera. Each test calls
 * CameraLink.online, then opens SWifiSettingActivity with the camera id and password extras and
 * settles, so the camera's first answers reach the screen. One test walks the scan, the pick, the
 * password result and the reconnect, then reopens the screen to read the kept network back. The
 * other seeds a firmware entry and a hotspot configuration so the hotspot row appears. The After
 * hook dismisses dialogs still shown so they cannot fire during a later test.
 */
package pnv.pnv2.activity.camsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pnv.pnv2.activity.SSetWifiActivity;
import pnv.pnv2.activity.SWifiSettingActivity;
import pnv.pnv2.bean.SearchWifi;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.apconnect.ApConnectActivity;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class CameraWifiTest {

    /**
     * Settles after setup because the screen's queries to the camera are answered on another
     * thread and posted back.
     */
    private static SWifiSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SWifiSettingActivity.class)
                .putExtra("cameraid", CameraLink.DID).putExtra("camera_pwd", "888888");
        SWifiSettingActivity activity = Robolectric.buildActivity(SWifiSettingActivity.class, intent).setup().get();
        CameraLink.settle();
        return activity;
    }

    /** A screen's progress dialog left up times out 60 s later on its own timer, in whatever test runs then: close it with this test. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** The camera's scan is listed, a picked network is joined with its password, and the camera keeps it. */
    @Test
    public void scannedNetworkIsJoinedAndKeptByTheCamera() {
        CameraLink.online();
        SWifiSettingActivity activity = open();
        activity.findViewById(R.id.tv_refresh).performClick();
        final ListView list = activity.findViewById(R.id.lv_wifi_list);
        // Waits for more than two rows, so the camera's scan has arrived rather than an empty or
        // partial list.
        CameraLink.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        // row stays -1 if no SSID matches; if several match, the last one wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Neighbour".equals(((SearchWifi) list.getAdapter().getItem(i)).getSsid())) {
                row = i;
            }
        }
        // The view passed is null, so the screen's item click must work from the position alone.
        list.performItemClick(null, row, row);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SSetWifiActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("Neighbour", pick.getStringExtra("ssid"));
        assertEquals(CameraLink.DID, pick.getStringExtra("cameraid"));

        // Hands back a result as if SSetWifiActivity returned OK with the ssid and pwd, which
        // makes the screen send the join to the camera.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("ssid", "Neighbour").putExtra("pwd", "secret12"));
        // settle lets the join reach the camera and its answer come back before the clock is
        // advanced.
        CameraLink.settle();
        // the camera's answer closes the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
        // a camera that had no Wi-Fi restarts on the joined network before it answers again
        CameraLink.waitFor(() -> NativeCaller.GetP2PConnetState(CameraLink.DID) == 1);

        // A fresh screen queries the camera again, so wifi_name shows what the camera kept, not
        // what the earlier screen sent.
        SWifiSettingActivity again = open();
        CameraLink.waitFor(() -> "Neighbour".equals(
                ((EditText) again.findViewById(R.id.wifi_name)).getText().toString()));
        assertEquals("Neighbour", ((EditText) again.findViewById(R.id.wifi_name)).getText().toString());
    }

    /** A camera that can join the phone's hotspot is offered it by name; the row opens the hotspot connection. */
    @Test
    public void theHotspotRowNamesThePhonesHotspotAndOpensItsConnection() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds this camera's entry in the system_firm preferences before the screen opens; the
        // hotspot row depends on the camera being able to join it.
        app.getSharedPreferences("system_firm", Context.MODE_PRIVATE).edit().putString(CameraLink.DID, "48.80.1.20").commit();
        WifiConfiguration hotspot = new WifiConfiguration();
        hotspot.SSID = "PhoneAP";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(hotspot);
        CameraLink.online();
        SWifiSettingActivity activity = open();
        TextView row = activity.findViewById(R.id.aphost_item);
        assertTrue(row.isShown());
        assertTrue(row.getText().toString().contains("PhoneAP"));
        row.performClick();
        // Only the started intent's target is checked; ApConnectActivity itself is not launched.
        assertEquals(ApConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
