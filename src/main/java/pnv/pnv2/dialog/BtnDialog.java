package pnv.pnv2.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Process-wide holder for one ProgressDialog shared by every caller.
 */
public class BtnDialog {
    public static BtnDialog ins;
    public static ProgressDialog customProgressDialog;
    private static Context dialogContext;

    public static BtnDialog getDialog(){
        if (ins == null) {
            synchronized (BtnDialog.class) {
                if (ins == null) {
                    ins = new BtnDialog();
                }
            }
        }
        return ins;
    }

    public void show(Context ctx) {
        // The dialog is reused while the same context is passed; a new context gets a new dialog.
        if (customProgressDialog == null || dialogContext != ctx) {
            customProgressDialog = new ProgressDialog(ctx);
            dialogContext = ctx;
        }
        customProgressDialog.setMessage("");
        customProgressDialog.show();
    }

    public void hide() {
        // Calling this before any show() does nothing. The dialog is dropped, so the screen it was
        // made for is not kept.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
            customProgressDialog = null;
            dialogContext = null;
        }
    }
}
