/*
 * A full-screen, centered dialog shown when joining the device's hot spot fails. The constructor
 * picks the message from the device type and the mode, and wires three buttons to onClick. With a
 * listener set, each button reports OK, RESTART or CANCEL and the dialog stays open, so the
 * listener must close it, for example with cancelDialog. With no listener, any button just
 * dismisses it.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 连接设备热点失败时的提示。MODE_SEARCH_WIFI：没找到设备热点；MODE_CONNECT_WIFI：连不上设备热点。
 * 选项：OK 去手机 Wi-Fi 设置手动连接，RESTART 重新开始添加，CANCEL 取消。
 */
public class BindWifiNewDialog extends Dialog implements View.OnClickListener {

    public static final int MODE_SEARCH_WIFI = 1;
    public static final int MODE_CONNECT_WIFI = 2;

    public static final int OK = 1;
    public static final int RESTART = 2;
    public static final int CANCEL = 3;

    public interface onSelectListennner {
        void onFinsh(int status);
    }

    private onSelectListennner mListenner;

    /**
     * @param type 设备类型（"DB1" 门铃、"IPC" 摄像机），决定热点名称提示
     */
    public BindWifiNewDialog(Context context, String type, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_bind_wifi);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        // Only the exact type "IPC" names a camera; every other value, including null, names the
        // doorbell.
        String device = context.getString("IPC".equals(type) ? R.string.dmcamera : R.string.sensor_Doorbell);
        ((TextView) findViewById(R.id.bwd_content)).setText(context.getString(
                mode == MODE_SEARCH_WIFI ? R.string.bind_wifi_search_fail : R.string.bind_wifi_connect_fail, device));
        findViewById(R.id.bwd_ok).setOnClickListener(this);
        findViewById(R.id.bwd_restart).setOnClickListener(this);
        findViewById(R.id.bwd_cancel).setOnClickListener(this);
    }

    /**
     * Checks isShowing so that calling this on a dialog that is already closed does nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        mListenner = listenner;
    }

    @Override
    public void onClick(View v) {
        // Without a listener there is no one to close the dialog later, so it closes itself.
        if (mListenner == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        // bwd_ok maps to OK, bwd_restart to RESTART, and any other view id to CANCEL.
        mListenner.onFinsh(id == R.id.bwd_ok ? OK : id == R.id.bwd_restart ? RESTART : CANCEL);
    }
}
