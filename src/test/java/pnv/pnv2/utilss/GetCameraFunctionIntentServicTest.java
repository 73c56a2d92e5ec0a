/*
 * Robolectric test of GetCameraFunctionIntentServic. It saves a firmware version per camera uid in
 * the "system_firm" preferences and adds both cameras to LocalCameraData. It then runs the service
 * once and records which cameras reach the link callback. Only one of the two versions qualifies,
 * and the test checks that both the callback and the camera's link flag follow that choice.
 */
package pnv.pnv2.utilss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.data.LocalCameraData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetCameraFunctionIntentServicTest {

    @After
    public void tearDown() {
        // LocalCameraData is static, so its callback and cameras are cleared after each test.
        LocalCameraData.setLinkCameraDataInterfaceToNull();
        LocalCameraData.clearAllData(null);
    }

    @Test
    public void onlyCamerasWhoseFirmwareLinksAlarmsJoinTheSceneModes() {
        GetCameraFunctionIntentServic service = Robolectric.buildService(GetCameraFunctionIntentServic.class).create().get();
        // The versions are stored under each uid; the two differ only in their second number, 5
        // against 12, and only the first qualifies.
        service.getSharedPreferences("system_firm", Context.MODE_PRIVATE).edit()
                .putString("VSTA100001SIMAA", "48.5.1.20").putString("VSTA100002SIMAB", "48.12.1.20").commit();
        LocalCameraData.AddCamera("hall", "VSTA100001SIMAA", "admin", "pw1", "0", "0");
        LocalCameraData.AddCamera("yard", "VSTA100002SIMAB", "admin", "pw2", "0", "0");
        final List<String> linked = new ArrayList<String>();
        LocalCameraData.setLinkCameraDataInterface(cam -> linked.add(cam.getId()));

        // onHandleIntent is run directly on the test thread; idling the main looper then runs any
        // callbacks it posted there.
        service.onHandleIntent(new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, linked.size());
        assertEquals("VSTA100001SIMAA", linked.get(0));
        // The link flag is set only for the camera that reached the callback.
        assertTrue(LocalCameraData.getCameraIsLink("VSTA100001SIMAA"));
        assertFalse(LocalCameraData.getCameraIsLink("VSTA100002SIMAB"));
    }
}
