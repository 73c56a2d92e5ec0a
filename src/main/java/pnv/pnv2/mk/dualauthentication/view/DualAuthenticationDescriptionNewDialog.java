/*
 * OK-only dialog whose title is the given name and whose text says the add succeeded as primary
 * user; OK closes it and reports 1.
 */
package pnv.pnv2.mk.dualauthentication.view;

import android.content.Context;

import pnv.pnv2.client.R;

/**
 * 添加成功：name 已添加，你是它的主用户（双重认证已开启）
 */
public class DualAuthenticationDescriptionNewDialog extends DualDialog {
    private final onSelectListennner listenner;

    public interface onSelectListennner {
        void onFinsh(int curIndex);
    }

    public DualAuthenticationDescriptionNewDialog(Context context, String name, onSelectListennner listenner) {
        super(context, false);
        this.listenner = listenner;
        title.setText(name);
        content.setText(R.string.dualauthentication_major_added);
    }

    @Override
    void ok() {
        dismiss();
        // There is no null check, so the constructor must be given a listener.
        listenner.onFinsh(1);
    }
}
