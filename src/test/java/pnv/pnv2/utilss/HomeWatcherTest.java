/*
 * Robolectric test of HomeWatcher's lock check on return from the background. setKeyLoclHome marks
 * that the app came back, and pwsLockCheck opens HomeWatcher.LOCK_SCREEN only when a "lock_pwd" is
 * also stored. The check asks once per return.
 */
package pnv.pnv2.utilss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    @Test
    public void patternScreenOpensOnceWhenComingBackFromTheBackground() {
        // Preferences are read through this static context, so it is set first and set back to
        // null at the end.
        MySharedPreferenceUtil.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // no pattern set: coming back asks for nothing
        HomeWatcher.setKeyLoclHome(true, "test");
        HomeWatcher.pwsLockCheck(activity, "test");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Storing a pattern alone is not enough; no return has been marked since the last check.
        MySharedPreferenceUtil.putString(activity, "lock_pwd", "0124");
        // still in the foreground: nothing
        HomeWatcher.pwsLockCheck(activity, "test");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A return is marked again, now with a pattern stored, so the lock screen must open.
        HomeWatcher.setKeyLoclHome(true, "test");
        HomeWatcher.pwsLockCheck(activity, "test");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWatcher.LOCK_SCREEN, started.getComponent().getClassName());
        // the next resume does not ask again
        HomeWatcher.pwsLockCheck(activity, "test");
        assertNull(shadowOf(activity).getNextStartedActivity());
        MySharedPreferenceUtil.setAppContext(null);
    }
}
