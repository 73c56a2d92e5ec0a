/*
 * Stand-in for SwipeMenuListView (com.dralenex.swipemenulistview, a renamed copy of an outside
 * library that no registry serves). See SwipeMenuListView.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    /**
     * The context is dropped here; the library's SwipeMenu keeps it for getContext.
     */
    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
