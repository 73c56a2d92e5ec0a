/*
 * One dialog with two modes: a plain explanation, or a prompt for the camera's security password
 * with a visible password field and a cancel button. OK hands the typed text to the listener;
 * cancel closes the dialog and reports BACK.
 */
package pnv.pnv2.mk.dualauthentication.view;

import android.content.Context;
import android.view.View;

import pnv.pnv2.client.R;

/**
 * MODE_DUALAUTNENTICATION_TIP：双重认证说明；MODE_OPEN_LAWSPWD：输入设备的安全密码。
 * 回调 onFinsh(OK, 密码) 或 onFinsh(BACK, "")
 */
public class DualAuthenticationTwoDialog extends DualDialog {
    public static final int MODE_DUALAUTNENTICATION_TIP = 1;
    public static final int MODE_OPEN_LAWSPWD = 2;
    public static final int OK = 1;
    public static final int BACK = 2;
    private final onSelectListennner listenner;

    public interface onSelectListennner {
        void onFinsh(int position, String pwd);
    }

    public DualAuthenticationTwoDialog(Context context, int mode, onSelectListennner listenner) {
        // The cancel button exists only in the password mode.
        super(context, mode == MODE_OPEN_LAWSPWD);
        this.listenner = listenner;
        title.setText(R.string.dualauthentication_title);
        if (mode == MODE_OPEN_LAWSPWD) {
            content.setText(R.string.dualauthentication_input_lawspwd);
            pwd.setVisibility(View.VISIBLE);
        } else {
            content.setText(R.string.dualauthentication_description);
        }
    }

    /** uid：要输入安全密码的设备 */
    public void showDialog(String uid) {
        // Replaces the constructor's title with the uid and clears any password left from the last
        // time.
        title.setText(uid);
        pwd.setText("");
        show();
    }

    @Override
    void ok() {
        // With a listener the dialog stays open on OK; the listener must dismiss it, for example
        // once the password is accepted.
        if (listenner != null) {
            listenner.onFinsh(OK, pwd.getText().toString());
        } else {
            dismiss();
        }
    }

    @Override
    void back() {
        if (listenner != null) {
            // DualDialog has already called cancel() before this, so the dialog is closed when
            // BACK is reported.
            listenner.onFinsh(BACK, "");
        }
    }
}
