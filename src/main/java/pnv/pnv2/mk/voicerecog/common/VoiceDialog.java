/*
 * An abstract base that builds a centered dialog from one layout with a full-screen theme. It
 * looks up the title, content, name, password and both button views once, and sends the two clicks
 * to the subclass's ok() and no(). Subclasses only set texts and visibility, then decide in ok()
 * and no() whether to dismiss.
 */
package pnv.pnv2.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 声波配置各提示框的共用部分（布局 dialog_dualauthentication）：标题、内容、名称框、密码框，
 * 确定（ok）与取消（cancel）
 */
abstract class VoiceDialog extends Dialog {
    /**
     * These fields are package-visible so the subclasses in this package set texts and visibility
     * on them directly.
     */
    final TextView title;
    final TextView content;
    final EditText name;
    final EditText pwd;
    final TextView okBtn;
    final TextView cancelBtn;

    VoiceDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_dualauthentication);
        getWindow().setGravity(Gravity.CENTER);
        // An outside tap cannot close the dialog and skip the ok() and no() handling.
        setCanceledOnTouchOutside(false);
        title = findViewById(R.id.dual_dialog_title);
        content = findViewById(R.id.dual_dialog_content);
        name = findViewById(R.id.dual_dialog_name);
        pwd = findViewById(R.id.dual_dialog_pwd);
        okBtn = findViewById(R.id.dual_dialog_ok);
        cancelBtn = findViewById(R.id.dual_dialog_cancel);
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ok();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                no();
            }
        });
    }

    /**
     * Called on the OK click; each subclass chooses whether to dismiss or keep the dialog open.
     */
    abstract void ok();

    abstract void no();
}
