/*
 * Stand-in for SwipeMenuListView (com.dralenex.swipemenulistview, a renamed copy of an outside
 * library that no registry serves). See SwipeMenuListView.
 */
package com.dralenex.swipemenulistview;

/** Fills the menu of a row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
