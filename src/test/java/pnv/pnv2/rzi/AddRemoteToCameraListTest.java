/*
 * Adds a remote named Bedroom for one camera through AddRZIRemoteControlActivity and checks what
 * that leaves behind. It expects result code 2001, a DiyStudyActivity launch with the name
 * prefixed "stu_", and one row in DatabaseUtil's RZI table for that camera only. The rows are then
 * read into RemoteControlBean objects and rendered through RedRemoteAdapter to check the labels
 * the list shows.
 */
package pnv.pnv2.rzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import pnv.pnv2.adapter.RedRemoteAdapter;
import pnv.pnv2.bean.RemoteControlBean;
import pnv.pnv2.client.R;
import pnv.pnv2.utilss.DatabaseUtil;

@RunWith(RobolectricTestRunner.class)
public class AddRemoteToCameraListTest {

    @Test
    public void learnedRemoteIsStoredAndListedForItsCamera() {
        Intent start = new Intent().putExtra("did", "VSTA000001").putExtra("pwd", "888888")
                .putExtra("deviceType", 0).putExtra("type", 0);
        AddRZIRemoteControlActivity add = Robolectric.buildActivity(AddRZIRemoteControlActivity.class, start).setup().get();
        ((EditText) add.findViewById(R.id.rzi_add_name)).setText("Bedroom");
        add.findViewById(R.id.rzi_add_ok).performClick();

        ShadowActivity shadow = shadowOf(add);
        // The result code is recorded on the adding screen itself. The study screen is a separate
        // started activity, read from the same shadow.
        assertEquals(2001, shadow.getResultCode());
        Intent study = shadow.getNextStartedActivity();
        assertEquals(DiyStudyActivity.class.getName(), study.getComponent().getClassName());
        // Worked: the name "Bedroom" reaches the study screen as "stu_Bedroom".
        assertEquals("stu_Bedroom", study.getStringExtra("name"));

        // the camera's remote list, read as its settings page reads it
        ArrayList<RemoteControlBean> remotes = new ArrayList<>();
        // open() returns the DatabaseUtil it was called on, so it can be chained from the
        // constructor.
        DatabaseUtil dbUtil = new DatabaseUtil(RuntimeEnvironment.getApplication()).open();
        Cursor cursor = dbUtil.findRZIDev("VSTA000001");
        while (cursor.moveToNext()) {
            RemoteControlBean bean = new RemoteControlBean();
            // Only did, name and type are copied, which is enough for the adapter to build its
            // row.
            bean.setDid(cursor.getString(cursor.getColumnIndex("did")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setType(cursor.getString(cursor.getColumnIndex("type")));
            remotes.add(bean);
        }
        cursor.close();
        // The rows are filed by did: a query for another camera returns no rows.
        Cursor other = dbUtil.findRZIDev("VSTA000002");
        assertEquals(0, other.getCount());
        other.close();
        dbUtil.close();
        assertEquals(1, remotes.size());

        RedRemoteAdapter adapter = new RedRemoteAdapter(add, remotes);
        // The FrameLayout serves only as a parent for the row inflation.
        View row = adapter.getView(0, null, new FrameLayout(add));
        assertEquals("Set-top box", ((TextView) row.findViewById(R.id.parts_uid)).getText().toString());
        assertEquals("Set-top box Bedroom", ((TextView) row.findViewById(R.id.parts_name)).getText().toString());
    }
}
