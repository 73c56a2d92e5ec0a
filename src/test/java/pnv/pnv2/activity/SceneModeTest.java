/*
 * Opens the scene mode screen for one camera with a built BridgeService bound to it. It checks
 * that the screen starts GetCameraFunctionIntentServic to ask for the camera's functions. Two mode
 * buttons are then clicked, and after each click the modeValue stored in shared preferences is
 * read back.
 */
package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utilss.GetCameraFunctionIntentServic;

@RunWith(RobolectricTestRunner.class)
public class SceneModeTest {

    @Test
    public void sceneScreenAsksTheCamerasFunctionsAndStoresTheChosenMode() {
        // the screen binds the camera service
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class), bridge.onBind(new Intent()));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ISceneModeActivity.class)
                .putExtra("cameraid", "VSTA100001SIMAA");
        ISceneModeActivity screen = Robolectric.buildActivity(ISceneModeActivity.class, start).setup().get();
        Intent started;
        // Pops started services until that service is found or none are left. null ends the loop,
        // and the assert below then fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !GetCameraFunctionIntentServic.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("camera functions asked", started);

        screen.findViewById(R.id.as_bsleepmode_igview).performClick();
        // The sleep mode button stores 2, and the out-of-home button below stores 1.
        assertEquals(2, MySharedPreferenceUtil.getInt(screen, "modeValue", 0));
        screen.findViewById(R.id.as_bouthomemode_igview).performClick();
        assertEquals(1, MySharedPreferenceUtil.getInt(screen, "modeValue", 0));
    }
}
