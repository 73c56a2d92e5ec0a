/*
 * Forces every scroll to take mDuration milliseconds, 250 unless set otherwise, whatever duration
 * the caller asks for. initViewPagerScroll puts this scroller inside a ViewPager, so page changes
 * use that time.
 */
package pnv.pnv2.widgets;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 固定翻页时长的 Scroller，setScrollDuration(0) 即关闭翻页动画。
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 250;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is ignored, including when ViewPager computes one from the swipe
        // speed.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * 替换 ViewPager 内部的 Scroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // Writes ViewPager's private mScroller field by reflection. If the field is missing or
            // cannot be set, the stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
