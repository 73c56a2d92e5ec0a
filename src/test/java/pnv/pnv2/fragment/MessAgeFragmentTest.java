/*
 * Checks the message tab against pushes stored in `PushDbHelper`. The first test shows two stored
 * pushes newest first, deletes one through `VstCamMsgHelper` and taps the one left. The second
 * test makes the stub cloud hold a clip whose file id the push names. It checks that tapping the
 * message opens push playback with that clip's URL. The third test checks that event-code labels
 * come from the table for the device type.
 */
package pnv.pnv2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.common.data.LoginData;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushBean;
import com.mirobex.msg_center.utils.MsgDzUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pnv.pnv2.db.PushDbHelper;
import pnv.pnv2.helper.VstCamMsgHelper;
import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import pnv.pnv2.push.data.DbPushBean;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class MessAgeFragmentTest {

    @Test
    public void messageTabListsStoredPushesAndDropsADeletedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushDbHelper db = new PushDbHelper(activity);
        // Each push is stored under its time string as key, with the bean's `toString` as the
        // stored value.
        db.inset("2026-12-14 08:00:00", new DbPushBean("2026-12-14 08:00:00", "Motion", "alarm",
                "VSTA100001SIMAA", "1", "0", "1001", "").toString());
        db.inset("2026-12-14 09:00:00", new DbPushBean("2026-12-14 09:00:00", "Doorbell", "doorbell",
                "VSTA100002SIMAB", "0", "0", "1", "").toString());

        MessAgeFragment fragment = new MessAgeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(pnv.pnv2.client.R.id.msg_list);
        assertEquals(2, list.getAdapter().getCount());
        // The later of the two pushes, the doorbell one, must be first in the adapter.
        assertTrue("newest first", String.valueOf(list.getAdapter().getItem(0)).contains("Doorbell"));

        // The device id and time match the doorbell push, so only that row is removed. The other
        // fields of the `MsgInfo` are left empty.
        VstCamMsgHelper.l().msg_deleteSingle(activity, new MsgInfo("VSTA100002SIMAB", "2026-12-14 09:00:00",
                "", "", "", "", "", "", ""), 0, 0, 0);
        // Idling lets the list refresh posted by the delete run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).contains("Motion"));

        // a tap on a message without a cloud file opens its playback on the push play screen
        list.getAdapter().getView(0, null, list).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("pnv.pnv2.mk.cameraplay.PushPlayAcitvity", opened.getComponent().getClassName());
        assertEquals("VSTA100001SIMAA", ((PushBean) opened.getSerializableExtra("pushBean")).getUid());
    }

    /** A message whose push named the camera's cloud file opens the push play screen with that clip's address. */
    @Test
    public void aMessageWithACloudFileOpensItsClip() throws Exception {
        StubServer.start();
        String me = VendorCloud.addAccount("msg@test.example", "secret", null);
        VendorCloud.addCamera(me, "VSTA100001SIMAA", "Door", "888888");
        // The static login fields are set by hand and put back at the end of the test.
        LoginData.LOGIN_SUCESS_USERID = me;
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);
        // The clip is stamped with the current time and holds a single byte; the returned file id
        // goes into the push.
        String fileid = VendorCloud.addCloudClip("VSTA100001SIMAA", System.currentTimeMillis(), 20, new byte[]{1});
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This push is raw JSON whose "fileid" points at the clip, unlike the `DbPushBean` rows
        // above.
        new PushDbHelper(activity).inset("2026-12-14 10:00:00", new JSONObject().put("uid", "VSTA100001SIMAA")
                .put("alert", "Motion").put("event", "alarm").put("dz", "1001").put("type", "0").put("fileid", fileid).toString());

        MessAgeFragment fragment = new MessAgeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(pnv.pnv2.client.R.id.msg_list);
        list.getAdapter().getView(0, null, list).performClick();
        // Polls up to 200 rounds of 10 ms, about 2 s, until the playback screen is started.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String[] urls = shadowOf(activity).getNextStartedActivity().getStringArrayExtra("push_messsage_url");
        assertEquals(1, urls.length);
        // The one URL names the camera's path, showing the clip's address was fetched for that
        // device.
        assertTrue(urls[0].contains("/VSTA100001SIMAA/"));
        // Puts the static login back to "" and "-1" so later tests do not see this session.
        LoginData.LOGIN_SUCESS_USERID = "";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    @Test
    public void messageLabelsComeFromTheDeviceTypesTable() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // a doorbell's codes read from the doorbell table, a camera's from the event-code table
        assertEquals(app.getString(com.mirobex.msg_center.R.string.be_pryed), MsgDzUtils.getDZ(app, "0", "DoorBell"));
        assertEquals(app.getString(com.mirobex.msg_center.R.string.sensor_Alarm), MsgDzUtils.getDZ(app, "1001", "IPC"));
    }
}
