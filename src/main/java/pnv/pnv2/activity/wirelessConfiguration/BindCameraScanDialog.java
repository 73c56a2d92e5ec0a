/*
 * Shows one camera found by a scan and reports the user's choice through BindCameraScanCallBack.
 * showDialog loads the camera's uid, password and online state from the first map, proposes a free
 * default name and shows either the name field (mask bit 0x01) or the password field (pwdError).
 * onClick then sends bind (1), retry-password (2) or close (3). While a bind is pending the bind
 * button stays disabled, until bindOver(INIT) re-enables it or bindOver(BINDED) closes the dialog.
 */
package pnv.pnv2.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.data.LocalCameraData;

import java.util.List;
import java.util.Map;

import pnv.pnv2.able.BindCameraScanCallBack;
import pnv.pnv2.client.R;

/**
 * 扫码找到的摄像机：取名（0x01 位）、密码错误时重输密码，绑定。
 * 回调 bindCamera(位置, 名称, uid, "", 0, 密码, 是否在线, 点击类型 1 绑定 / 2 重试密码 / 3 关闭)。
 */
public class BindCameraScanDialog extends Dialog implements View.OnClickListener {

    public enum BIND_STATUS {
        INIT, BINDED
    }

    private BindCameraScanCallBack callBack;
    private final EditText et_name;
    private final EditText et_pwd;
    private final Button bt_bind;
    private final TextView tv_uid;
    /**
     * uid, pwd, online and pwdError are captured by showDialog and read later by onClick, so
     * showDialog must run before any click.
     */
    private String uid;
    private String pwd;
    private boolean online;
    private boolean pwdError;

    public BindCameraScanDialog(Context context, int theme) {
        super(context);
        setContentView(R.layout.dialog_bind_camera_scan);
        tv_uid = findViewById(R.id.bcs_uid);
        et_name = findViewById(R.id.bcs_name);
        et_pwd = findViewById(R.id.bcs_pwd);
        bt_bind = findViewById(R.id.bcs_bind);
        bt_bind.setOnClickListener(this);
        findViewById(R.id.bcs_close).setOnClickListener(this);
    }

    public void setBindCameraCallback(BindCameraScanCallBack callBack) {
        this.callBack = callBack;
    }

    /** cameraMap 的第一项：cameraid、camera_pwd、pppp_status；cancelable 为能否点外面关掉 */
    public void showDialog(List<Map> cameraMap, boolean pwdError, boolean cancelable, int mask) {
        // Only the first map is used, so an empty list throws from List.get.
        Map camera = cameraMap.get(0);
        uid = (String) camera.get("cameraid");
        // A missing camera_pwd falls back to the literal shown here.
        pwd = camera.get("camera_pwd") == null ? "888888" : (String) camera.get("camera_pwd");
        // Online only when pppp_status, turned into a string, equals "online" exactly; a missing
        // value counts as offline.
        online = camera.get("pppp_status") != null && "online".equals(String.valueOf(camera.get("pppp_status")));
        this.pwdError = pwdError;
        tv_uid.setText(uid);
        // A name the user already typed survives later showDialog calls; a default is proposed
        // only when the field is empty.
        if (et_name.getText().length() == 0) {
            String base = getContext().getString(R.string.net_carema);
            String name = base;
            // The loop tries base, then base1 and upward while LocalCameraData reports the name as
            // taken. For example, if base and base1 are taken it settles on base2. It stops after
            // base plus 64.
            for (int i = 1; i <= 64 && LocalCameraData.getCameraSameName(name); i++) {
                name = base + i;
            }
            et_name.setText(name);
        }
        et_name.setVisibility((mask & 0x01) != 0 ? View.VISIBLE : View.GONE);
        et_pwd.setVisibility(pwdError ? View.VISIBLE : View.GONE);
        // The password field is cleared on every show, so a retry always starts empty.
        et_pwd.setText("");
        // Re-enables bind in case a previous bind attempt left it disabled.
        bindOver(BIND_STATUS.INIT);
        setCancelable(cancelable);
        // Calling showDialog again while visible only refreshes the contents.
        if (!isShowing()) {
            show();
        }
    }

    /** BINDED：添加完成，关掉；INIT：可以再点绑定 */
    public void bindOver(BIND_STATUS status) {
        if (status == BIND_STATUS.BINDED) {
            cancelDialog();
        } else {
            bt_bind.setEnabled(true);
        }
    }

    public void cancelDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback no button does anything, including close.
        if (callBack == null) {
            return;
        }
        String name = et_name.getText().toString().trim();
        if (v.getId() == R.id.bcs_bind) {
            // In password-retry mode an empty password is ignored. The name is not checked here,
            // and the button stays enabled.
            if (pwdError) {
                String newPwd = et_pwd.getText().toString();
                if (newPwd.length() == 0) {
                    return;
                }
                callBack.bindCamera(0, name, uid, "", 0, newPwd, online, 2);
            } else {
                if (name.length() == 0) {
                    return;
                }
                // Disabled before the callback so a second tap cannot start another bind;
                // bindOver(INIT) or showDialog turns it back on.
                bt_bind.setEnabled(false);
                callBack.bindCamera(0, name, uid, "", 0, pwd, online, 1);
            }
        } else {
            // Any click other than bind closes the dialog first, then reports type 3 with the
            // stored pwd.
            cancelDialog();
            callBack.bindCamera(0, name, uid, "", 0, pwd, online, 3);
        }
    }
}
