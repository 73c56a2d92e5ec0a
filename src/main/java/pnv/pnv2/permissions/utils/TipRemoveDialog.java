/*
 * A centred dialog in a full-screen theme showing one message, with a single button that dismisses
 * it; setText also decides whether back and outside taps may close it.
 */
package pnv.pnv2.permissions.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 单按钮提示框：显示一段提示，点"知道了"关闭。
 */
public class TipRemoveDialog extends Dialog {

    private TextView tv_content;

    public TipRemoveDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // The content view must be set before findViewById, or the lookups below find nothing.
        setContentView(R.layout.dialog_tip_remove);
        getWindow().setGravity(Gravity.CENTER);
        tv_content = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_ikonw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setText(String text) {
        setText(text, false);
    }

    /**
     * @param mustRead true 时只能点按钮关闭（返回键与点击外部不关闭）
     */
    public void setText(String text, boolean mustRead) {
        tv_content.setText(text);
        // Both flags are reset on every call, so a later plain setText makes a must-read dialog
        // cancelable again.
        setCancelable(!mustRead);
        setCanceledOnTouchOutside(!mustRead);
    }
}
