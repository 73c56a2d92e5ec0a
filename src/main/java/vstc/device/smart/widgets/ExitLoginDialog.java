/*
 * Shows a non-cancelable yes/no prompt and turns the user's choice into a call on
 * ExitLoginCallBack. A caller sets the callback first, using the setter's returned this for
 * chaining, and then calls showDialog. Each show builds a fresh AlertDialog and keeps only the
 * newest one in dialog.
 */
package vstc.device.smart.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vstc.device.smart.R;
import vstc.device.smart.able.ExitLoginCallBack;

/**
 * Confirmation dialog: OK reports ret 2, cancel reports ret 1, each with the type the dialog was
 * shown with.
 */
public class ExitLoginDialog {
    private final Context context;
    private ExitLoginCallBack callBack;
    private AlertDialog dialog;

    public ExitLoginDialog(Context context) {
        this.context = context;
    }

    public ExitLoginDialog setExitLoginCallback(ExitLoginCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * type comes back unchanged as the second argument, so one callback can tell several prompts
     * apart. With no callback set, either button just closes the dialog, because buttons set
     * through the builder dismiss it after their listener runs.
     */
    public void showDialog(final int type, String text) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.smart_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.exitLogin(2, type);
                        }
                    }
                })
                .setNegativeButton(R.string.smart_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.exitLogin(1, type);
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
