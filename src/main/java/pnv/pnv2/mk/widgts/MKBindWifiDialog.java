/*
 * A two-button dialog on dialog_mk_bind. The first button opens the system WiFi settings and the
 * second cancels. Both dismiss before telling the optional callback, so the callback only learns
 * which was chosen.
 */
package pnv.pnv2.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 手机没能连上设备热点（code：超时时的 WiFi 类型）：去 WiFi 设置手动连接（setWifi），或取消（cancel）
 */
public class MKBindWifiDialog extends Dialog {
    private MKBindWifiDialogCallBack callBack;

    public interface MKBindWifiDialogCallBack {
        void cancel();

        void setWifi();
    }

    public MKBindWifiDialog(Context context, int code) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_mk_bind);
        getWindow().setGravity(Gravity.CENTER);
        ((TextView) findViewById(R.id.mk_bind_content)).setText(R.string.mk_bind_wifi_fail);
        TextView set = findViewById(R.id.mk_bind_btn1);
        set.setText(R.string.mk_bind_set_wifi);
        set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // NEW_TASK lets the settings screen start even when the dialog's context is not an
                // Activity.
                getContext().startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                // setWifi fires right after settings is launched, not once the phone has
                // connected.
                if (callBack != null) {
                    callBack.setWifi();
                }
            }
        });
        TextView cancel = findViewById(R.id.mk_bind_btn2);
        cancel.setText(R.string.dual_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.cancel();
                }
            }
        });
    }

    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack callBack) {
        this.callBack = callBack;
    }
}
