/*
 * A settings row laid out left to right: a label read from android:text, a value text and a "›"
 * arrow. The constructor builds all three TextViews once; setText and setTextColor touch only the
 * value, setNameColor only the label, and setArrowHidden removes the arrow.
 */
package com.common.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项：左边名称（android:text），右边取值和箭头 “›”
 */
public class ButtonArrow extends LinearLayout {

    private final TextView name;
    private final TextView value;
    private final TextView arrow;

    public ButtonArrow(Context context) {
        this(context, null);
    }

    public ButtonArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 14dp converted to pixels for this screen; at a density of 2.0 that is 28 px on every
        // side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        name = new TextView(context);
        value = new TextView(context);
        arrow = new TextView(context);
        arrow.setText("›");
        // Reads the standard text attribute from the XML, and recycle must follow so the
        // TypedArray is handed back.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        name.setText(a.getText(0));
        a.recycle();
        // Width 0 with weight 1 gives the label all leftover width, which pushes value and arrow
        // to the right edge.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 右侧的取值 */
    public void setText(CharSequence text) {
        value.setText(text);
    }

    /** 取值的颜色和字号（sp） */
    public void setTextColor(int color, int sizeSp) {
        value.setTextColor(color);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setNameColor(int color) {
        name.setTextColor(color);
    }

    /**
     * GONE frees the arrow's space so the value moves to the edge; nothing here makes it visible
     * again.
     */
    public void setArrowHidden() {
        arrow.setVisibility(GONE);
    }
}
