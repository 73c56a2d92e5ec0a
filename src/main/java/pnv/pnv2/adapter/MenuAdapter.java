/*
 * Supplies the home tabs from a fixed fragment list. Page i is fragList entry i, and the count
 * follows the list size.
 */
package pnv.pnv2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页的标签页: one page per fragment.
 */
public class MenuAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragList;

    public MenuAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.fragList = fragList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // the list supplies each page's first instance.
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }
}
