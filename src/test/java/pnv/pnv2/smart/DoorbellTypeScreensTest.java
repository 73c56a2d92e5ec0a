/*
 * Robolectric tests for the add-doorbell screens that click through each screen and read the
 * intent it starts. This checks the target class and the extras that carry the choice forward. The
 * photo-doorbell flow chains three screens: each one is built from the intent the previous one
 * started, so the door type and the Wi-Fi fields must survive every hop.
 */
package pnv.pnv2.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;


import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.activity.AAddNetCameraActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.addvideodoor.AddVideoDoorTip;
import vstc.device.smart.activity.search.SmartSearchActivity;

/** The doorbell type and step screens route onward. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellTypeScreensTest {

    /**
     * Idles the main looper first so the list has laid out its rows and posted work has run. A row
     * of -1 leaves the default selection untouched. The method clicks next and returns the started
     * intent, or null if nothing started.
     */
    private Intent next(Activity activity, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        if (row >= 0) {
            // the row as the user taps it: each row is laid out in the list
            ((RecyclerView) activity.findViewById(R.id.add_takepic_type_rl)).getChildAt(row).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so each call sees only starts made
        // after the previous one.
        activity.findViewById(R.id.next_btn).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Video doorbell: C95 (first row) goes to the network-camera add as a doorbell, DB2 to the doorbell tip in V3 mode. */
    @Test
    public void videoDoorbellTypeRoutesOnward() {
        Activity c95 = Robolectric.buildActivity(VisualDoorbelTypeActivity.class).setup().get();
        // Row -1 keeps the first row, C95, selected by default.
        Intent toNet = next(c95, -1);
        assertEquals(AAddNetCameraActivity.class.getName(), toNet.getComponent().getClassName());
        // The fallback of 0 makes a missing camera_type extra fail the check instead of passing by
        // default.
        assertEquals(1, toNet.getIntExtra("camera_type", 0));

        Activity db2 = Robolectric.buildActivity(VisualDoorbelTypeActivity.class).setup().get();
        // Index 2 is the DB2 row.
        Intent toTip = next(db2, 2);
        assertEquals(AddVideoDoorTip.class.getName(), toTip.getComponent().getClassName());
        assertTrue(toTip.getBooleanExtra("V3", false));
    }

    /** Photo doorbell: type D1 → step screen → Wi-Fi entry → device search with the router's name and password. */
    @Test
    public void photoDoorbellStepsReachTheSearch() {
        // The fine-location permission is granted before any screen opens, so every check for it
        // along the flow finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity type = Robolectric.buildActivity(TakePicDoorAddSelectTypeActivity.class).setup().get();
        Intent toStep = next(type, -1);
        assertEquals(TAddTakePicDoorBellActivity.class.getName(), toStep.getComponent().getClassName());
        assertEquals("D1", toStep.getStringExtra("door_type"));

        // The step screen is built from the intent the type screen produced, so "D1" is carried
        // forward from here.
        Activity step = Robolectric.buildActivity(TAddTakePicDoorBellActivity.class, toStep).setup().get();
        ((CheckBox) step.findViewById(R.id.aatd_cb_next1)).setChecked(true);
        // The checkbox is ticked first, as the step asks, so that next moves on to the Wi-Fi
        // screen.
        step.findViewById(R.id.aatd_next_btn).performClick();
        Intent toWifi = shadowOf(step).getNextStartedActivity();
        assertEquals(TSelectWiFiActivity.class.getName(), toWifi.getComponent().getClassName());

        // Input 1 takes the network name and input 3 the password; they must come out as wifiName
        // and wifiPwd.
        Activity wifi = Robolectric.buildActivity(TSelectWiFiActivity.class, toWifi).setup().get();
        ((EditText) wifi.findViewById(R.id.add_step_input1)).setText("HomeWiFi");
        ((EditText) wifi.findViewById(R.id.add_step_input3)).setText("secret123");
        wifi.findViewById(R.id.add_step_next).performClick();
        Intent toSearch = shadowOf(wifi).getNextStartedActivity();
        assertEquals(SmartSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        // "D1" passed through two screens unchanged.
        assertEquals("D1", toSearch.getStringExtra("door_type"));
        assertEquals("HomeWiFi", toSearch.getStringExtra("wifiName"));
        assertEquals("secret123", toSearch.getStringExtra("wifiPwd"));
    }
}
