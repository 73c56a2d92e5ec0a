/*
 * Builds a new two-button alert each time showDialog runs. The callback is read at click time, so
 * it may be set before or after showing. Only the two buttons report a result.
 */
package vstc.device.smart.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vstc.device.smart.R;

/**
 * Tells the user that Bluetooth is off: "open" reports 1 (the caller opens the Bluetooth
 * settings), cancel reports 0.
 */
public class BlueCheckDialog {
    private final Context context;
    /**
     * May stay null, in which case clicks just close the dialog.
     */
    private BlueCallBack callBack;

    public interface BlueCallBack {
        void onFinish(int result);
    }

    public BlueCheckDialog(Context context) {
        this.context = context;
    }

    public void setBlueCallback(BlueCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog() {
        // The alert keeps the default cancelable setting, so closing it with the back key or an
        // outside touch reports neither 1 nor 0.
        new AlertDialog.Builder(context)
                .setMessage(R.string.smart_blue_check_toast)
                .setPositiveButton(R.string.smart_blue_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.onFinish(1);
                        }
                    }
                })
                .setNegativeButton(R.string.smart_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.onFinish(0);
                        }
                    }
                })
                .show();
    }
}
