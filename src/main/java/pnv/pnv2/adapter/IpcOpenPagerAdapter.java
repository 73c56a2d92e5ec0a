/*
 * Pages the caller's list of views by reference. Each page object is the view itself, added on
 * instantiate and removed on destroy.
 */
package pnv.pnv2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 云台开启向导的页: pages the given views.
 */
public class IpcOpenPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public IpcOpenPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can sit in only one parent at a time, so the same instance must not appear twice
        // in the list.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
