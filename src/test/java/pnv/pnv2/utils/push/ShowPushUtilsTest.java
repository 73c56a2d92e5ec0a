/*
 * Robolectric tests for ShowPushUtils' handling of push messages. The tests count rows in
 * PushDbHelper's table by the push's time field. This checks that one push arriving over two
 * channels is stored once and that an unknown channel stores nothing. It also checks that check
 * and insert agree on the time key.
 */
package pnv.pnv2.utils.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.db.PushDbHelper;

@RunWith(RobolectricTestRunner.class)
public class ShowPushUtilsTest {

    /**
     * Counts the rows whose time column equals the given value, and closes the cursor before
     * returning.
     */
    private static int stored(Context context, String time) {
        Cursor c = new PushDbHelper(context).getDb().query(PushDbHelper.TABLE, null, "time=?",
                new String[]{time}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void aPushArrivingTwiceIsStoredOnce() {
        Context context = RuntimeEnvironment.getApplication();
        String push = "{\"time\":\"1700000000\",\"uid\":\"VSTC123456ABCDE\",\"event\":\"motion\"}";
        // The singleton is reset so the instance is built fresh in this test's application.
        ShowPushUtils.ins = null;
        ShowPushUtils.getIns().showPushMsg(context, ShowPushUtils.MQTT, push);
        // The same JSON sent over a second channel has the same time, so it must not add a second
        // row.
        ShowPushUtils.getIns().showPushMsg(context, ShowPushUtils.GOOGLE, push);
        assertEquals(1, stored(context, "1700000000"));
        // an unknown channel stores nothing
        ShowPushUtils.getIns().showPushMsg(context, 1, "{\"time\":\"1700000001\"}");
        assertEquals(0, stored(context, "1700000001"));
    }

    @Test
    public void thePushProviderStoresAPushAndFindsItByTime() {
        Context context = RuntimeEnvironment.getApplication();
        // A time not used by the other test is chosen, so its rows cannot make check true early.
        assertFalse(ShowPushUtils.check(context, "1700000002"));
        ShowPushUtils.insert(context, "1700000002", "{\"time\":\"1700000002\"}");
        assertTrue(ShowPushUtils.check(context, "1700000002"));
    }
}
