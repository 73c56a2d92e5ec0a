/*
 * Stand-in for SwipeMenuListView (com.dralenex.swipemenulistview, a renamed copy of an outside
 * library that no registry serves): a ListView whose rows pull out a menu of buttons (built by
 * the SwipeMenuCreator) when swiped to the left. Each row is a SwipeMenuLayout (the stand-in in
 * com.mcxtzhang.swipemenulib) around the adapter's own view. A tap on a button calls the
 * OnMenuItemClickListener with the row's position and the button's index and closes the row.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** A row: the adapter's view as first child, then the menu buttons. */
    private static class Row extends SwipeMenuLayout {
        final SwipeMenu menu;
        int position;

        Row(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
        }
    }

    private View row(int position, View convertView, ListAdapter inner) {
        Row row;
        View old = null;
        if (convertView instanceof Row) {
            row = (Row) convertView;
            row.quickClose();
            old = row.getChildAt(0);
        } else {
            // The menu gets no view type before menuCreator runs, unlike the library, which first
            // sets the row's item view type on it; here each new row's menu is built once, and a
            // recycled row keeps the menu it was made with.
            SwipeMenu menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            row = new Row(getContext(), menu);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new View(getContext()));
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                row.addView(button(row, i));
            }
            row.setSwipeEnable(!menu.getMenuItems().isEmpty());
        }
        row.position = position;
        View content = inner.getView(position, old, row);
        if (content != old) {
            row.removeViewAt(0);
            row.addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    private TextView button(final Row row, final int index) {
        SwipeMenuItem item = row.menu.getMenuItems().get(index);
        TextView button = new TextView(getContext());
        button.setText(item.title);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
        button.setTextColor(item.titleColor);
        button.setGravity(Gravity.CENTER);
        if (item.background != null) {
            button.setBackground(item.background);
        }
        button.setLayoutParams(new ViewGroup.LayoutParams(item.width > 0 ? item.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                row.quickClose();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
                }
            }
        });
        return button;
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(position, convertView, inner);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
