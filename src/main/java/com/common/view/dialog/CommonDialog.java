/*
 * A message dialog built in code: setTitle, setContent and setNegativeButton only store values,
 * and onCreate reads them once to build an optional title, the message and one or two equal-width
 * buttons. Each button dismisses the dialog and then tells the listener, if any, whether OK was
 * pressed.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

/**
 * 提示框：标题（可无）、内容、确定按钮；setNegativeButton() 加上取消按钮。
 * 点按钮后关闭，并告诉 OnCloseListener 是否确定。
 */
public class CommonDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final OnCloseListener listener;
    private String title;
    private String content;
    private boolean negative;

    public CommonDialog(Context context) {
        this(context, null);
    }

    public CommonDialog(Context context, OnCloseListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Setters take effect only if called before the dialog is first shown, because onCreate reads
     * the fields once.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setNegativeButton() {
        negative = true;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, c.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // A null title leaves the title row out, so the message starts at the top padding.
        if (title != null) {
            TextView t = new TextView(c);
            t.setText(title);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            root.addView(t);
        }
        TextView msg = new TextView(c);
        msg.setText(content);
        msg.setPadding(0, pad / 2, 0, pad);
        root.addView(msg);
        LinearLayout buttons = new LinearLayout(c);
        if (negative) {
            // -2 is a WRAP_CONTENT height; width 0 with weight 1 splits the row evenly, and cancel
            // is added first so it sits left of OK.
            buttons.addView(button(R.string.str_cancel, false), new LinearLayout.LayoutParams(0, -2, 1));
        }
        buttons.addView(button(R.string.str_ok, true), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private View button(int text, final boolean confirm) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(v -> {
            // Dismisses before the callback, so a listener that opens another dialog does so after
            // this one closes; with a null listener the button only closes.
            dismiss();
            if (listener != null) {
                listener.onClick(CommonDialog.this, confirm);
            }
        });
        return b;
    }
}
