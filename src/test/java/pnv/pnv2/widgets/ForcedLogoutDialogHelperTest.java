package pnv.pnv2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pnv.pnv2.client.R;
import pnv.pnv2.utils.logout.LogoutHelper;

@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutDialogHelperTest {

    /** The server says the account logged in on another phone: one notice, and OK leads to the login page. */
    @Test
    public void loginElsewhereShowsOneNoticeThatLeadsToTheLoginPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("userinfo", 0).edit().putString("userpwd", "secret").commit();

        ForcedLogoutDialogHelper.L().showDialog(activity, "2024-05-06 07:08:09", "Pixel 8");
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.fld_content)).getText().toString();
        assertTrue(text, text.contains("Pixel 8") && text.contains("2024-05-06 07:08:09"));
        // a second report while the notice is up does not stack another one
        ForcedLogoutDialogHelper.L().showDialog(activity, "2024-05-06 07:08:10", "Pixel 8");
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.fld_sure).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LogoutHelper.LOGIN_PAGE, started.getComponent().getClassName());
        assertEquals("", activity.getSharedPreferences("userinfo", 0).getString("userpwd", null));
    }
}
