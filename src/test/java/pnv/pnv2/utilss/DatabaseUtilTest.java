/*
 * Robolectric tests for DatabaseUtil, whose static setDbName chooses the per-account database that
 * later opens use. They check that cameras stay in their own account and that fetchAllCameras
 * returns the columns in a fixed order. They also check update and delete results, two open
 * instances sharing one database, and eight threads writing at once.
 */
package pnv.pnv2.utilss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

    @After
    public void back() {
        // The name is static, so it is set back to null after each test to keep one test's account
        // from leaking into the next.
        DatabaseUtil.setDbName(null);
    }

    /**
     * Opens the database, joins columns 1 to 8 of each camera row with "|", then closes again;
     * column 0 is left out.
     */
    private static List<String> cameras(DatabaseUtil db) {
        List<String> list = new ArrayList<>();
        db.open();
        Cursor c = db.fetchAllCameras();
        while (c.moveToNext()) {
            // the columns the home screen and the push code read by position
            list.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4)
                    + "|" + c.getString(5) + "|" + c.getString(6) + "|" + c.getInt(7) + "|" + c.getString(8));
        }
        c.close();
        db.close();
        return list;
    }

    @Test
    public void camerasAreStoredAndListedPerAccount() {
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
        DatabaseUtil.setDbName("accountA");
        db.open();
        db.createCamera("Door", "VSTC123456ABCDE", "admin", "enc1", "0", "1", "1", "0", "-1");
        // Worked example: link type "1" replaces the "0" given at creation, and the status set
        // next is "2". This gives the row Door|…|1|2|1|-1, where the trailing -1 is createCamera's
        // last argument.
        db.updateCameraInfo("VSTC123456ABCDE", "1", "00:11", 1, 1);
        db.updateCameraStatus("VSTC123456ABCDE", "2");
        db.close();

        DatabaseUtil.setDbName("accountB");
        // accountB starts empty even though accountA already holds a camera.
        assertTrue(cameras(db).isEmpty());
        db.open();
        db.createCamera("Yard", "VSTC654321EDCBA", "admin", "enc2", "0", "0", "0", "0", "-1");
        db.close();

        // Switching back to accountA must show its one camera, with Yard from accountB left out.
        DatabaseUtil.setDbName("accountA");
        // the link type set by updateCameraInfo is column 5, status 6, zoom 7
        assertEquals(List.of("Door|VSTC123456ABCDE|admin|enc1|1|2|1|-1"), cameras(db));
        db.open();
        // updateCamera returns true on a match and renames the camera to Gate; its "2" is the
        // value fetchAllCamerasPush1 reads back.
        assertTrue(db.updateCamera("VSTC123456ABCDE", "Gate", "VSTC123456ABCDE", "admin", "enc3", "2", "0", "1"));
        assertEquals("2", db.fetchAllCamerasPush1("VSTC123456ABCDE"));
        assertEquals("enc3", db.fetchAllCameraPwd("VSTC123456ABCDE"));
        // A uid stored only in another account reads as an empty string, not null.
        assertEquals("", db.fetchAllCameraPwd("VSTC654321EDCBA"));
        assertTrue(db.deleteCamera("VSTC123456ABCDE"));
        // The second delete finds no row and returns false.
        assertFalse(db.deleteCamera("VSTC123456ABCDE"));
        db.close();
        assertTrue(cameras(db).isEmpty());

        DatabaseUtil.setDbName("accountB");
        // Deleting from accountA left accountB's Yard in place.
        assertEquals(1, cameras(db).size());
    }

    @Test
    public void oneOpenerClosingLeavesTheOtherReading() {
        DatabaseUtil.setDbName("accountC");
        DatabaseUtil a = new DatabaseUtil(RuntimeEnvironment.getApplication());
        DatabaseUtil b = new DatabaseUtil(RuntimeEnvironment.getApplication());
        // Both instances point at the same account database, so closing a must not close the
        // connection b is still reading.
        a.open();
        b.open();
        a.addNetWorkMark("VSTC123456ABCDE", "home", 30, 1);
        a.close();
        Cursor c = b.queryNetMarkDB("VSTC123456ABCDE", "home");
        assertTrue(c.moveToNext());
        // Columns 1 and 2 hold the 30 and the 1 passed to addNetWorkMark.
        assertEquals(30, c.getInt(1));
        assertEquals(1, c.getInt(2));
        c.close();
        b.close();
    }

    @Test
    public void manyThreadsOpeningAndClosingAtOnceLoseNoCamera() throws Exception {
        DatabaseUtil.setDbName("accountD");
        Thread[] threads = new Thread[8];
        // An exception inside a worker thread cannot fail the test, so the first one thrown is
        // kept here and checked after the joins.
        final Throwable[] failure = new Throwable[1];
        for (int t = 0; t < threads.length; t++) {
            final int n = t;
            threads[t] = new Thread(() -> {
                try {
                    for (int i = 0; i < 10; i++) {
                        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
                        db.open();
                        // Each uid is unique per thread and loop, so 8 threads times 10 cameras
                        // must give 80 rows.
                        db.createCamera("cam", "VSTC" + n + "_" + i, "admin", "p", "0", "0", "0", "0", "-1");
                        db.close();
                    }
                } catch (Throwable e) {
                    failure[0] = e;
                }
            });
            threads[t].start();
        }
        for (Thread t : threads) {
            t.join();
        }
        assertEquals(null, failure[0]);
        assertEquals(80, cameras(new DatabaseUtil(RuntimeEnvironment.getApplication())).size());
    }
}
