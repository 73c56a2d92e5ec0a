/*
 * Pages a fixed array of views. Each page object is the view itself, which is why isViewFromObject
 * compares identity.
 */
package pnv.pnv2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 引导页的页面，一页一个 View
 */
public class GuideAdapter extends PagerAdapter {
    private final View[] views;

    public GuideAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added directly, so it must not already have a parent; ViewGroup.addView
        // throws if it does.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
