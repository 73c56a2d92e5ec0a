package pnv.pnv2.activity.camsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.activity.ISceneModeActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;

@RunWith(RobolectricTestRunner.class)
public class SceneModeTest {

    @After
    public void unlink() {
        LocalCameraData.delCamera(CameraLink.DID);
        BridgeService.setCameraSensorStatusInterfaceToNull();
    }

    private static ISceneModeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ISceneModeActivity.class)
                .putExtra("cameraid", CameraLink.DID);
        ISceneModeActivity activity = Robolectric.buildActivity(ISceneModeActivity.class, intent).setup().get();
        CameraLink.settle();
        return activity;
    }

    private static String zoneStatus(ISceneModeActivity activity) {
        ListView list = activity.findViewById(R.id.am_open_mode_listview);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.zone_status)).getText().toString();
    }

    /** Picking a mode is kept and sent to the linked camera, and each mode keeps its own on/off for its zone. */
    @Test
    public void modeIsKeptAndEachModeKeepsItsZoneSwitch() {
        Context app = RuntimeEnvironment.getApplication();
        LocalCameraData.AddCamera("Hall", CameraLink.DID, "admin", "888888", "1", "0");
        LocalCameraData.getCurrentLinkCamera(CameraLink.DID);
        CameraLink.online();
        ISceneModeActivity activity = open();
        String on = app.getString(R.string.scene_zone_on);
        String off = app.getString(R.string.scene_zone_off);
        assertEquals(off, zoneStatus(activity));

        // the camera answers each sensor command it is sent with the arm status it now has
        final List<String> answered = new CopyOnWriteArrayList<>();
        BridgeService.setCameraSensorStatusInterface((did, msg, type) -> answered.add(did + " " + msg));
        activity.findViewById(R.id.as_bsleepmode_igview).performClick();
        CameraLink.waitFor(() -> !answered.isEmpty());
        assertTrue(answered.get(0), answered.get(0).startsWith(CameraLink.DID + " armsetstatus=0;"));
        assertEquals(2, MySharedPreferenceUtil.getInt(app, "modeValue", 0));
        assertEquals(off, zoneStatus(activity));
        ListView list = activity.findViewById(R.id.am_open_mode_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.zone_status).performClick();
        assertEquals(on, zoneStatus(activity));
        activity.finish();

        ISceneModeActivity again = open();
        assertEquals(on, zoneStatus(again));
        again.findViewById(R.id.as_bhomemode_igview).performClick();
        CameraLink.settle();
        assertEquals(0, MySharedPreferenceUtil.getInt(app, "modeValue", 0));
        assertEquals(off, zoneStatus(again));
    }
}
