package pnv.pnv2.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissListViewTest {

    private final List<Integer> dismissed = new ArrayList<>();

    private void swipe(SwipeDismissListView list, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The timed-defense list deletes a plan by swiping its row away. */
    @Test
    public void swipingARowFarEnoughDismissesThatRowOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeDismissListView list = new SwipeDismissListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
            @Override
            public void onDismiss(int position) {
                dismissed.add(position);
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View second = list.getChildAt(1);
        float y = (second.getTop() + second.getBottom()) / 2f;

        swipe(list, y, 300);   // less than half the width: the row springs back
        swipe(list, y, 900);
        assertEquals(1, dismissed.size());
        assertEquals(1, (int) dismissed.get(0));
        assertEquals(0f, second.getTranslationX(), 0f);
    }
}
