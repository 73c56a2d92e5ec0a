/*
 * Checks the "me" tab fragment against shared preferences and the login token database. The first
 * test records every callback into `calls` and reads the last entry after each step. It checks
 * that a stored new-version flag raises the red tip count and shows the update row, and that the
 * list-mode row flips a stored flag. The second test seeds the account, user id, login type and
 * token, taps the profile row, and checks the extras handed to the personal page.
 */
package pnv.pnv2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;

@RunWith(RobolectricTestRunner.class)
public class MenuWoFragmentTest {

    @Test
    public void meTabCountsANewVersionAndSwitchesTheDeviceListMode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        MenuWoFragment fragment = new MenuWoFragment();
        // The callback only records calls as strings, so each assert reads what the fragment
        // reported most recently.
        fragment.setMenuWoRedTipCallBack(new MenuWoFragment.MenuWoRedTipCallBack() {
            @Override
            public void showMenuWoRedNum(int num) {
                calls.add("red " + num);
            }

            @Override
            public void upteListViewmode() {
                calls.add("mode");
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Attaching the fragment already reports a count of 0 with no flag stored.
        assertEquals("red 0", calls.get(calls.size() - 1));

        // the device list found a newer version: the tab's red tip counts it and the row shows
        MySharedPreferenceUtil.putBoolean(activity, MenuWoFragment.NEW_VERSION_KEY, true);
        fragment.updateRedMsg();
        assertEquals("red 1", calls.get(calls.size() - 1));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.wo_update).getVisibility());

        fragment.getView().findViewById(R.id.wo_list_mode).performClick();
        assertEquals("mode", calls.get(calls.size() - 1));
        // Tapping the list-mode row both notifies the callback and stores true under
        // `LIST_MODE_KEY`.
        assertTrue(MySharedPreferenceUtil.getBoolean(activity, MenuWoFragment.LIST_MODE_KEY, false));
    }

    @Test
    public void profileRowHandsTheLoggedInAccountToThePersonalPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MySharedPreferenceUtil.putString(activity, "accountname", "ann@example.org");
        MySharedPreferenceUtil.putString(activity, "userid", "u42");
        // The login type lives in its own preferences file, "login_type". `commit` writes
        // synchronously, so the fragment reads it.
        activity.getSharedPreferences("login_type", 0).edit().putString("login_type", "dralenex").commit();
        LoginTokenDB db = new LoginTokenDB(activity);
        db.open();
        // The token is stored under the login type and account that the preferences name; the
        // profile page receives it as the auth key.
        db.saveFristLoginToken("dralenex", "ann@example.org", "tok-1");
        db.close();

        MenuWoFragment fragment = new MenuWoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(pnv.pnv2.client.R.id.wo_private).performClick();
        // the profile opens once the server answered the user's avatar (or could not)
        for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("pnv.pnv2.activity.user.PrivateInfoActivity", started.getComponent().getClassName());
        assertEquals("u42", started.getStringExtra("userid"));
        assertEquals("tok-1", started.getStringExtra("authkey"));
        assertEquals("ann@example.org", started.getStringExtra("accountName"));
        assertEquals("dralenex", started.getStringExtra("loginType"));
    }
}
