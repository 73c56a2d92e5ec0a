/*
 * Checks that one exit broadcast sent from a BaseActivity finishes both that activity and an open
 * GlobalFragmentActivity.
 */
package pnv.pnv2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /** The app sends "com.eye4.exit" five minutes after it goes to the background: every base screen closes. */
    @Test
    public void exitBroadcastClosesEveryBaseScreen() {
        FragmentActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FragmentActivity fragments = Robolectric.buildActivity(GlobalFragmentActivity.class).setup().get();
        assertFalse(base.isFinishing());

        base.sendBroadcast(new Intent("com.eye4.exit"));
        // The receivers run only when the main looper is idled, so finishing is checked after this
        // call.
        ShadowLooper.idleMainLooper();
        assertTrue(base.isFinishing());
        assertTrue(fragments.isFinishing());
    }
}
