package pnv.pnv2.activity.camsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.activity.SSetWifiActivity;
import pnv.pnv2.activity.SWifiSettingActivity;
import pnv.pnv2.bean.SearchWifi;
import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class CameraWifiTest {

    private static SWifiSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SWifiSettingActivity.class)
                .putExtra("cameraid", CameraLink.DID).putExtra("camera_pwd", "888888");
        SWifiSettingActivity activity = Robolectric.buildActivity(SWifiSettingActivity.class, intent).setup().get();
        CameraLink.settle();
        return activity;
    }

    /** The camera's scan is listed, a picked network is joined with its password, and the camera keeps it. */
    @Test
    public void scannedNetworkIsJoinedAndKeptByTheCamera() {
        CameraLink.online();
        SWifiSettingActivity activity = open();
        activity.findViewById(R.id.tv_refresh).performClick();
        final ListView list = activity.findViewById(R.id.lv_wifi_list);
        CameraLink.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Neighbour".equals(((SearchWifi) list.getAdapter().getItem(i)).getSsid())) {
                row = i;
            }
        }
        list.performItemClick(null, row, row);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SSetWifiActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("Neighbour", pick.getStringExtra("ssid"));
        assertEquals(CameraLink.DID, pick.getStringExtra("cameraid"));

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("ssid", "Neighbour").putExtra("pwd", "secret12"));
        CameraLink.settle();

        SWifiSettingActivity again = open();
        CameraLink.waitFor(() -> "Neighbour".equals(
                ((EditText) again.findViewById(R.id.wifi_name)).getText().toString()));
        assertEquals("Neighbour", ((EditText) again.findViewById(R.id.wifi_name)).getText().toString());
    }
}
