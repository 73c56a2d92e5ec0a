/*
 * Checks that a `CustomProgressDialog` with a timeout hands itself to the time-out listener and is
 * no longer showing afterwards. The test polls the main looper because the timer hands over to it.
 */
package pnv.pnv2.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

    @Test
    public void waitingDialogTimesOutAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Dialog[] timedOut = new Dialog[1];
        // The second argument, 100, is the timeout given to `createDialog`.
        CustomProgressDialog dialog = CustomProgressDialog.createDialog(activity, 100,
                new CustomProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Dialog d) {
                        timedOut[0] = d;
                    }
                });
        dialog.show();
        assertTrue(dialog.isShowing());

        // the timer runs on its own thread and hands over to the main looper
        for (int i = 0; i < 100 && timedOut[0] == null; i++) {
            // Up to 100 rounds of 50 ms, about 5 s, run the main looper until the listener has
            // fired.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The listener receives the same dialog instance, not a new one.
        assertSame(dialog, timedOut[0]);
        // The dialog is no longer showing once the timeout has passed.
        assertFalse(dialog.isShowing());
    }
}
