/*
 * Counts down and reports progress to a Handler: startTick stores the handler and message code and
 * starts the timer, onTick sends the number of whole intervals left only when that number changes,
 * and onFinish sends TIME_FINISH.
 */
package pnv.pnv2.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 *     倒计时
 */
public class TimeCountUtils extends CountDownTimer {
    private final String TAG = "TimeCountUtils";
    public int hintWhat = -1;
    private Handler vHandler = null;
    private int tPos = -1;
    public long tInterval;

    public TimeCountUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        tInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole intervals remaining, e.g. 9400 ms left with 1000 ms intervals gives 9; comparing
        // with tPos suppresses repeat ticks within the same interval.
        int tp = (int) (millisUntilFinished / tInterval);
        if (vHandler != null && tPos != tp) {
            tPos = tp;
            Message msg = new Message();
            msg.what = hintWhat;
            msg.arg1 = tPos;
            vHandler.sendMessage(msg);
        }
    }

    /**
     * 定时结束
     */
    public static final int TIME_FINISH = -2000;
    @Override
    public void onFinish() {
        if (vHandler != null) {
            vHandler.sendEmptyMessage(TIME_FINISH);
        }
    }

    public void startTick(Handler vHandler, int hintWhat) {
        if (vHandler == null)
            return;
        this.hintWhat = hintWhat;
        this.vHandler = vHandler;
        start();
    }
}
