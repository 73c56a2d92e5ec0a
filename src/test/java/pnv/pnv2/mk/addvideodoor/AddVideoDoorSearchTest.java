/*
 * Walks the doorbell-adding steps from the tip screen to the search screen and back. The tip
 * screen's next button must start the search with the V3 extra kept. The search, finding the
 * emulated device off the doorbell's hotspot, shows its failure dialog. That dialog's restart
 * button starts the tip screen again and finishes the search.
 */
package pnv.pnv2.mk.addvideodoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class AddVideoDoorSearchTest {

    /** Doorbell steps: the tip leads to the search (V3 kept); off the doorbell's hotspot, "restart" goes back to the tip and closes the search. */
    @Test
    public void tipLeadsToSearchAndRestartReturnsToTip() {
        Intent start = new Intent().putExtra("V3", true);
        Activity tip = Robolectric.buildActivity(AddVideoDoorTip.class, start).setup().get();
        tip.findViewById(R.id.add_step_next).performClick();
        // The started intent is only recorded, so the search screen is then built from it by hand.
        Intent toSearch = shadowOf(tip).getNextStartedActivity();
        assertEquals(AddVideoDoorSearch.class.getName(), toSearch.getComponent().getClassName());
        assertTrue(toSearch.getBooleanExtra("V3", false));

        Activity search = Robolectric.buildActivity(AddVideoDoorSearch.class, toSearch).setup().get();
        // The failure dialog appears only after the search's posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        failed.findViewById(R.id.bwd_restart).performClick();

        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals(AddVideoDoorTip.class.getName(), back.getComponent().getClassName());
        assertTrue(search.isFinishing());
    }
}
