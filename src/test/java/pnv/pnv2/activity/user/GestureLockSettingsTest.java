/*
 * Exercises the gesture-lock settings: the CGesturePwdActivity menu and
 * CGesturePwdOperateActivity, whose lock extra selects setting (1), changing (3) or closing (2)
 * the pattern. draw turns cell numbers into touch events on the LockPatternView and waits for the
 * view to be enabled again. The stored pattern is read from the lock_pwd preference as
 * comma-joined cell numbers. Five wrong patterns while closing clear it, blank the saved password
 * and send the user to log in.
 */
package pnv.pnv2.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pnv.pnv2.client.R;
import pnv.pnv2.utilss.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class GestureLockSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Draws the cells (row*3+column), then lets the screen's one-second reset run. */
    private static void draw(CGesturePwdOperateActivity screen, int... cells) throws InterruptedException {
        LockPatternView lpv = (LockPatternView) screen.findViewById(R.id.lpv_lock);
        // Cells are square and a third of the shorter side long. The 3x3 grid is centred, so the
        // offset (side minus 3 cells) / 2 is added on both axes.
        float cs = Math.min(lpv.getWidth(), lpv.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The column is cell % 3 and the row is cell / 3, each shifted by half a cell to hit
            // the centre. Cell 5 on a 300x300 view lands at x = 100*2.5 = 250 and y = 100*1.5 =
            // 150.
            float x = (lpv.getWidth() - cs * 3) / 2 + cs * (cells[i] % 3 + 0.5f);
            float y = (lpv.getHeight() - cs * 3) / 2 + cs * (cells[i] / 3 + 0.5f);
            lpv.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The ACTION_UP ends the pattern after the last move and shares the same timestamp as
        // every other event.
        lpv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Waits up to 15 rounds of 100 ms and stops as soon as the view is enabled again. A draw
        // that never disabled the view returns at once.
        for (int i = 0; i < 15 && !lpv.isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds the operate screen in the given lock mode through setup, so its views are attached
     * and measured before draw reads their size.
     */
    private static CGesturePwdOperateActivity open(int lock) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGesturePwdOperateActivity.class).putExtra("lock", lock);
        return Robolectric.buildActivity(CGesturePwdOperateActivity.class, intent).setup().get();
    }

    private String lockPwd() {
        return MySharedPreferenceUtil.getString(context, "lock_pwd", null);
    }

    @Test
    public void aPatternIsSetChangedAndClosed() throws Exception {
        CGesturePwdActivity menu = Robolectric.setupActivity(CGesturePwdActivity.class);
        assertEquals(View.GONE, menu.findViewById(R.id.close_lock).getVisibility());
        menu.findViewById(R.id.linearLayout_stopPush_lock).performClick();
        // The menu's set-lock entry starts the operate screen with lock 1, the mode that open(1)
        // uses below.
        assertEquals(1, shadowOf(menu).getNextStartedActivity().getIntExtra("lock", 0));

        CGesturePwdOperateActivity set = open(1);
        // The rejected short pattern must not count as the first entry, because the next two
        // four-cell draws are what complete the setting.
        draw(set, 0, 1, 2);             // three dots are too few
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);          // confirmed
        // The pattern is stored in drawing order as comma-joined cell numbers.
        assertEquals("0,1,2,5", lockPwd());
        assertTrue(set.isFinishing());
        // A fresh menu reflects the newly stored pattern by showing the change entry.
        menu = Robolectric.setupActivity(CGesturePwdActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.change_lock).getVisibility());

        // leaving a change half way keeps the old pattern
        CGesturePwdOperateActivity change = open(3);
        draw(change, 0, 1, 2, 5);
        // onKeyDown is called directly with a back key event, so the screen's own handling of that
        // key is what runs.
        change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("0,1,2,5", lockPwd());

        change = open(3);
        draw(change, 0, 1, 2, 5);
        // In change mode the first draw checks the old pattern, then the new one is entered and
        // confirmed with the next two draws.
        draw(change, 6, 7, 8, 5);
        draw(change, 6, 7, 8, 5);
        assertEquals("6,7,8,5", lockPwd());

        CGesturePwdOperateActivity close = open(2);
        // Closing takes the current pattern once. lock_pwd is then removed, so getString returns
        // its null default.
        draw(close, 6, 7, 8, 5);
        assertNull(lockPwd());
    }

    @Test
    public void fiveMissesSendTheUserToLogIn() throws Exception {
        // Seeds a stored pattern and password directly, so this test does not depend on the first
        // one.
        MySharedPreferenceUtil.putString(context, "lock_pwd", "0,1,2,5");
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userpwd", "secret").commit();
        CGesturePwdOperateActivity close = open(2);
        // Four misses leave the screen where it is, and the fifth triggers the log-in redirect.
        for (int miss = 0; miss < 4; miss++) {
            draw(close, 0, 3, 6, 7);
        }
        assertNull(shadowOf(close).getNextStartedActivity());
        draw(close, 0, 3, 6, 7);
        Intent login = shadowOf(close).getNextStartedActivity();
        assertEquals("pnv.pnv2.activity.BLoginByDralenex", login.getComponent().getClassName());
        assertNull(lockPwd());
        // The saved password is blanked to an empty string rather than removed.
        assertEquals("", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userpwd", null));
    }
}
