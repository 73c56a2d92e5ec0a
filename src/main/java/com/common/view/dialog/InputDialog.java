/*
 * A dialog with a title, a single-line text field and Cancel and OK buttons, all built in onCreate
 * from the title set beforehand. Cancel always closes and reports null text with confirm false; OK
 * reports the trimmed text with confirm true, but only when that text is not empty.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

/**
 * 输入框：标题、一行输入、取消/确定。确定时输入为空则不关闭。
 */
public class InputDialog extends Dialog {

    public interface OnCBindListener {
        void onClick(Dialog dialog, String text, boolean confirm);
    }

    private final OnCBindListener listener;
    private String title;

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public InputDialog(Context context, OnCBindListener listener) {
        super(context);
        this.listener = listener;
    }

    public InputDialog setTitle(String title) {
        this.title = title;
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
        TextView t = new TextView(c);
        // A null title shows as an empty row.
        t.setText(title);
        root.addView(t);
        final EditText input = new EditText(c);
        // Single line keeps the text to one row with no line breaks.
        input.setSingleLine();
        root.addView(input);
        LinearLayout buttons = new LinearLayout(c);
        Button cancel = new Button(c);
        cancel.setText(R.string.str_cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onClick(this, null, false);
        });
        Button ok = new Button(c);
        ok.setText(R.string.str_ok);
        ok.setOnClickListener(v -> {
            // Trimming first means input of only spaces keeps the dialog open with no callback,
            // and "  abc " is reported as "abc".
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            dismiss();
            listener.onClick(this, text, true);
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
