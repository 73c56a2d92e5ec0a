/*
 * A dialog on VoiceDialog with the name and password fields made visible. showDialog picks one
 * camera map from the list by its "cameraid", fills the title, name and password from it and shows
 * the dialog. Both buttons send the field texts, uid and position to the callback and differ only
 * in the action flag. A click never dismisses the dialog; cancelDialog closes it.
 */
package pnv.pnv2.mk.voicerecog.common;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

import pnv.pnv2.client.R;

/**
 * 找到的摄像机：改名称、输密码后绑定（action 1），或关闭（action 0）。
 * showDialog 显示 indexUid 那一台，没有给 indexUid 时显示列表第一台。
 */
public class VoiceBindCameraNewDialog extends VoiceDialog {
    private VoiceBindCameraCallBack callBack;
    private int position;
    private String uid;

    public interface VoiceBindCameraCallBack {
        void bindCamera(int position, String name, String uid, String pwd, int action);
    }

    public VoiceBindCameraNewDialog(Context context, int cameraType, int mode) {
        super(context);
        // Unlike the other voice dialogs, this one shows both editable fields.
        name.setVisibility(View.VISIBLE);
        pwd.setVisibility(View.VISIBLE);
        okBtn.setText(R.string.voice_bind);
        cancelBtn.setText(R.string.dual_dialog_cancel);
    }

    public void setVoiceBindCameraCallback(VoiceBindCameraCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog(List<Map<String, Object>> cameras, String indexUid) {
        if (cameras == null || cameras.isEmpty()) {
            return;
        }
        // Reset on every call so an earlier choice never carries over. A null or unmatched
        // indexUid leaves the first camera.
        position = 0;
        // The loop does not break, so the last match wins. If entries 1 and 3 share the uid,
        // position becomes 3.
        for (int i = 0; i < cameras.size(); i++) {
            if (indexUid != null && indexUid.equals(cameras.get(i).get("cameraid"))) {
                position = i;
            }
        }
        Map<String, Object> camera = cameras.get(position);
        uid = (String) camera.get("cameraid");
        title.setText(uid);
        content.setText(R.string.voice_found_camera);
        // A missing name or password shows as empty text rather than the word "null".
        Object n = camera.get("camera_name");
        Object p = camera.get("voice_camera_pwd");
        name.setText(n == null ? "" : n.toString());
        pwd.setText(p == null ? "" : p.toString());
        // Calling again while the dialog is showing only refreshes its contents.
        if (!isShowing()) {
            show();
        }
    }

    public void cancelDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The dialog stays open after the callback. The receiver must call cancelDialog when it is
     * done.
     */
    @Override
    void ok() {
        if (callBack != null) {
            callBack.bindCamera(position, name.getText().toString(), uid, pwd.getText().toString(), 1);
        }
    }

    @Override
    void no() {
        if (callBack != null) {
            callBack.bindCamera(position, name.getText().toString(), uid, pwd.getText().toString(), 0);
        }
    }
}
