/*
 * OK-only dialog showing the dual-authentication text; OK just closes it and reports nothing to
 * anyone.
 */
package pnv.pnv2.mk.dualauthentication.view;

import android.content.Context;

import pnv.pnv2.client.R;

/**
 * 双重认证设置结果
 */
public class DualAuthenticationResultDialog extends DualDialog {

    public DualAuthenticationResultDialog(Context context) {
        super(context, false);
        content.setText(R.string.dualauthentication_description);
    }

    @Override
    void ok() {
        dismiss();
    }
}
