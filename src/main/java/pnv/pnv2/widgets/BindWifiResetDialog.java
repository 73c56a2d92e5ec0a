/*
 * A full-screen, centered dialog telling the user to reset a C90S doorbell before adding it again.
 * It always shows the C90S reset text, and tapping outside does not close it.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 设备密码不对、需要复位设备后重新添加的提示。MODE_CONFIG_C90S：C90S 门铃的复位说明。
 */
public class BindWifiResetDialog extends Dialog {

    public static final int MODE_CONFIG_C90S = 1;
    public static final int OK = 1;

    public interface onSelectListennner {
        void onFinsh(int status);
    }

    private onSelectListennner mListenner;

    public BindWifiResetDialog(Context context, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_bind_wifi_reset);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.bwrd_content)).setText(R.string.bind_wifi_reset_c90s);
        // With a listener, OK is reported and the dialog stays open for the listener to dismiss.
        // With none, the button only dismisses the dialog.
        findViewById(R.id.bwrd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenner != null) {
                    mListenner.onFinsh(OK);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        mListenner = listenner;
    }
}
