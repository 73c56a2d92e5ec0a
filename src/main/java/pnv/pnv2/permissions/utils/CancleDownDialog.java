/*
 * Shows a centred message dialog that sizes itself to its content and cannot be cancelled; its
 * text is supplied after construction through setText. Both buttons dismiss it and report the
 * choice to the listener passed to setOkListenner, as ok(true) from the confirm button and
 * ok(false) from the other one.
 */
package pnv.pnv2.permissions.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import pnv.pnv2.client.R;

public class CancleDownDialog extends Dialog {
    private Context ctxt;
    private TextView tv_button;
    private TextView tv_content;
    private TextView tv_ikonw_no;
    private OkListenner okListenner;

    public CancleDownDialog(final Context ctxt) {
        super(ctxt, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_cancle_down);
        // 设置布局位置
        final Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        // 设置弹出窗体动画效果
        mWindow.setWindowAnimations(R.style.alert_dialogAnim);
        // 设置窗体宽高
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // WRAP_CONTENT lets the layout decide the window size, unlike the screen-fraction sizing
        // in the other dialogs here.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 定义宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        // 外部点击不取消
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_button = (TextView) findViewById(R.id.tv_ikonw);
        tv_ikonw_no = (TextView) findViewById(R.id.tv_ikonw_no);

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the null check, so a tap always closes the dialog; only
                // the callback is skipped when no listener is set.
                dismiss();
                if(okListenner != null)
                    okListenner.ok(true);
            }
        });
        tv_ikonw_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(okListenner != null)
                    okListenner.ok(false);
            }
        });
    }

    /**
     * The content view is looked up in the constructor, so this can be called right after
     * construction and before show. It replaces the whole message.
     */
    public void setText(String text) {
        tv_content.setText(text);
    }

    public void setText(String text,boolean showButton) {
        tv_content.setText(text);
        // This overload also relabels the confirm button with str_ok, taken from the
        // com.pay.library resources rather than this app's R.
        tv_button.setText(getContext().getResources().getString(com.pay.library.R.string.str_ok));
    }

    public void setOkListenner(OkListenner okListenner){
        this.okListenner = okListenner;
    }

    public interface OkListenner {
        void ok(boolean isContinue);
    }

}
