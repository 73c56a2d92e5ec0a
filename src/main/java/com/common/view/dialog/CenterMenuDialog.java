/*
 * A MenuDialog in the default centred window whose header row is a title; item taps go to the
 * OnMenuListener, which must dismiss the dialog itself.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

/**
 * 居中菜单：标题和一列菜单项
 */
public class CenterMenuDialog extends MenuDialog {

    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, String menu, int index);
    }

    private final OnMenuListener listener;

    public CenterMenuDialog(Context context, List<String> items, OnMenuListener listener) {
        super(context, items);
        this.listener = listener;
    }

    /**
     * A String argument picks this overload, so the text becomes the header row, not the window
     * title.
     */
    public CenterMenuDialog setTitle(String title) {
        header = title;
        return this;
    }

    @Override
    void onItem(String item, int index) {
        listener.onMenuClick(this, item, index);
    }
}
