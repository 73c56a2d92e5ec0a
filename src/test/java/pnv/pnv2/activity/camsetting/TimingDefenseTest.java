/*
 * Tests the timing defense screen's full plan lifecycle on a camera DID of its own. The test
 * brings that camera online and adds a plan through the editor, handing the editor's result back.
 * It then reopens the screen to find the plan read back from the camera, deletes it by long press
 * and confirm, and reopens once more to find the list empty. list reads the adapter's defense
 * field, where each row's map holds the plan under key 1.
 */
package pnv.pnv2.activity.camsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pnv.pnv2.activity.STimingDefenseActivity;
import pnv.pnv2.activity.STimingDefenseAddModifyActivity;
import pnv.pnv2.adapter.DefenseListAdapter;
import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class TimingDefenseTest {

    /**
     * A separate DID keeps plans written here apart from the camera the other tests use.
     */
    private static final String DID = "VSTA-100002-SIMAB";

    private static STimingDefenseActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), STimingDefenseActivity.class)
                .putExtra("cameraid", DID);
        STimingDefenseActivity activity = Robolectric.buildActivity(STimingDefenseActivity.class, intent).setup().get();
        CameraLink.settle();
        return activity;
    }

    private static DefenseListAdapter list(STimingDefenseActivity activity) {
        return (DefenseListAdapter) ((ListView) activity.findViewById(R.id.defense_listview)).getAdapter();
    }

    /** A plan added on the screen is written to the camera, read back on the next visit, and deleted there by a long press. */
    @Test
    public void planIsWrittenToTheCameraReadBackAndDeleted() {
        CameraLink.online(DID);
        STimingDefenseActivity activity = open();
        // noplan is visible while the camera has no plans.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noplan).getVisibility());

        activity.findViewById(R.id.add_button).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        STimingDefenseAddModifyActivity editor =
                Robolectric.buildActivity(STimingDefenseAddModifyActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.tam_start)).setText("07:00");
        ((EditText) editor.findViewById(R.id.tam_end)).setText("09:15");
        ((CheckBox) editor.findViewById(R.id.tam_day2)).setChecked(true);
        editor.findViewById(R.id.tam_save).performClick();
        // jnitime is the encoded plan the editor returns; the copy read back from the camera must
        // equal it.
        int plan = shadowOf(editor).getResultIntent().getIntExtra("jnitime", 0);
        shadowOf(activity).receiveResult(add, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        CameraLink.settle();
        activity.finish();

        STimingDefenseActivity again = open();
        CameraLink.waitFor(() -> list(again).defense.size() > 0);
        assertEquals(1, list(again).defense.size());
        assertEquals(Integer.valueOf(plan), list(again).defense.get(0).get(1));
        assertEquals(View.GONE, again.findViewById(R.id.noplan).getVisibility());

        ListView rows = again.findViewById(R.id.defense_listview);
        // The long-press listener is called directly with a null view; it opens the confirm
        // dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete, which is then sent to the camera.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraLink.settle();
        again.finish();

        STimingDefenseActivity third = open();
        // A plain settle rather than waitFor, because an empty list gives nothing to wait for.
        CameraLink.settle();
        assertEquals(0, list(third).defense.size());
        assertEquals(View.VISIBLE, third.findViewById(R.id.noplan).getVisibility());
    }
}
