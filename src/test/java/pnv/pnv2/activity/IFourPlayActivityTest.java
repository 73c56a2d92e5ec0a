/*
 * Tests the four-camera grid screen with cameras put straight into the static LocalCameraData
 * list, without a login or the stub server. The first test binds a built BridgeService, checks how
 * many pages the grid has, and checks the intent that opens one camera in the live screen. The
 * second test leaves the service unbound and checks that back still closes the screen. The camera
 * list is static, so clear() empties it after each test.
 */
package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.common.data.LocalCameraData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.CameraPlayActivity;
import pnv.pnv2.service.BridgeService;

@RunWith(RobolectricTestRunner.class)
public class IFourPlayActivityTest {

    @After
    public void clear() {
        // Without this, the next test would start with these cameras already in the list.
        LocalCameraData.listItems.clear();
    }

    /** Five online cameras of six make two pages of four; a camera of the grid opens in the live screen. */
    @Test
    public void gridPagesOnlineCamerasAndOpensOne() {
        for (int i = 1; i <= 6; i++) {
            // The ids run from VSTA-200001-SIMAA to VSTA-200006-SIMAA.
            String did = "VSTA-20000" + i + "-SIMAA";
            LocalCameraData.AddCamera("Cam" + i, did, "admin", "pwd" + i, "0", "0");
            // Camera 6 gets status 6 and the rest get 2. Five cameras at four per page give two
            // pages: ceil(5/4) = 2.
            LocalCameraData.upDateCameraStatus(did, i == 6 ? 6 : 2);
        }
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class),
                service.onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IFourPlayActivity.class);
        // Both tests open the grid with this same entry extra.
        intent.putExtra("enteractivity", "maintofour");
        IFourPlayActivity activity = Robolectric.buildActivity(IFourPlayActivity.class, intent).setup().get();
        // Runs the tasks that setup posted, so the pages exist before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.pfull_viewpager);
        assertEquals(2, pager.getAdapter().getCount());

        // The intent must carry the camera's stored password and its list status, 2.
        IFourPlayActivity.goPlayActivity("VSTA-200003-SIMAA", false, true);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("VSTA-200003-SIMAA", play.getStringExtra("cameraid"));
        assertEquals("pwd3", play.getStringExtra("camera_pwd"));
        assertEquals(2, play.getIntExtra("pppp_status", 0));
    }

    /** Back pressed before the camera service is connected closes the grid. */
    @Test
    public void backBeforeTheServiceIsConnectedClosesTheGrid() {
        LocalCameraData.AddCamera("Cam1", "VSTA-200001-SIMAA", "admin", "pwd1", "0", "0");
        LocalCameraData.upDateCameraStatus("VSTA-200001-SIMAA", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IFourPlayActivity.class);
        intent.putExtra("enteractivity", "maintofour");
        // the service is bound when the screen resumes, so here it is not yet
        IFourPlayActivity activity = Robolectric.buildActivity(IFourPlayActivity.class, intent).create().start().get();
        activity.findViewById(R.id.af_back_relative).performClick();
        assertTrue(activity.isFinishing());
    }
}
