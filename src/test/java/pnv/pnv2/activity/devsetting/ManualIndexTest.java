/*
 * Checks the device manual index in English. Given a summary_en list and a showDt extra,
 * SEquipmentDescriptionActivity hides the specification chapter and numbers the others from 2. The
 * common-questions chapter starts SDeviceDetailsActivity with choose_type 5, and that page shows
 * the chapter's title.
 */
package pnv.pnv2.activity.devsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pnv.pnv2.client.R;

/**
 * The en qualifier fixes the locale, so the English titles can be compared literally.
 */
@Config(qualifiers = "en")
@RunWith(RobolectricTestRunner.class)
public class ManualIndexTest {

    @Test
    public void theDevicesChaptersAreNumberedAndOpenTheirPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SEquipmentDescriptionActivity.class)
                .putExtra("cameraid", "VSTA000001").putExtra("summary_en", "1,3,5").putExtra("showDt", "C7824");
        SEquipmentDescriptionActivity index = Robolectric.buildActivity(SEquipmentDescriptionActivity.class, intent).setup().get();
        assertEquals(View.GONE, index.findViewById(R.id.facility_specification_relative).getVisibility());
        // With the specification chapter gone, the app manual and common questions carry the
        // numbers 2 and 3.
        assertEquals("2.Phone app manual", ((TextView) index.findViewById(R.id.app_employ_tv)).getText().toString());
        assertEquals("3.Common questions", ((TextView) index.findViewById(R.id.common_problem_tv)).getText().toString());

        index.findViewById(R.id.common_problem_relative).performClick();
        Intent chapter = shadowOf(index).getNextStartedActivity();
        // The chapter intent must carry choose_type 5; the detail screen is built from it because
        // Robolectric does not launch started activities.
        assertEquals(5, chapter.getIntExtra("choose_type", 0));
        SDeviceDetailsActivity page = Robolectric.buildActivity(SDeviceDetailsActivity.class, chapter).setup().get();
        assertEquals("Common questions", ((TextView) page.findViewById(R.id.add_title_tv)).getText().toString());
    }
}
