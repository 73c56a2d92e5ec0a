/*
 * Centered yes/no prompt, sized to 80% of the screen each way, that neither the back key nor an
 * outside touch can close. The yes view closes it and then calls OkListenner.ok(), while the no
 * view only closes it. showDialog(1) swaps in name-editing texts before showing; other modes show
 * the layout's texts unchanged.
 */
package pnv.pnv2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import pnv.pnv2.client.R;

public class AiTipDialog extends Dialog {
    private TextView tv_title1,tv_title2;
    private TextView tv_yes,tv_no,tv_content;
    private Context ctxt;
    private OkListenner okListenner;
    private int mode = 0;//普通0 1修改名字

    public AiTipDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.ctxt = context;
        setContentView(R.layout.dialog_ai_tip);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.MyAlertDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or this cast throws. For example, a 1080x1920 display
        // gives an 864x1536 window.
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = (int) (d.getHeight() * 0.8);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        // The dialog is dismissed before ok() is called, so the callback runs with the prompt
        // already closed.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.ok();
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback here, so declining is silent to the caller.
                dismiss();
            }
        });
    }


    public void cancelDialog() {
        if (isShowing()) {
            this.cancel();
        }
    }

    /**
     * Only mode 1 changes any views, and nothing undoes it. A later call with mode 0 on the same
     * instance still shows the mode 1 texts and the hidden second title.
     */
    public void showDialog(int mode) {
        this.mode = mode;
        if(mode == 1){
            tv_title1.setText(ctxt.getResources().getString(com.common.R.string.ai_input_name_hint1));
            tv_title2.setVisibility(View.GONE);
            tv_no.setText(ctxt.getResources().getString(com.pay.library.R.string.str_cancel));
            tv_no.setTextColor(ctxt.getResources().getColor(R.color.black));
            tv_yes.setText(ctxt.getResources().getString(com.common.R.string.smart_str_ok));
            tv_yes.setTextColor(ctxt.getResources().getColor(R.color.black));
        }
        super.show();
    }


    public void setOkListenner(OkListenner listener) {
        this.okListenner = listener;
    }

    public interface OkListenner {
        void ok();
    }
}
