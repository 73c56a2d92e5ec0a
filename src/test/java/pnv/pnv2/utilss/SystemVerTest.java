/*
 * Robolectric tests of SystemVer. One test reads a camera's saved firmware version from the
 * "system_firm" preferences and derives its features from it. The other checks which version
 * strings allow light and siren.
 */
package pnv.pnv2.utilss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemVerTest {

    @Test
    public void savedFirmwareOfACameraDecidesItsFunctions() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("system_firm", Context.MODE_PRIVATE).edit()
                .putString("VSTA000001", "48.80.1.2").commit();

        // The version comes from the string saved under the camera's uid.
        String ver = SystemVer.getSystemVer(context, "VSTA000001");
        assertTrue(SystemVer.supportLowPower(ver));
        assertEquals(4, SystemVer.getIsFunction("VSTA000001", ver));
        // a camera whose firmware was never read has "0", which supports nothing
        assertFalse(SystemVer.supportLowPower(SystemVer.getSystemVer(context, "VSTA000002")));
        assertEquals(0, SystemVer.getIsFunction("VSTA000002", SystemVer.getSystemVer(context, "VSTA000002")));
    }

    @Test
    public void lightAndSirenNeedsTheRightModelAndBuild() {
        // Surrounding quotes are accepted, as in the raw sys_ver value. Model 10 needs build 203
        // (204 fails) and model 20 passes while 21 fails. A non-numeric version returns false
        // instead of throwing.
        assertTrue(SystemVer.supportLightAndSiren("\"10.75.203.1\""));
        assertFalse(SystemVer.supportLightAndSiren("10.75.204.1"));
        assertTrue(SystemVer.supportLightAndSiren("20.52.10.1"));
        assertFalse(SystemVer.supportLightAndSiren("21.52.10.1"));
        assertFalse(SystemVer.supportLightAndSiren("x.y.203.1"));
    }
}
