/*
 * Shows a centred prompt that the user cannot cancel, sized to 80% of the screen in each
 * direction, with two text buttons. Each button dismisses the dialog and then calls bind or cancle
 * on the listener passed to setOkListenner.
 */
package pnv.pnv2.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import pnv.pnv2.client.R;

public class BindEmailDialog extends Dialog {

    private Context ctxt;
    private TextView tv_bind;
    private TextView tv_remind_later;
    private BindListenner okListenner;

    public BindEmailDialog(final Context ctxt) {
        super(ctxt, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bindemail);
        // 设置布局位置
        final Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        // 设置弹出窗体动画效果
        mWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        // 设置窗体宽高
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The context must be an Activity, or this cast throws ClassCastException. On a 1080×1920
        // display the window becomes 864×1536.
        lp.width = (int) (((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 定义宽度
        lp.height = (int) (((Activity) ctxt).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        mWindow.setAttributes(lp);
        // 外部点击不取消
        setCanceledOnTouchOutside(false);
        // With cancel turned off, the Back key does not close the dialog either, so the two
        // buttons are the only way out.
        setCancelable(false);
        tv_bind = findViewById(R.id.tv_bind);
        tv_remind_later = findViewById(R.id.tv_remind_later);

        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes before dismiss, so without a listener a tap does nothing
                // and the dialog stays open. The listener must be set before the user can leave.
                if (okListenner != null) {
                    dismiss();
                    okListenner.bind();
                }
            }
        });

        tv_remind_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListenner != null) {
                    dismiss();
                    okListenner.cancle();
                }
            }
        });
    }

    public void setOkListenner(BindListenner okListenner){
        this.okListenner = okListenner;
    }

    public interface BindListenner{
        void bind();
        void cancle();
    }

}
