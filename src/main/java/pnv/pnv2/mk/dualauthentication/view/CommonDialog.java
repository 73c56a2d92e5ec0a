/*
 * Result dialog without a cancel button whose text is always the bind-failure message; the mode
 * given to showDialog is handed back unchanged to the listener when OK is pressed.
 */
package pnv.pnv2.mk.dualauthentication.view;

import android.content.Context;

import pnv.pnv2.client.R;

/**
 * 通用结果框；mode 1：设备绑定失败
 */
public class CommonDialog extends DualDialog {
    private onSelectListennner listenner;
    /**
     * Only carried back through onFinsh; it does not change what is shown.
     */
    private int mode;

    public interface onSelectListennner {
        void onFinsh(int status);
    }

    public CommonDialog(Context context) {
        super(context, false);
    }

    public void setListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    public void showDialog(int mode) {
        this.mode = mode;
        content.setText(R.string.dual_bind_failed);
        show();
    }

    @Override
    void ok() {
        // Dismissed before the callback; with no listener set, OK only closes the dialog.
        dismiss();
        if (listenner != null) {
            listenner.onFinsh(mode);
        }
    }
}
