/*
 * Checks HCalendarView under Robolectric. The strip shows seven days ending today, with recordings
 * only two days ago and today. Tapping a day without recordings reports nothing and that day
 * cannot be selected. Tapping a day with recordings reports a click, and a later programmatic
 * selection reports isClick false and clears the tapped day.
 */
package cn.dralenex.cloudstorage.common.widget.hcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HCalendarViewTest {
    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000. The 24L makes it long, so 2 * DAY is
     * computed as a long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void onlyDaysWithRecordingsCanBePicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HCalendarView strip = new HCalendarView(activity);
        activity.setContentView(strip, new ViewGroup.LayoutParams(1000, 200));
        Date today = new Date();
        Date twoDaysAgo = new Date(today.getTime() - 2 * DAY);
        Date yesterday = new Date(today.getTime() - DAY);
        strip.initCalendar(7, today);
        strip.setSchemesByDate(Arrays.asList(twoDaysAgo, today));
        final List<Object[]> picks = new ArrayList<>();
        strip.setOnHCalendarSelectListener((isClick, date) -> picks.add(new Object[]{isClick, date}));
        // Measuring and laying out at a fixed 1000 by 200 makes the RecyclerView create its item
        // views; without this, findViewHolderForAdapterPosition would return null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);

        // cells run from six days ago (0) to today (6); yesterday has no recording
        strip.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(picks.isEmpty());
        assertFalse(strip.selectDate(yesterday, true));

        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(1, picks.size());
        assertEquals(true, picks.get(0)[0]);
        assertEquals(new HCalendar(twoDaysAgo), new HCalendar((Date) picks.get(0)[1]));
        assertTrue(strip.isSelected(twoDaysAgo));

        assertTrue(strip.selectLastDate());
        assertEquals(false, picks.get(1)[0]);
        assertFalse(strip.isSelected(twoDaysAgo));
    }
}
