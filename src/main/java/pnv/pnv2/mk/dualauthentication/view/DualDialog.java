/*
 * Base of the dual-authentication dialogs: builds the shared layout and exposes its title, text
 * and password field to subclasses. The OK button always calls ok(), which each subclass defines;
 * the optional cancel button closes the dialog and then calls back(). Subclasses fill the views in
 * their constructors, which works because the fields are set here before super returns.
 */
package pnv.pnv2.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 双重认证提示框的共用部分：标题、内容、可选的密码框，确定（ok）与取消（cancel，可隐藏）
 */
abstract class DualDialog extends Dialog {
    final TextView title;
    final TextView content;
    final EditText pwd;

    DualDialog(Context context, boolean withCancel) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_dualauthentication);
        getWindow().setGravity(Gravity.CENTER);
        // Tapping outside does not close it; only the buttons do.
        setCanceledOnTouchOutside(false);
        title = findViewById(R.id.dual_dialog_title);
        content = findViewById(R.id.dual_dialog_content);
        pwd = findViewById(R.id.dual_dialog_pwd);
        findViewById(R.id.dual_dialog_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing is dismissed here; each ok() decides whether the dialog closes.
                ok();
            }
        });
        View cancel = findViewById(R.id.dual_dialog_cancel);
        cancel.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes first, then runs the subclass hook.
                cancel();
                back();
            }
        });
    }

    /** 确定 */
    abstract void ok();

    /** 取消 */
    void back() {
    }

    public void showDialog() {
        show();
    }

    public void cancelDialog() {
        // Safe to call when already closed; nothing happens then.
        if (isShowing()) {
            dismiss();
        }
    }
}
