/*
 * Draws nine vertically centred bars whose heights scale with a level set from a decibel value
 * clamped to 0-100.
 */
package com.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量条：按分贝（0-100）画出一排竖条
 */
public class SoundWavesView extends View {

    private static final int BARS = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public SoundWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    public void setLevel(int decibel) {
        level = Math.max(0, Math.min(100, decibel));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into 18 slots, one for each bar and one for each gap.
        float w = getWidth() / (float) (BARS * 2);
        float h = getHeight();
        for (int i = 0; i < BARS; i++) {
            // 中间的竖条最高
            float scale = 1f - Math.abs(i - BARS / 2) / (float) BARS;
            // Never shorter than w, so small squares remain at level 0.
            float bar = Math.max(w, h * level / 100f * scale);
            float left = (i * 2 + 0.5f) * w;
            canvas.drawRect(left, (h - bar) / 2, left + w, (h + bar) / 2, paint);
        }
    }
}
