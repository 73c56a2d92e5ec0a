/*
 * Runs the privacy consent flow of PrivacyManager on a bare Robolectric activity. A first check
 * shows a dialog, and declining it leaves the stored VERSION_CHECK empty. Agreeing stores the
 * version and reports true to the listener. A later check shows no dialog and reports false,
 * because consent for that version is already stored.
 */
package pnv.pnv2.permissions.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.client.R;
import pnv.pnv2.rx.RxOnFinishListenner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

    /**
     * The listener appends to this list and the assertions read it. Declining adds nothing, since
     * the first entry is true after agreeing. Index 0 is therefore the agree answer, and index 1
     * is the answer from the check that found consent already stored.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private final RxOnFinishListenner<Boolean> record = new RxOnFinishListenner<Boolean>() {
        @Override
        public void onFinish(Boolean agreed) {
            answers.add(agreed);
        }
    };

    /** The login screen asks for consent once; after "agree" it never asks again for this version. */
    @Test
    public void consentIsAskedUntilAgreedAndThenRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyManager.getInstance().privacyCheck(activity, record);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // declining closes the policy and records nothing
        dialog.findViewById(R.id.del_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", MySharedPreferenceUtil.getString(activity, PrivacyManager.VERSION_CHECK, ""));

        PrivacyManager.getInstance().privacyCheck(activity, record);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.del_confirm_btn).performClick();
        assertEquals("1.0.0", MySharedPreferenceUtil.getString(activity, PrivacyManager.VERSION_CHECK, ""));
        assertEquals(Boolean.TRUE, answers.get(0));

        // Clearing the shadow's dialog record means the null check below proves that the third
        // call shows no dialog, instead of finding the dialog left from the second call.
        ShadowDialog.reset();
        PrivacyManager.getInstance().privacyCheck(activity, record);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Boolean.FALSE, answers.get(1));
    }
}
