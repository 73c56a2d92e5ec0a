/*
 * The constructor fills in the layout, and show() then schedules the tip's own dismissal on the
 * main thread.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 收到推送时在屏幕顶部弹出的提示（标题与时间），几秒后自动关闭。
 */
public class PushTipDialog extends Dialog {

    /**
     * Milliseconds from each show() to the automatic dismiss.
     */
    private static final long SHOW_TIME = 3000;

    public PushTipDialog(Context context, int theme, String title, String time) {
        super(context, theme);
        setContentView(R.layout.dialog_push_tip);
        ((TextView) findViewById(R.id.ptd_title)).setText(title);
        ((TextView) findViewById(R.id.ptd_time)).setText(time);
    }

    @Override
    public void show() {
        super.show();
        // Posted to the main looper, so the dismiss runs on the UI thread whichever thread called
        // show().
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss if the tip was already closed.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
