/*
 * A ValueAnimator loops a fraction from 0 to 1 every two seconds, and each frame redraws three
 * rings spaced a third of a cycle apart that grow and fade as they move out. start must be called
 * for the rings to move, and stop or detaching from the window cancels the animation. A centre
 * rectangle is always drawn, plus a second one below it while mRouter is set.
 */
package pnv.pnv2.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 搜索设备时的雷达动画：中心是手机，一圈圈向外扩散。isBmwRouter 时中心另画路由器，isNoRouter 时不画。
 */
public class SearchViewEye4Common extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Latest animator value, in the range 0 to 1, read by onDraw.
     */
    private float mFraction;
    private boolean mRouter;

    public SearchViewEye4Common(Context context) {
        this(context, null);
    }

    public SearchViewEye4Common(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 经路由器配网
     */
    public void isBmwRouter() {
        mRouter = true;
        invalidate();
    }

    /**
     * 不经路由器（直连）
     */
    public void isNoRouter() {
        mRouter = false;
        invalidate();
    }

    public void start() {
        // Cancels any running animator first, so repeated start calls never leave two loops
        // invalidating the view.
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it does not keep running once the view has left the
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The largest ring radius that fits: half the shorter side.
        float max = Math.min(cx, cy);
        mPaint.setStrokeWidth(3);
        for (int i = 0; i < 3; i++) {
            // Rings are offset by thirds and wrapped with % 1. At mFraction 0.5 they sit at 0.5,
            // 0.833 and 0.167 of max.
            float f = (mFraction + i / 3f) % 1f;
            // Alpha falls as a ring grows, from 255 at the centre to 0 at the outer edge.
            mPaint.setColor(Color.argb((int) (255 * (1 - f)), 0x1E, 0x88, 0xE5));
            canvas.drawCircle(cx, cy, max * f, mPaint);
        }
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // The centre rectangle is a fifth of max wide and a third of max tall. The router
        // rectangle sits entirely below it.
        canvas.drawRect(cx - max / 10, cy - max / 6, cx + max / 10, cy + max / 6, mPaint);
        if (mRouter) {
            canvas.drawRect(cx - max / 4, cy + max / 3, cx + max / 4, cy + max / 2, mPaint);
        }
    }
}
