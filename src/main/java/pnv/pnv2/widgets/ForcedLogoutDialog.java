/*
 * A modal, full-screen, centered notice that the account has signed in elsewhere. showDialog fills
 * the message with the other sign-in's time and device and shows it. The single button closes the
 * dialog, clears the local login data and returns to the login page.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.utils.logout.LogoutHelper;

/**
 * 被迫下线提示：账号于某时在某设备登录，本机需重新登录。点"确定"清除登录数据并回到登录页。
 */
public class ForcedLogoutDialog extends Dialog {

    private final Context mContext;
    private final TextView tv_content;

    public ForcedLogoutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.dialog_forced_logout);
        getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so the back key cannot close it either; the button is the only way out,
        // and it always logs out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_content = (TextView) findViewById(R.id.fld_content);
        findViewById(R.id.fld_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before logging out, so the dialog does not outlive the screen that the
                // logout navigation leaves.
                dismiss();
                LogoutHelper.L().clearDataAndGoToLoginPage(mContext, false);
            }
        });
    }

    /**
     * @param lastTime   对方登录时间
     * @param clientName 对方设备名
     */
    public void showDialog(String lastTime, String clientName) {
        tv_content.setText(mContext.getString(R.string.forced_logout_tip, lastTime, clientName));
        show();
    }
}
