/*
 * Lets a list created from XML or from code be used without setting a layout manager by hand.
 */
package cn.dralenex.cloudstorage.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that always has a LinearLayoutManager: the one the layout names
 * (app:layoutManager, android:orientation), else a vertical one.
 */
public class LQRRecyclerView extends RecyclerView {

    public LQRRecyclerView(Context context) {
        // The code-only constructor passes null attrs, so it always gets the default vertical
        // manager.
        this(context, null);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
