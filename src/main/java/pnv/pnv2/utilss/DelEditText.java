/*
 * Shows a clear mark on the right only while the field holds text, and empties the field on a tap
 * inside that mark. A text watcher adds or removes the mark through showClear, and onTouchEvent
 * tests the touch against the mark's bounds.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** 带清除按钮的输入框: shows a clear mark at the end while there is text; tapping it empties the field. */
public class DelEditText extends EditText {

    private Drawable clear;

    public DelEditText(Context context) {
        this(context, null);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setCompoundDrawables draws a drawable only within bounds already set, so half its
        // natural size is set here.
        clear = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        if (clear != null) {
            clear.setBounds(0, 0, clear.getIntrinsicWidth() / 2, clear.getIntrinsicHeight() / 2);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every edit, so clearing the text also hides the mark.
                showClear(s.length() > 0);
            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Index 2 is the right-hand slot. The left, top and bottom drawables are put back
        // unchanged.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hits only the strip at the right edge. Example: width 600, right padding 20 and mark
        // width 40 give a hit for x > 540.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            // Consumes the touch, so the tap does not also move the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
