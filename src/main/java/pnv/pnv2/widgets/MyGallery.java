/*
 * Gallery that turns every fling into a single left or right key press, so one swipe moves exactly
 * one item however fast it is.
 */
package pnv.pnv2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 一次只翻一页的 Gallery。
 */
public class MyGallery extends Gallery {

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // If the finger moved right, this maps to DPAD_LEFT, the previous item. If either event is
        // null it falls back to DPAD_RIGHT.
        int keyCode = e2 != null && e1 != null && e2.getX() > e1.getX()
                ? android.view.KeyEvent.KEYCODE_DPAD_LEFT : android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }
}
