package pnv.pnv2.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Process-wide holder for one ProgressDialog shared by every caller.
 */
public class BtnDialog {
    public static BtnDialog ins;
    public static ProgressDialog customProgressDialog;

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
        // Only the first context passed is used; later calls reuse that dialog.
        if (customProgressDialog == null) {
            customProgressDialog = new ProgressDialog(ctx);
        }
        customProgressDialog.setMessage("");
        customProgressDialog.show();
    }

    public void hide() {
        // Calling this before any show() does nothing.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }
}
