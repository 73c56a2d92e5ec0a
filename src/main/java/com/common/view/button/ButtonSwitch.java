/*
 * A settings row with a label from android:text on the left and a ToggleButton on the right. The
 * label is not kept after construction, so callers work only with the toggle, through
 * getToggleButton.
 */
package com.common.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * 开关设置项：左边名称（android:text），右边开关
 */
public class ButtonSwitch extends LinearLayout {

    private final ToggleButton toggleButton;

    public ButtonSwitch(Context context) {
        this(context, null);
    }

    public ButtonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // Vertical padding is half the horizontal one: 7dp against 14dp.
        setPadding(pad, pad / 2, pad, pad / 2);
        TextView name = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        name.setText(a.getText(0));
        a.recycle();
        toggleButton = new ToggleButton(context);
        // The label takes all leftover width, keeping the toggle at the right edge.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(toggleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Callers set the checked state and the change listener on this.
     */
    public ToggleButton getToggleButton() {
        return toggleButton;
    }
}
