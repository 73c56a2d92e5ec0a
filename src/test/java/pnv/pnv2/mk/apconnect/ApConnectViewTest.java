/*
 * Drives ApConnectView's timeout dialog with a presenter stub that counts backActivity in calls[0]
 * and resetTimeOutTimer in calls[1]. The same dialog object is used across all three showings, so
 * the view is expected to show one dialog each time.
 */
package pnv.pnv2.mk.apconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.apconnect.view.ApConnectView;

@RunWith(RobolectricTestRunner.class)
public class ApConnectViewTest {

    /** Hotspot push timed out: "wait" and the back key restart the 60 s wait, "leave" leaves. */
    @Test
    public void timeOutDialogWaitsOrLeaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApConnectView view = new ApConnectView(activity);
        final int[] calls = new int[2];
        view.setPresenter(new ApConnectContract.Presenter() {
            public void backActivity() {
                calls[0]++;
            }

            public void resetTimeOutTimer() {
                calls[1]++;
            }
        });

        view.showTimeOutTips();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button restarts the wait and must not leave.
        dialog.findViewById(R.id.edl_sure).performClick();
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);

        view.showTimeOutTips();
        // Back while the dialog is up closes it and counts as waiting, taking the reset count to
        // 2.
        view.backKeyDown();
        assertFalse(dialog.isShowing());
        assertEquals(2, calls[1]);

        view.showTimeOutTips();
        // The cancel button leaves, reaching backActivity once.
        dialog.findViewById(R.id.edl_cancel).performClick();
        assertEquals(1, calls[0]);
    }
}
