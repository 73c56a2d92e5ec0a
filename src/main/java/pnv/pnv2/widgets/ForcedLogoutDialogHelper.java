/*
 * Keeps one static reference to the forced-logout dialog, so a second request while one is showing
 * is dropped rather than stacking dialogs.
 */
package pnv.pnv2.widgets;

import android.content.Context;

/**
 * 同一时间只显示一个被迫下线提示框。
 */
public class ForcedLogoutDialogHelper {

    private static final ForcedLogoutDialogHelper helper = new ForcedLogoutDialogHelper();
    private static ForcedLogoutDialog dialog;

    public static ForcedLogoutDialogHelper L() {
        return helper;
    }

    public static void setDialog(ForcedLogoutDialog forcedLogoutDialog) {
        dialog = forcedLogoutDialog;
    }

    public void showDialog(Context context, String lastTime, String clientName) {
        // A dialog that was created but is no longer showing is replaced by a new one built on the
        // given context.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ForcedLogoutDialog(context);
        dialog.showDialog(lastTime, clientName);
    }

    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the reference even when nothing was showing makes the next showDialog build a
        // fresh dialog.
        dialog = null;
    }
}
