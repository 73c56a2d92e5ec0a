package pnv.pnv2.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.common.app.BaseCApplication;
import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pnv.pnv2.db.LoginTokenDB;

// BaseApplication (a BaseCApplication) is not in the build yet
@Config(application = BaseCApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MenuWoFragmentTest {

    @Test
    public void profileRowHandsTheLoggedInAccountToThePersonalPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MySharedPreferenceUtil.putString(activity, "accountname", "ann@example.org");
        MySharedPreferenceUtil.putString(activity, "userid", "u42");
        activity.getSharedPreferences("login_type", 0).edit().putString("login_type", "dralenex").commit();
        LoginTokenDB db = new LoginTokenDB(activity);
        db.open();
        db.saveFristLoginToken("dralenex", "ann@example.org", "tok-1");
        db.close();

        MenuWoFragment fragment = new MenuWoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(pnv.pnv2.client.R.id.wo_private).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("pnv.pnv2.activity.user.PrivateInfoActivity", started.getComponent().getClassName());
        assertEquals("u42", started.getStringExtra("userid"));
        assertEquals("tok-1", started.getStringExtra("authkey"));
        assertEquals("ann@example.org", started.getStringExtra("accountName"));
        assertEquals("dralenex", started.getStringExtra("loginType"));
    }
}
