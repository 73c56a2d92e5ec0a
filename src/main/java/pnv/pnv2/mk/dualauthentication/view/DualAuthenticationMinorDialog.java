/*
 * OK-only dialog telling the user the camera already has a primary user and naming them in the
 * hint; OK closes it and reports 1 to the listener.
 */
package pnv.pnv2.mk.dualauthentication.view;

import android.content.Context;

import pnv.pnv2.client.R;

/**
 * 设备已有主用户（添加应答 550）：请主用户 name 分享给你
 */
public class DualAuthenticationMinorDialog extends DualDialog {
    private final onSelectListennner listenner;

    public interface onSelectListennner {
        void onFinsh(int curIndex);
    }

    public DualAuthenticationMinorDialog(Context context, String name, String avatar, onSelectListennner listenner) {
        super(context, false);
        this.listenner = listenner;
        title.setText(R.string.dualauthentication_title);
        // name is formatted into the string resource's placeholder.
        content.setText(context.getString(R.string.dualauthentication_minor_hint, name));
    }

    @Override
    void ok() {
        dismiss();
        listenner.onFinsh(1);
    }
}
