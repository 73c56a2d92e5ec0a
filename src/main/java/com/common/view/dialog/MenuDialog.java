/*
 * Shared base of the two menu dialogs: subclasses set header and itemColor before the dialog is
 * shown, and onCreate builds a vertical list of an optional header row and one centred, clickable
 * row per item. A tap on a row calls the subclass's onItem with that row's text and index.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 菜单框的共同部分：可选的标题/说明，一列菜单项，点选时回调菜单文字和序号
 */
abstract class MenuDialog extends Dialog {

    private final List<String> items;
    String header;
    Integer itemColor;

    MenuDialog(Context context, List<String> items) {
        super(context);
        // The list is held by reference, so changes made to it before onCreate show up as rows.
        this.items = items;
    }

    abstract void onItem(String item, int index);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, c.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            TextView h = new TextView(c);
            h.setText(header);
            h.setGravity(Gravity.CENTER);
            h.setPadding(pad, pad, pad, pad);
            root.addView(h);
        }
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop counter for the lambda; the text is read again from the
            // list at tap time.
            final int index = i;
            TextView item = new TextView(c);
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            if (itemColor != null) {
                item.setTextColor(itemColor);
            }
            item.setOnClickListener(v -> onItem(items.get(index), index));
            root.addView(item);
        }
        setContentView(root);
    }
}
