/*
 * A MenuDialog pinned to the bottom of the screen at full width, with an optional hint row above
 * the items; every item tap is passed to the OnMenuListener with the dialog, the text and the
 * index.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import java.util.List;

/**
 * 底部菜单：说明文字（setHint）和一列菜单项
 */
public class ButtomMenuDialog extends MenuDialog {

    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, String menu, int index);
    }

    private final OnMenuListener listener;

    public ButtomMenuDialog(Context context, List<String> items, OnMenuListener listener) {
        super(context, items);
        this.listener = listener;
    }

    public ButtomMenuDialog setHint(String hint) {
        header = hint;
        return this;
    }

    public ButtomMenuDialog setListTextColor(int color) {
        itemColor = color;
        return this;
    }

    @Override
    void onItem(String item, int index) {
        // The dialog is not dismissed here; the listener closes it if it should.
        listener.onMenuClick(this, item, index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the content, then moves the window to the bottom and
        // stretches it across the width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
