/*
 * A result notice: showDialog puts the camera name in the title and a success or failure text in
 * the content, then shows it. OK only closes it.
 */
package pnv.pnv2.mk.voicerecog.common;

import android.content.Context;
import android.view.View;

import pnv.pnv2.client.R;

/**
 * 首页：声波添加的结果（成功时带摄像机名称）
 */
public class VoiceHomeResultDialog extends VoiceDialog {

    public VoiceHomeResultDialog(Context context) {
        super(context);
        // With cancel hidden, OK is the only button.
        cancelBtn.setVisibility(View.GONE);
    }

    public void showDialog(boolean success, String cameraName) {
        title.setText(cameraName);
        content.setText(success ? R.string.voice_add_success : R.string.voice_add_failed);
        show();
    }

    @Override
    void ok() {
        dismiss();
    }

    @Override
    void no() {
        dismiss();
    }
}
