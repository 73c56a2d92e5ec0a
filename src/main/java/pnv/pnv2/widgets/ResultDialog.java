/*
 * showDialog sets the icon and message for one result, shows the dialog and schedules its own
 * dismissal. The same instance can be reused for later results.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 结果提示框，显示后自动关闭。mode 2：保存到相册。
 */
public class ResultDialog extends Dialog {

    /**
     * 1500 ms between show and the scheduled dismiss.
     */
    private static final long SHOW_TIME = 1500;

    private ImageView iv_result;
    private TextView tv_result;

    public ResultDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_result);
        getWindow().setGravity(Gravity.CENTER);
        iv_result = (ImageView) findViewById(R.id.rd_icon);
        tv_result = (TextView) findViewById(R.id.rd_text);
    }

    /**
     * @param mode    操作类型
     * @param success 是否成功
     */
    public void showDialog(int mode, boolean success) {
        iv_result.setImageResource(success ? R.drawable.result_success : R.drawable.result_fail);
        // Mode 2 uses the save-to-album wording. Every other mode uses the generic result text.
        if (mode == 2) {
            tv_result.setText(success ? R.string.result_save_success : R.string.result_save_fail);
        } else {
            tv_result.setText(success ? R.string.result_success : R.string.result_fail);
        }
        show();
        // Each call posts its own timer. If the dialog is shown again within 1.5 s, the earlier
        // timer closes the new showing early.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
