/*
 * Robolectric tests of BindSmartDialog. Each test shows the dialog for one found hotspot and
 * builds its row view straight from the gallery's adapter. Clicking bind or exit on that row
 * reports through BindSmartCallBack, and the fields below capture what it reports.
 */
package pnv.pnv2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import elle.home.database.OneDev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import pnv.pnv2.able.BindSmartCallBack;
import pnv.pnv2.bean.BindSmartBean;
import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class BindSmartDialogTest {

    /**
     * Captures the callback's last arguments; bind is a Boolean so it stays null until the
     * callback runs.
     */
    private final String[] bound = new String[3];
    private Boolean bind;

    private View showRow(Activity activity, String ssid, String type) {
        BindSmartDialog dialog = new BindSmartDialog(activity);
        dialog.setBindSmartCallback(new BindSmartCallBack() {
            @Override
            public void bindSmart(String uid, String mSSID, String mPassword, Intent data, boolean bindsmart) {
                bound[0] = uid;
                bound[1] = mSSID;
                bound[2] = mPassword;
                bind = bindsmart;
            }
        });
        dialog.showDialog(new ArrayList<>(Arrays.asList(new BindSmartBean(ssid))), type);
        MyGallery gallery = (MyGallery) dialog.findViewById(R.id.dbs_gallery);
        return gallery.getAdapter().getView(0, null, gallery);
    }

    @Test
    public void doorbellGetsTheFirstFreeNameAndItsDefaultPassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneDev taken = new OneDev();
        // A doorbell named with 1 is stored first, so the first free number is 2.
        taken.devname = activity.getString(R.string.sensor_Doorbell) + 1;
        taken.addToDatabase(activity);

        View row = showRow(activity, "DB1-0001", "DB1");
        assertEquals(activity.getString(R.string.sensor_Doorbell) + 2,
                ((TextView) row.findViewById(R.id.ibs_name)).getText().toString());

        row.findViewById(R.id.ibs_bind_btn).performClick();
        // the callback gets SSID, password and the (editable) name
        assertEquals("DB1-0001", bound[0]);
        assertEquals("888888", bound[1]);
        assertEquals(activity.getString(R.string.sensor_Doorbell) + 2, bound[2]);
        assertEquals(true, bind);
    }

    @Test
    public void cameraIsNamedByItsHotspotAndExitDoesNotBind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type IPC is named by the fixed tiny_camera string, with no number added.
        View row = showRow(activity, "MC-0002", "IPC");
        assertEquals(activity.getString(R.string.tiny_camera),
                ((TextView) row.findViewById(R.id.ibs_name)).getText().toString());

        row.findViewById(R.id.ibs_exit).performClick();
        // Exit still calls back with the SSID, but with an empty password and bindsmart false.
        assertEquals("MC-0002", bound[0]);
        assertEquals("", bound[1]);
        assertFalse(bind);
    }
}
