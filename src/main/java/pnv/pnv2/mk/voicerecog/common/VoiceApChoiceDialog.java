/*
 * A yes/no dialog built on VoiceDialog. The constructor sets the content text and relabels the two
 * buttons. Each button press dismisses the dialog first and then calls yes() or no() on the
 * optional ActionListenner.
 */
package pnv.pnv2.mk.voicerecog.common;

import android.content.Context;

import pnv.pnv2.client.R;

/**
 * 手机没有可用的 WiFi：是否有路由器（yes：走无 AP 流程，no：没有 WiFi 的说明）
 */
public class VoiceApChoiceDialog extends VoiceDialog {
    /**
     * This may be null; then both buttons only close the dialog.
     */
    private ActionListenner listenner;

    public interface ActionListenner {
        void yes();

        void no();
    }

    public VoiceApChoiceDialog(Context context) {
        super(context);
        content.setText(R.string.voice_ap_choice);
        okBtn.setText(R.string.voice_yes);
        cancelBtn.setText(R.string.voice_no);
    }

    public void setOkListenner(ActionListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    void ok() {
        // The dialog is dismissed before the listener runs, so it is already closing whatever the
        // listener goes on to show.
        dismiss();
        if (listenner != null) {
            listenner.yes();
        }
    }

    @Override
    void no() {
        dismiss();
        if (listenner != null) {
            listenner.no();
        }
    }
}
