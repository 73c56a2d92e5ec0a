/*
 * Tests the camera's other-settings screen and the plan editor against the linked camera. open
 * clears the phone's remembered doorbell and alarm-sound flags before starting
 * SOtherSettingActivity, so any switch state seen after reopening came from the camera. savePlan
 * runs the plan editor by hand and feeds its result back to the caller. plans reads the plan list
 * straight out of the screen's adapter. Each test changes something, finishes the screen and opens
 * a fresh one to read the change back.
 */
package pnv.pnv2.activity.camsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.util.MySharedPreferenceUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pnv.pnv2.activity.SOtherSettingActivity;
import pnv.pnv2.activity.STimingDefenseActivity;
import pnv.pnv2.activity.STimingDefenseAddModifyActivity;
import pnv.pnv2.adapter.OtherSettingListAdapter;
import pnv.pnv2.client.R;
import vstc2.nativecaller.SimProbe;

@RunWith(RobolectricTestRunner.class)
public class SensorSwitchesTest {

    private static final String DID = CameraLink.DID;

    private static SOtherSettingActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        // what the phone remembers is forgotten, so the switches show what the camera answers
        MySharedPreferenceUtil.putBoolean(app, DID + "_doorbell_status", false);
        MySharedPreferenceUtil.putBoolean(app, DID + "_sensoralarm_status", false);
        Intent intent = new Intent(app, SOtherSettingActivity.class)
                .putExtra("cameraid", DID).putExtra("camera_pwd", "888888").putExtra("camera_name", "Hall");
        SOtherSettingActivity activity = Robolectric.buildActivity(SOtherSettingActivity.class, intent).setup().get();
        CameraLink.settle();
        return activity;
    }

    /** The doorbell and the sensor alarm sound switched on are sent to the camera and read back from it. */
    @Test
    public void doorbellAndAlarmSoundAreSetOnTheCameraAndReadBack() {
        // Seeds this camera's firmware entry in system_firm before the screen opens; this test's
        // switches depend on it.
        RuntimeEnvironment.getApplication().getSharedPreferences("system_firm", Context.MODE_PRIVATE)
                .edit().putString(DID, "48.65.1.1").commit();
        CameraLink.online();
        SOtherSettingActivity activity = open();
        ToggleButton doorbell = activity.findViewById(R.id.doorbell_switch);
        ToggleButton sound = activity.findViewById(R.id.alarmsound_switch);
        assertFalse(doorbell.isChecked());
        assertFalse(sound.isChecked());
        doorbell.performClick();
        sound.performClick();
        // settle lets both set commands reach the camera before the screen is finished.
        CameraLink.settle();
        activity.finish();

        SOtherSettingActivity again = open();
        final ToggleButton doorbell2 = again.findViewById(R.id.doorbell_switch);
        final ToggleButton sound2 = again.findViewById(R.id.alarmsound_switch);
        // Polls until both switches are on, since the camera's reply arrives after setup.
        CameraLink.waitFor(() -> doorbell2.isChecked() && sound2.isChecked());
        assertTrue(doorbell2.isChecked());
        assertTrue(sound2.isChecked());
    }

    /** The linked-preset menu offers "not set" first; the preset picked by its label is the one the camera links. */
    @Test
    public void theLinkedPresetPickedByItsLabelReachesTheCamera() {
        CameraLink.online();
        SOtherSettingActivity activity = open();
        activity.findViewById(R.id.preset_llt).performClick();
        // The menu is the latest shown dialog. Position 0 is the "not set" entry, so position 3 is
        // labelled Preset 3.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.msd_list);
        assertEquals(activity.getString(R.string.snesor_item_set_noset), menu.getAdapter().getItem(0));
        assertEquals("Preset 3", menu.getAdapter().getItem(3));
        menu.performItemClick(null, 3, 3);
        TextView linked = activity.findViewById(R.id.set_set);
        // SimProbe reads back the presetid the camera received; the wait needs both that value and
        // the linked label to be filled.
        CameraLink.waitFor(() -> "3".equals(SimProbe.param(DID, "presetid")) && linked.getText().length() > 0);
        assertEquals("3", SimProbe.param(DID, "presetid"));
        assertEquals("Preset 3", linked.getText().toString());
    }

    /** Saves the plan editor opened with this intent, from 07:00 to the given end, and hands its result back. */
    private static void savePlan(Activity caller, Intent edit, String end) {
        // The editor is built from the intent the caller started, so its extras pass through as in
        // a real launch.
        STimingDefenseAddModifyActivity editor =
                Robolectric.buildActivity(STimingDefenseAddModifyActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.tam_start)).setText("07:00");
        ((EditText) editor.findViewById(R.id.tam_end)).setText(end);
        ((CheckBox) editor.findViewById(R.id.tam_day2)).setChecked(true);
        editor.findViewById(R.id.tam_save).performClick();
        // Passes the editor's result code and intent back to the caller as its activity result;
        // the caller then sends the plan to the camera.
        shadowOf(caller).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        CameraLink.settle();
    }

    private static List<Map<Integer, Integer>> plans(SOtherSettingActivity activity) {
        // defense is read from the adapter's own field; each map is one plan, and its first value
        // is taken as that plan's encoded time.
        return ((OtherSettingListAdapter) ((ListView) activity.findViewById(R.id.aos_listview)).getAdapter()).defense;
    }

    /** A plan changed on this screen stays on the camera when the alarm sound is switched next. */
    @Test
    public void aPlanChangedHereStaysWhenTheAlarmSoundIsSwitched() {
        CameraLink.online();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), STimingDefenseActivity.class).putExtra("cameraid", DID);
        STimingDefenseActivity timing = Robolectric.buildActivity(STimingDefenseActivity.class, start).setup().get();
        CameraLink.settle();
        timing.findViewById(R.id.add_button).performClick();
        // The editor's intent is the one the timing screen started from its add button.
        savePlan(timing, shadowOf(timing).getNextStartedActivity(), "09:15");
        timing.finish();

        SOtherSettingActivity activity = open();
        CameraLink.waitFor(() -> plans(activity).size() > 0);
        // The first plan's value before the edit; moving the end from 09:15 to 11:30 must change
        // it.
        int before = plans(activity).get(0).values().iterator().next();
        ((ListView) activity.findViewById(R.id.aos_listview)).performItemClick(null, 0, 0);
        savePlan(activity, shadowOf(activity).getNextStartedActivity(), "11:30");
        int changed = plans(activity).get(0).values().iterator().next();
        assertTrue(changed != before);
        // Switching the alarm sound sends the screen's settings to the camera again, and the
        // changed plan must survive that write.
        activity.findViewById(R.id.alarmsound_switch).performClick();
        CameraLink.settle();
        activity.finish();

        SOtherSettingActivity again = open();
        CameraLink.waitFor(() -> plans(again).size() > 0);
        // Exactly one plan holding the changed value shows the edit replaced the plan rather than
        // adding a second.
        assertEquals(1, plans(again).size());
        assertEquals(Integer.valueOf(changed), plans(again).get(0).values().iterator().next());
    }
}
