/*
 * Blocking wait dialog whose show and cancel calls check isShowing first, so repeated calls never
 * stack or fail.
 */
package pnv.pnv2.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import pnv.pnv2.client.R;

/**
 * 转圈等待框。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_loading);
        getWindow().setGravity(Gravity.CENTER);
        // Taps outside do not close it, but back still can, since setCancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void cancelDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
