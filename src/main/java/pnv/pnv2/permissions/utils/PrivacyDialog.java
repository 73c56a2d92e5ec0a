/*
 * Shows the privacy policy text in a dialog that cannot be cancelled, sized to 80% of the screen
 * width and 70% of its height. The user's answer goes to the RxOnFinishListenner passed to
 * setOkListenner. Confirm dismisses the dialog and sends true; cancel sends false.
 */
package pnv.pnv2.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.rx.RxOnFinishListenner;

public class PrivacyDialog extends Dialog {

    private Context ctxt;
    private Button btnOK;
    private Button btnCancel;
    private AlignTextView tvContent;

    private RxOnFinishListenner<Boolean> okListenner;
    private int clientType;
    private String clientName;
    private String title,content,time;
    private TextView tvTitle;

    public PrivacyDialog(Context ct) {
        super(ct, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_privacy);
        // 设置布局位置
        final Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        // 设置弹出窗体动画效果
        mWindow.setWindowAnimations(R.style.mypopwindow_anim_style);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 设置窗体宽高
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // ct must be an Activity, or this cast throws ClassCastException. On a 1080×1920 display
        // the window becomes 864×1344.
        lp.width = (int) ( ( (Activity)ct).getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 定义宽度
        lp.height = (int) ( ( (Activity)ct).getWindowManager().getDefaultDisplay().getHeight() * 0.7);
        mWindow.setAttributes(lp);
        // 外部点击不取消
        setCanceledOnTouchOutside(false);
        this.ctxt = ct;


        // The id comes from the com.common library's R class. dialog_privacy must hold a view with
        // that id, and that view must be an AlignTextView, or the cast fails.
        tvContent = (AlignTextView) findViewById(com.common.R.id.content);
        tvContent.setText(getContext().getResources().getString(R.string.privacy_policy_content));
        btnOK = (Button) findViewById(R.id.del_confirm_btn);
        btnCancel = (Button) findViewById(R.id.del_cancel_btn);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs while the dialog is already closing,
                // and a tap closes it even with no listener set.
                dismiss();
                if (okListenner != null) {
                    okListenner.onFinish(true);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss: the dialog stays on screen after false is sent, and any
                // further step is left to the listener.
                if (okListenner != null) {
                    okListenner.onFinish(false);
                }
            }
        });
    }


    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {

        this.okListenner = okListenner;
    }



}
