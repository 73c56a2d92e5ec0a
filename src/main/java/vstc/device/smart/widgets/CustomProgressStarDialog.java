/*
 * createDialog lays out a spinner and a message in code and stores the time-out and the listener.
 * The countdown starts each time the dialog is shown and is dropped when it stops, so a dialog
 * closed early never fires its listener. When the time runs out, the listener is called and then
 * the dialog closes itself.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog with a message; if it is still shown after the time-out, the listener is told and
 * the dialog closes.
 */
public class CustomProgressStarDialog extends Dialog {

    public interface OnTimeOutListener {
        void onTimeOut(Dialog dialog);
    }

    /**
     * Bound to the main looper, so the time-out task runs on the UI thread, where dismiss and the
     * listener may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, as given to postDelayed; zero or less means the dialog never times out.
     */
    private long timeOut;
    private OnTimeOutListener timeOutListener;
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (timeOutListener != null) {
                timeOutListener.onTimeOut(CustomProgressStarDialog.this);
            }
            // The listener runs while the dialog is still showing; dismiss then reaches onStop,
            // whose removeCallbacks has nothing left to cancel.
            dismiss();
        }
    };

    public CustomProgressStarDialog(Context context) {
        super(context);
    }

    public static CustomProgressStarDialog createDialog(Context context, long timeOut, String message,
                                                        OnTimeOutListener listener) {
        CustomProgressStarDialog dialog = new CustomProgressStarDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels: at density 2.0 that is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // Outside touches do not close it, but the back key can, which stops the countdown through
        // onStop.
        dialog.setCanceledOnTouchOutside(false);
        dialog.timeOut = timeOut;
        dialog.timeOutListener = listener;
        return dialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (timeOut > 0) {
            // Every show starts the full countdown again; with timeOut 30000 the task runs 30
            // seconds after this show.
            handler.postDelayed(timeOutTask, timeOut);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dismiss before the time-out cancels the pending task, so the listener is not called.
        handler.removeCallbacks(timeOutTask);
    }
}
