/*
 * Stand-in for SwipeMenuListView (com.dralenex.swipemenulistview, a renamed copy of an outside
 * library that no registry serves). See SwipeMenuListView.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    Drawable background;
    int width;
    String title;
    int titleSize = 16;
    int titleColor = 0xFFFFFFFF;

    /**
     * The context is ignored here; the library's item keeps it to look up resources for its
     * setters that take ids.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Text size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
