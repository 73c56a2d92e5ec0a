/*
 * OK-only dialog explaining that the camera has dual authentication on; pressing OK closes it and
 * reports 1 to the listener.
 */
package pnv.pnv2.mk.dualauthentication.view;

import android.content.Context;

import pnv.pnv2.client.R;

/**
 * 说明：该设备已开启双重认证，需由主用户添加
 */
public class DualAuthenticationDescriptionDialog extends DualDialog {
    private final onSelectListennner listenner;

    public interface onSelectListennner {
        void onFinsh(int curIndex);
    }

    public DualAuthenticationDescriptionDialog(Context context, onSelectListennner listenner) {
        super(context, false);
        this.listenner = listenner;
        title.setText(R.string.dualauthentication_title);
        content.setText(R.string.dualauthentication_description);
    }

    @Override
    void ok() {
        dismiss();
        // There is no null check, so the constructor must be given a listener.
        listenner.onFinsh(1);
    }
}
