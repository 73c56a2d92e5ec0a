package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pnv.pnv2.client.R;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import stubserver.VendorCloud;

/** The home screen as the login opens it: tabs, the device list with the simulated cameras' status. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private IHomeMainActivity home;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the host binds BridgeService for the home screen
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), bridge.onBind(new Intent()));
        String userid = VendorCloud.addAccount("eve@example.com", "evepass1", "eve@example.com");
        VendorCloud.addCamera(userid, "VSTA-100001-SIMAA", "Hall", "888888");

        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("eve@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("evepass1");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        home = Robolectric.buildActivity(IHomeMainActivity.class, started[0]).setup().get();
    }

    @Test
    public void theDeviceTabListsTheAccountsCameraOnline() {
        ListView list = home.findViewById(R.id.index_list);
        waitFor(() -> list.getAdapter().getCount() == 1
                && app.getString(R.string.pppp_status_online).equals(statusOf(list, 0)));
        assertEquals("Hall", ((TextView) row(list, 0).findViewById(R.id.index_item_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String statusOf(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.index_item_status)).getText().toString();
    }

    /** Lets the main looper and the worker threads run until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 200 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached in 10 s", reached);
    }
}
