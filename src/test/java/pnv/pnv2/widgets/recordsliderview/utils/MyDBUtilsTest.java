package pnv.pnv2.widgets.recordsliderview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyDBUtilsTest {

    /** Stands for the flag rows (IsSupportCS and the like) that the screens keep per camera. */
    static class Flag {
        String uid;
        int level;

        Flag(String uid, int level) {
            this.uid = uid;
            this.level = level;
        }
    }

    @Test
    public void addedCameraKeepsItsInsertTimeUntilDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MyDBUtils db = MyDBUtils.getDbUtils(context);
        assertEquals(0, db.getInsertTime("VSTA000001"));

        db.forInsertTime("VSTA000001", "2024-03-05 10:20:30");
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2024-03-05 10:20:30").getTime();
        assertEquals(expected, db.getInsertTime("VSTA000001"));
        // adding the uid again keeps the first time
        db.addUid(context, "VSTA000001");
        assertEquals(expected, db.getInsertTime("VSTA000001"));
        // a camera only added gets the present time
        db.addUid(context, "VSTB000002");
        assertTrue(System.currentTimeMillis() - db.getInsertTime("VSTB000002") < 60_000);

        db.deleteFromUid("VSTA000001");
        assertEquals(0, db.getInsertTime("VSTA000001"));
    }

    @Test
    public void beansAreFoundByAFieldAndDeleted() throws Exception {
        MyDBUtils db = MyDBUtils.getDbUtils(RuntimeEnvironment.getApplication());
        db.save(new Flag("VSTA000001", 1));
        db.save(new Flag("VSTB000002", 2));

        assertEquals(2, db.findSingleBean(Flag.class, "uid", "VSTB000002").level);
        assertNull(db.findSingleBean(Flag.class, "uid", "VSTC000003"));

        db.getDb().delete(db.findSingleBean(Flag.class, "uid", "VSTA000001"));
        assertNull(db.findSingleBean(Flag.class, "uid", "VSTA000001"));
        assertFalse(db.findSingleBean(Flag.class, "uid", "VSTB000002") == null);
    }

    @Test
    public void jsonValuesAreNeverNull() {
        assertEquals("alarm", JSONUtils.getString("{\"event\":\"alarm\"}", "event"));
        assertEquals("", JSONUtils.getString("{\"event\":\"alarm\"}", "dz"));
        assertEquals("", JSONUtils.getString("not json", "event"));
        assertEquals("{\"url\":\"http://x/a.mp3\"}", JSONUtils.getJson("url", "http://x/a.mp3"));
    }
}
