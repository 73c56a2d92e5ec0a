/*
 * Text view that pulses its alpha between 1 and 0.4 while searching; start and stop manage a
 * single animator.
 */
package com.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 搜索中的圆形按钮：start() 开始呼吸动画，stop() 停止；中间显示文字（如倒计时）
 */
public class SearchViewEye4 extends AppCompatTextView {

    private ObjectAnimator animator;

    public SearchViewEye4(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void start() {
        // Stopping first keeps two animators from fighting over alpha when start is called twice.
        stop();
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Alpha is reset because cancel leaves the view partly faded.
        setAlpha(1f);
    }
}
