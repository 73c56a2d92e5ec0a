/*
 * Stand-in for the QR-scan helper package com.mining.app.zxing (an outside copy of the ZXing
 * Android capture sample, which no registry serves), on the served com.google.zxing core and the
 * platform camera.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame over the camera picture: the outside darkened, a frame with a moving line in the
 * middle square, and a caption under it unless hidden.
 */
public class ViewfinderView extends View {

    private static final String CAPTION = "Put the QR code inside the frame";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hideCaption;
    private int line;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideCaption(boolean hideCaption) {
        this.hideCaption = hideCaption;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 5 / 8;
        Rect frame = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        paint.setColor(0xFF00C0FF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        if (side > 0) {
            line = (line + 6) % side;
            canvas.drawLine(frame.left + 8, frame.top + line, frame.right - 8, frame.top + line, paint);
        }
        if (!hideCaption) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(CAPTION, w / 2f, frame.bottom + paint.getTextSize() * 2, paint);
        }
        postInvalidateDelayed(50, frame.left, frame.top, frame.right, frame.bottom);
    }
}
