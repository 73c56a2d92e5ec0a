/*
 * Checks the start-up unlock screen, CGesturePwdStartOpenActivity, against a pattern stored in
 * lock_pwd. draw sends one finger's down, moves and up on the LockPatternView without waiting
 * afterwards, and each assertion follows the draw at once. The right pattern finishes the screen.
 * Four misses change nothing, and the fifth removes the pattern, blanks the stored password and
 * starts the login screen with isLogin set to 1.
 */
package pnv.pnv2.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;
import pnv.pnv2.utilss.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class GestureUnlockTest {

    /** Draws the cells (row*3+column) on the pattern view with one finger. */
    private static void draw(LockPatternView lpv, int... cells) {
        // Same grid geometry as the settings test: square cells a third of the shorter side, on a
        // centred grid.
        float cs = Math.min(lpv.getWidth(), lpv.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (lpv.getWidth() - cs * 3) / 2 + cs * (cells[i] % 3 + 0.5f);
            float y = (lpv.getHeight() - cs * 3) / 2 + cs * (cells[i] / 3 + 0.5f);
            lpv.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The up event is sent at the last cell's position right after its move, so the
            // gesture ends where it finished.
            if (i == cells.length - 1) {
                lpv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void theStoredPatternUnlocksAndTheFifthMissSendsToLogin() {
        Context context = RuntimeEnvironment.getApplication();
        MySharedPreferenceUtil.putString(context, "lock_pwd", "0,1,2,5");
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userpwd", "secret").commit();

        CGesturePwdStartOpenActivity lock = Robolectric.setupActivity(CGesturePwdStartOpenActivity.class);
        draw((LockPatternView) lock.findViewById(R.id.lpv_lock), 0, 1, 2, 5);
        assertTrue(lock.isFinishing());

        // A new lock screen is opened for the misses because the first one has already finished.
        lock = Robolectric.setupActivity(CGesturePwdStartOpenActivity.class);
        LockPatternView lpv = (LockPatternView) lock.findViewById(R.id.lpv_lock);
        for (int miss = 0; miss < 4; miss++) {
            draw(lpv, 0, 3, 6, 7);
        }
        // Checked before the fifth miss, so the removal below is known to come from that miss
        // alone.
        assertEquals("0,1,2,5", MySharedPreferenceUtil.getString(context, "lock_pwd", null));
        assertNull(shadowOf(lock).getNextStartedActivity());

        draw(lpv, 0, 3, 6, 7);
        Intent login = shadowOf(lock).getNextStartedActivity();
        assertEquals("pnv.pnv2.activity.BLoginByDralenex", login.getComponent().getClassName());
        // isLogin is read as a string extra, so the comparison is with the string 1.
        assertEquals("1", login.getStringExtra("isLogin"));
        assertNull(MySharedPreferenceUtil.getString(context, "lock_pwd", null));
        // The stored password is blanked to an empty string, not removed.
        assertEquals("", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userpwd", null));
        assertTrue(lock.isFinishing());
    }
}
