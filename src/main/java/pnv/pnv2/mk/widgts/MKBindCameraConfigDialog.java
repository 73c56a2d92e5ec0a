/*
 * A dialog on the dialog_mk_bind layout that shows a failure message, three result buttons and an
 * info link. Each result button reports its constant through onFinsh and leaves the dialog open,
 * so the listener decides whether to dismiss. With no listener set, the result buttons only
 * dismiss and the info link does nothing.
 */
package pnv.pnv2.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 摄像机热点配网失败：手动选 WiFi（HAND_WIFI）、重试（BIND_RESTART）、返回（BACK），或看说明（info）
 */
public class MKBindCameraConfigDialog extends Dialog {
    /**
     * Result codes sent to onFinsh. They are distinct so the listener can switch on them.
     */
    public static final int HAND_WIFI = 1;
    public static final int BIND_RESTART = 2;
    public static final int BACK = 3;
    private onSelectListennner listenner;

    public interface onSelectListennner {
        void onFinsh(int result);

        void info();
    }

    public MKBindCameraConfigDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_mk_bind);
        getWindow().setGravity(Gravity.CENTER);
        // Outside taps cannot close it, so the user must pick one of the options.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.mk_bind_content)).setText(R.string.mk_bind_camera_fail);
        button(R.id.mk_bind_btn1, R.string.mk_bind_set_wifi, HAND_WIFI);
        button(R.id.mk_bind_btn2, R.string.mk_bind_retry, BIND_RESTART);
        button(R.id.mk_bind_btn3, R.string.add_back, BACK);
        // The fourth view serves as the info link. Unlike the result buttons, it never dismisses,
        // even with no listener.
        TextView info = findViewById(R.id.mk_bind_btn4);
        info.setVisibility(View.VISIBLE);
        info.setText(R.string.mk_bind_info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.info();
                }
            }
        });
    }

    /**
     * Makes one layout button visible, labels it and binds a fixed result code. The code is final
     * so the click listener can capture it.
     */
    private void button(int id, int text, final int result) {
        TextView b = findViewById(id);
        b.setVisibility(View.VISIBLE);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(result);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }
}
