/*
 * Shows a non-cancelable prompt asking for a Wi-Fi or location setting and reports the choice
 * through the nested WIFICallBack. Each showDialog replaces the stored dialog, and isShowing and
 * cancelDialog act only on the latest one. A caller can therefore check isShowing before showing,
 * so prompts do not pile up.
 */
package vstc.device.smart.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vstc.device.smart.R;

/**
 * Asks the user to change a Wi-Fi or location setting: "set" reports 1 (the caller opens the
 * settings), cancel reports 0. Mode 0 asks for location, mode 1 asks to pick a Wi-Fi network.
 */
public class WifiSetDialog {
    private final Context context;
    private WIFICallBack callBack;
    private AlertDialog dialog;

    public interface WIFICallBack {
        void set(int type);
    }

    public WifiSetDialog(Context context) {
        this.context = context;
    }

    public void setWIFICallback(WIFICallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog() {
        showDialog(0);
    }

    /**
     * Any mode other than 1 gets the location message, which is what the no-argument overload
     * shows by passing 0.
     */
    public void showDialog(int mode) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(mode == 1 ? R.string.smart_wifi_set_hint : R.string.smart_location_set_hint)
                .setCancelable(false)
                .setPositiveButton(R.string.smart_permission_go_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.set(1);
                        }
                    }
                })
                .setNegativeButton(R.string.smart_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.set(0);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Returns false before the first show, and false again once a button has closed the dialog.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Does nothing before the first show. On a dialog that is already closed, dismiss has no
     * further effect.
     */
    public void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
