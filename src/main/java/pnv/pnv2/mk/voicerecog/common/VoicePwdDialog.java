/*
 * A password re-entry dialog with the password field shown. OK sends the typed text to the
 * listener after dismissing, and cancel dismisses and reports exit().
 */
package pnv.pnv2.mk.voicerecog.common;

import android.content.Context;
import android.view.View;

import pnv.pnv2.client.R;

/**
 * 设备密码错误：重新输入密码（ok），或退出（exit）
 */
public class VoicePwdDialog extends VoiceDialog {
    private ActionListenner listenner;

    public interface ActionListenner {
        void ok(String confirm);

        void exit();
    }

    public VoicePwdDialog(Context context) {
        super(context);
        content.setText(R.string.voice_pwd_wrong_input);
        pwd.setVisibility(View.VISIBLE);
        okBtn.setText(R.string.voice_ok);
    }

    public void setOkListenner(ActionListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    void ok() {
        String p = pwd.getText().toString();
        // An empty entry keeps the dialog open and reports nothing. A string of spaces is not
        // empty and is passed on as typed.
        if (p.length() == 0) {
            return;
        }
        dismiss();
        if (listenner != null) {
            listenner.ok(p);
        }
    }

    @Override
    void no() {
        dismiss();
        if (listenner != null) {
            listenner.exit();
        }
    }
}
