/*
 * Drives the timing-plan editor end to end under Robolectric. A plan is built on the add screen,
 * and its packed int is read back from the result. That int is then fed to the edit screen through
 * an intent and changed or deleted. The add screen's "jnitime" result is the value the edit screen
 * receives as "value", so the test passes only if packing and unpacking agree. The "key" extra
 * must come back unchanged on both save and delete.
 */
package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class TimingPlanEditorTest {

    @Test
    public void aNewPlanIsCheckedThenEditedAndDeletedBySlot() {
        // The add screen starts with no day ticked, so the first save must be refused and the
        // screen must stay open.
        STimingDefenseAddModifyActivity add = Robolectric.setupActivity(STimingDefenseAddModifyActivity.class);
        ((EditText) add.findViewById(R.id.tam_start)).setText("08:30");
        ((EditText) add.findViewById(R.id.tam_end)).setText("18:00");
        add.findViewById(R.id.tam_save).performClick();
        assertFalse("no day picked", add.isFinishing());
        ((CheckBox) add.findViewById(R.id.tam_day1)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.tam_day5)).setChecked(true);
        add.findViewById(R.id.tam_save).performClick();
        // Ticking days 1 and 5 lets the save through with result code 2015 and a positive packed
        // plan, which getPlanText renders with the time span last.
        assertEquals(2015, shadowOf(add).getResultCode());
        int plan = shadowOf(add).getResultIntent().getIntExtra("jnitime", 0);
        assertTrue(plan > 0);
        assertTrue(STimingDefenseAddModifyActivity.getPlanText(add, plan).endsWith("08:30-18:00"));

        // Given type 1 and the packed plan as value, the screen fills its boxes from the int: day
        // 5 ticked, day 0 not, start 08:30.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SCameraSetPushVideoTiming.class)
                .putExtra("type", 1).putExtra("value", plan).putExtra("key", 7);
        STimingDefenseAddModifyActivity editor = Robolectric.buildActivity(SCameraSetPushVideoTiming.class, edit).setup().get();
        assertTrue(((CheckBox) editor.findViewById(R.id.tam_day5)).isChecked());
        assertFalse(((CheckBox) editor.findViewById(R.id.tam_day0)).isChecked());
        assertEquals("08:30", ((EditText) editor.findViewById(R.id.tam_start)).getText().toString());
        ((EditText) editor.findViewById(R.id.tam_end)).setText("20:00");
        editor.findViewById(R.id.tam_save).performClick();
        assertEquals(2012, shadowOf(editor).getResultCode());
        assertEquals(7, shadowOf(editor).getResultIntent().getIntExtra("key", -1));
        // Only the end changed, from 18:00 (1080 minutes) to 20:00 (1200 minutes), so the packed
        // value must grow by exactly 120; the end time is held as minutes added into the int.
        assertEquals(plan - 18 * 60 + 20 * 60, shadowOf(editor).getResultIntent().getIntExtra("jnitime", 0));

        // A new screen is built from the same intent because the first one has finished; delete
        // answers 2013 and still hands back the key.
        editor = Robolectric.buildActivity(SCameraSetPushVideoTiming.class, edit).setup().get();
        editor.findViewById(R.id.tam_delete).performClick();
        assertEquals(2013, shadowOf(editor).getResultCode());
        assertEquals(7, shadowOf(editor).getResultIntent().getIntExtra("key", -1));
    }
}
