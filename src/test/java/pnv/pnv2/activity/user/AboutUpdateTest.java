/*
 * Drives the About screen against the local StubServer. VendorCloud publishes a newer app build,
 * the screen's update check runs in the background, and it reveals the update row with the
 * published notes. A click on the update entry then opens VersionUpdate with the update bean read
 * from preferences. The Before and After hooks flip the static Custom.isAppAutoUpdata flag on and
 * back off, so the static value does not carry into other tests in the same JVM.
 */
package pnv.pnv2.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.content.Custom;
import com.common.bean.AppUpdateBean;
import com.common.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pnv.pnv2.client.R;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

    /** The build that updates itself, not through the app store (that one runs Firebase). */
    @Before
    public void selfUpdatingBuild() {
        Custom.isAppAutoUpdata = true;
    }

    @After
    public void storeBuild() {
        Custom.isAppAutoUpdata = false;
    }

    @Test
    public void theAboutScreenShowsANewerVersionFromTheServerAndOpensTheStoredOne() throws Exception {
        StubServer.start();
        // The published version 99.0.0 with code 9900 is high enough that the screen treats it as
        // newer. The three bytes are the published package, and the notes are what detail_info
        // should show.
        VendorCloud.publishApp("99.0.0", 9900, "Faster live view", false, new byte[]{1, 2, 3});
        MAboutEye4Activity about = Robolectric.setupActivity(MAboutEye4Activity.class);
        View updateRl = about.findViewById(R.id.update_rl);
        // Polls up to 500 times at 10 ms each, about five seconds. Each round idles the main
        // looper so the network callback posted there can update the view; if time runs out, the
        // assertion after the loop reports it.
        for (int i = 0; i < 500 && updateRl.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, updateRl.getVisibility());
        assertEquals("Faster live view", ((TextView) about.findViewById(R.id.detail_info)).getText().toString());

        AppUpdateBean bean = new AppUpdateBean();
        bean.setVersion("99.0.0");
        bean.setVersionCode(9900);
        // The click reads the update from the app_update preference, not from the earlier server
        // reply. That is why the bean is written as JSON before clicking.
        SPUtils.put("app_update", JSON.toJSONString(bean));
        about.findViewById(R.id.about_version_update).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(VersionUpdate.class.getName(), next.getComponent().getClassName());
        // The bean travels in the intent as a Serializable extra named data. Its version shows
        // that the stored JSON was the one passed on.
        assertEquals("99.0.0", ((AppUpdateBean) next.getSerializableExtra("data")).getVersion());
    }
}
