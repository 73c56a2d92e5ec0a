/*
 * A self-animating radar view. onDraw paints three concentric circles and one radius line at the
 * current angle. While scanning, it moves the angle on and schedules its own next frame, so one
 * invalidate starts a loop that runs until scanning is false.
 */
package pnv.pnv2.mk.widgts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画：同心圆和一条转动的扫描线
 */
public class MKRendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    /**
     * The angle is in degrees and kept within 0..359 by the modulo in onDraw.
     */
    private float angle;

    public MKRendarView(Context context) {
        this(context, null);
    }

    public MKRendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void startScanAnimation() {
        scanning = true;
        // This draws the first frame; each later frame is posted by onDraw itself.
        invalidate();
    }

    public void stopScanAnimation() {
        // No redraw is requested here. The next onDraw paints once more without scheduling
        // another, which freezes the line where it stopped.
        scanning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer radius is half the shorter side, so the rings fit. A 300x200 view gives r =
        // 100 and rings of 33.3, 66.7 and 100.
        float r = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3, paint);
        }
        double a = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), paint);
        if (scanning) {
            // The line moves 6 degrees per frame, so a full turn takes 60 frames of at least 30
            // ms, about 1.8 s.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(30);
        }
    }
}
