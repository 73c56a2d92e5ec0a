/*
 * ListView that lets a row be dragged sideways. ACTION_DOWN records the row under the finger, and
 * a mostly horizontal move past the touch slop switches into swiping. Once swiping, the list's own
 * handling is cancelled and later moves and the release are consumed here. On release the row
 * snaps back, and the callback fires if the drag went past half the width.
 */
package pnv.pnv2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 横向滑动一行超过一半宽度即删除该行：回调 onDismiss(position)，由调用方删数据。
 */
public class SwipeDismissListView extends ListView {

    public interface OnDismissCallback {
        void onDismiss(int position);
    }

    private OnDismissCallback mCallback;
    /**
     * System touch slop in pixels. Horizontal drags shorter than this are left to the list.
     */
    private final int mSlop;
    private float mDownX;
    private float mDownY;
    private int mPosition = INVALID_POSITION;
    private View mRow;
    private boolean mSwiping;

    public SwipeDismissListView(Context context) {
        this(context, null);
    }

    public SwipeDismissListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDismissCallback(OnDismissCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mPosition = pointToPosition((int) mDownX, (int) mDownY);
                // getChildAt only indexes on-screen rows, so the child index is the adapter
                // position minus the first visible position.
                mRow = mPosition == INVALID_POSITION ? null : getChildAt(mPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // The horizontal distance must exceed both the slop and the vertical distance, so
                // vertical scrolling still works.
                if (mRow != null && !mSwiping && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // A CANCEL copy of the event makes the ListView drop its pending press, click
                    // or scroll before the row starts moving. The copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mRow.setTranslationX(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    // Only a real UP can dismiss. On a 540 px list, a 300 px drag dismisses, while
                    // a 270 px drag or a CANCEL just snaps the row back.
                    boolean dismiss = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(ev.getX() - mDownX) > getWidth() / 2f;
                    // The translation is reset before the callback, so the caller removes the data
                    // with the row back in place.
                    mRow.setTranslationX(0);
                    mSwiping = false;
                    if (dismiss && mCallback != null) {
                        mCallback.onDismiss(mPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
