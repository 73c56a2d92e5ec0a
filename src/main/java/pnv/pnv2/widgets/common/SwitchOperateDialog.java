/*
 * Single-button notice that ignores back and taps outside, so it closes only through its button.
 * The button runs the listener from the latest showDialog call; with no listener it clears the
 * login data and opens the login page.
 */
package pnv.pnv2.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.utils.logout.LogoutHelper;

/**
 * 单按钮操作提示。mode 1：登录已失效，需重新登录；点"确定"时交给监听，没有监听则清除登录数据回到登录页。
 */
public class SwitchOperateDialog extends Dialog {

    private final Context mContext;
    private final TextView tv_content;
    private View.OnClickListener mListener;

    public SwitchOperateDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.dialog_switch_operate);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_content = (TextView) findViewById(R.id.sod_content);
        findViewById(R.id.sod_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                } else {
                    // Uses the context given to the constructor, not the one passed to showDialog.
                    LogoutHelper.L().clearDataAndGoToLoginPage(mContext, false);
                }
            }
        });
    }

    public void showDialog(int mode, View.OnClickListener listener) {
        mListener = listener;
        // Only mode 1 sets text. Other modes show the layout's text or whatever was set earlier.
        if (mode == 1) {
            tv_content.setText(R.string.switch_operate_login_invalid);
        }
        show();
    }
}
