/*
 * Checks that the shared database helper counts its opens, so two users can open it and the first
 * close leaves it readable for the other.
 */
package pnv.pnv2.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACTOneByOneDBTest {

    /** Two cameras online at once on the home screen's one instance: the first to close leaves the other reading. */
    @Test
    public void oneOpenerClosingLeavesTheOtherReading() {
        ACTOneByOneDB db = new ACTOneByOneDB(RuntimeEnvironment.getApplication());
        // A second `open` models a second camera using the same instance.
        db.open();
        db.open();
        db.saveChangeClientCheck("VSTA-100001-SIMAA", 0);
        // This close matches the first open only; the read below still succeeds.
        db.close();
        Cursor cursor = db.getChangeCheck("VSTA-100001-SIMAA");
        assertEquals(1, cursor.getCount());
        cursor.close();
        // This close matches the second open.
        db.close();
    }
}
