/*
 * Wraps an AlertDialog.Builder with a single OK button whose null listener only dismisses;
 * setContent chains, and each show() builds and shows a new dialog from the builder.
 */
package pnv.pnv2.activity.ai.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 绑定成功的提示框
 */
public class BindSuccessDialog {
    private final AlertDialog.Builder builder;

    public BindSuccessDialog(Context context) {
        builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }

    public BindSuccessDialog setContent(String content) {
        builder.setMessage(content);
        return this;
    }

    public void show() {
        builder.show();
    }
}
