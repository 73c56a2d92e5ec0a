/*
 * Exercises the two lists on SControlFragment, using rows written straight into the local database
 * and, for the accessory list, a device paired on the simulated camera. Each test builds the page
 * after the data is in place. It finds a row by asking the adapter for its view and clicks the
 * row's second child to delete it. Deletions finish off the main thread, so the tests wait for the
 * adapter count or a preference key before asserting. The database is opened and closed around
 * each use.
 */
package pnv.pnv2.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pnv.pnv2.activity.camsetting.CameraLink;
import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utilss.DatabaseUtil;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.SimProbe;

@RunWith(RobolectricTestRunner.class)
public class ZigbeeAccessoryListTest {

    private static final String DID = "VSTA-000001-ABCDE";

    @Test
    public void anAccessoryIsListedAndDeletedOnceTheCameraConfirms() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the camera has paired a door sensor, and the home screen stored its list
        CameraLink.online(DID);
        BridgeService.setZigbeeInterface(null);
        // SimProbe.pairing makes the simulated camera report this device, and getZigbeeDevList
        // queries it, so the camera side knows the accessory before the page loads.
        SimProbe.pairing(DID, "AA BB CC DD EE FF 00 11 80 01", "Door sensor");
        Native_CGI.getZigbeeDevList(DID, "888888", "0");
        DatabaseUtil db = new DatabaseUtil(host);
        db.open();
        // Two rows are stored, but only the first is expected in the list. The second must still
        // be in the table after the delete, which shows that the delete removes only the chosen
        // device.
        db.insertRZIZIGBEEData(DID, "2", "AABBCCDDEEFF0011", "80 01", "Door sensor", "admin");
        db.insertRZIZIGBEEData(DID, "1", "1122334455667788", "9901", "Not an accessory", "admin");
        db.close();

        SControlFragment page = new SControlFragment(DID, "Cam", "888888", "0", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.getView().findViewById(R.id.csvv_controlpart_list);
        assertEquals(1, list.getAdapter().getCount());

        // swipe the row open and tap its delete button; the camera confirms
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(1).performClick();
        // Blocks until the adapter reports no rows, because the removal waits on the camera's
        // answer.
        CameraLink.waitFor(() -> list.getAdapter().getCount() == 0);

        assertEquals(0, list.getAdapter().getCount());
        db.open();
        Cursor left = db.findRZIZIGBEEDev(DID);
        // One row is left: the entry that was never shown in the list.
        assertEquals(1, left.getCount());
        left.close();
        db.close();
        assertEquals(host.getString(com.common.R.string.smart_sensor_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoRemotesAreDeletedWhileTheListIsLaidOut() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatabaseUtil db = new DatabaseUtil(host);
        db.open();
        db.insertRZIData(new String[]{DID, "Bedroom", "0", "", "m"});
        db.insertRZIData(new String[]{DID, "Hall", "0", "", "m"});
        db.close();

        SControlFragment page = new SControlFragment(DID, "Cam", "888888", "0", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.getView().findViewById(R.id.csvv_redremote_list);
        String[] names = {"Bedroom", "Hall"};
        // Each pass deletes the row at position 0 and expects one fewer row. With left=1 it
        // removes Bedroom (names[0]) and leaves one; with left=0 it removes Hall (names[1]) and
        // leaves none.
        for (int left = 1; left >= 0; left--) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
            row.getChildAt(1).performClick();
            // the delete runs on a worker thread, which clears the remote's flag last:
            // lay the list out once it has done so, before the page's messages run
            String flag = DID + names[1 - left] + "open";
            // Polls up to 500 times at 10 ms, about 5 s. If the key never appears, the loop simply
            // ends and the count assertion reports the failure.
            for (int i = 0; i < 500 && !host.getSharedPreferences("prefer_packa_name", 0).contains(flag); i++) {
                Thread.sleep(10);
            }
            // A fixed 480×800 layout pass, done before the queued messages run.
            list.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, list.getAdapter().getCount());
        }
    }
}
