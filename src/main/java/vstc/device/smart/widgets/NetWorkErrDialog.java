/*
 * Wraps one AlertDialog built in the constructor and reports the user's answer as a Boolean
 * through RxOnFinishListenner. Because the dialog is built only once, show and dismiss can be
 * called again and again on the same instance. The caller decides when to dismiss, usually after
 * the answer arrives.
 */
package vstc.device.smart.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vstc.device.smart.R;
import vstc.device.smart.able.RxOnFinishListenner;

/**
 * Two-button dialog with a title and a message: "go to settings" reports true, cancel reports
 * false. It does not dismiss itself on either button.
 */
public class NetWorkErrDialog {
    private final AlertDialog dialog;
    private RxOnFinishListenner<Boolean> okListenner;

    public NetWorkErrDialog(Context context, String title, String content) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(R.string.smart_permission_go_set, null)
                .setNegativeButton(R.string.smart_cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // The builder gets null listeners and the real ones are attached here, because getButton
        // returns the buttons only once the dialog exists. Listeners set this way replace the
        // builder's automatic dismissal. If okListenner is still null when a button is pressed,
        // the tap does nothing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> finish(true));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> finish(false));
            }
        });
    }

    private void finish(boolean ok) {
        if (okListenner != null) {
            okListenner.onFinish(ok);
        }
    }

    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
        this.okListenner = okListenner;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
