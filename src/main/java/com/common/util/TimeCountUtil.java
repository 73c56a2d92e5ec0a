/*
 * Countdown that starts in its constructor, reports the whole seconds remaining once per second,
 * and reports 0 at the end.
 */
package com.common.util;

import android.os.CountDownTimer;

/**
 * 倒计时：创建即开始，每秒回调剩余秒数，结束时回调 0
 */
public class TimeCountUtil extends CountDownTimer {

    public interface OnCountListener {
        void onTick(int count);
    }

    private final OnCountListener listener;

    public TimeCountUtil(OnCountListener listener, long millisInFuture) {
        super(millisInFuture, 1000);
        this.listener = listener;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 2500 ms remaining reports 2.
        listener.onTick((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        listener.onTick(0);
    }
}
