/*
 * Builds standard Android dialogs on an activity: a one-button message whose confirmation is
 * passed back through a listener, and a spinner that the caller keeps and closes. The message
 * dialog is an instance method reached through the eager singleton. The spinner is a static method
 * that needs no instance.
 */
package pnv.pnv2.widgets.recordsliderview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import pnv.pnv2.rx.RxOnFinishListenner;

/**
 * 系统样式的提示框与等待框。
 */
public class DialogUtils {

    /**
     * Created with the class, so getInstances never returns null and needs no locking.
     */
    private static final DialogUtils instances = new DialogUtils();

    public static DialogUtils getInstances() {
        return instances;
    }

    /**
     * 单按钮提示，点"确定"后关闭并回调 onFinish(message)
     */
    public void showSystemDialog(Activity activity, String title, final String message, final RxOnFinishListenner<String> listenner) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null listener is allowed; the dialog then just closes.
                        if (listenner != null) {
                            listenner.onFinish(message);
                        }
                    }
                })
                .show();
    }

    /**
     * 显示转圈等待框，由调用方 dismiss
     */
    public static ProgressDialog showCustomDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        // Only outside touches are blocked; the back key can still cancel it, since cancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
