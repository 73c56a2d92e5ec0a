/*
 * A mode number picks the message, and mode 6 also gets different button labels. All three
 * showDialog overloads end in show, which also records the optional value. A tap dismisses the
 * dialog before the callback runs, and taps outside it do not close it.
 */
package pnv.pnv2.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.client.R;

/**
 * 两按钮确认框。showDialog(mode) 按 mode 选提示文字；点左键回调 exitLogin(CANCEL, value)，
 * 点右键回调 exitLogin(SURE, value)，value 为 showDialog 传入的数值，未传时为按键本身。
 */
public class ExitLoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed as the first argument of exitLogin, and as the second when no value was given.
     */
    public static final int CANCEL = 1;
    public static final int SURE = 2;

    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_sure;
    private ExitLoginCallBack mCallBack;
    /**
     * Overwritten by every show call, so a value from an earlier showDialog(mode, value) is
     * cleared by later calls without one.
     */
    private Integer value;

    public ExitLoginDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_exit_login);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        tv_content = (TextView) findViewById(R.id.edl_content);
        tv_cancel = (TextView) findViewById(R.id.edl_cancel);
        tv_sure = (TextView) findViewById(R.id.edl_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    public void setExitLoginCallback(ExitLoginCallBack callBack) {
        mCallBack = callBack;
    }

    public void showDialog(int mode) {
        show(mode, null, getContext().getString(textOf(mode)));
    }

    /**
     * 预置位等带序号的提示，如 mode 11："将预置位 %d 设为看守位？"
     */
    public void showDialog(int mode, int value) {
        // value is both remembered for the callback and substituted into the mode's format string.
        show(mode, value, getContext().getString(textOf(mode), value));
    }

    /**
     * 直接显示给定文字，如 mode 12 的权限说明
     */
    public void showDialog(int mode, String text) {
        // Here mode only affects the button labels; no message is looked up for it.
        show(mode, null, text);
    }

    private void show(int mode, Integer value, String text) {
        this.value = value;
        tv_content.setText(text);
        // Mode 6 uses leave/wait labels. Every other mode uses cancel/OK.
        tv_cancel.setText(mode == 6 ? R.string.exit_login_dialog_leave : R.string.str_cancel);
        tv_sure.setText(mode == 6 ? R.string.exit_login_dialog_wait : R.string.smart_str_ok);
        show();
    }

    private int textOf(int mode) {
        switch (mode) {
            case 1:
                return R.string.exit_login_dialog_logout;
            case 5:
                return R.string.exit_login_dialog_set_wifi;
            case 6:
                return R.string.exit_login_dialog_timeout;
            case 11:
                return R.string.exit_login_dialog_watch_position;
            case 13:
                return R.string.exit_login_dialog_delete_msg;
            case 16:
                return R.string.exit_login_dialog_reboot_h264;
            case 17:
                return R.string.exit_login_dialog_reboot;
            // Any mode not listed, including 12 when passed to showDialog(int), gets the generic
            // confirmation text.
            default:
                return R.string.exit_login_dialog_sure;
        }
    }

    /**
     * 关闭且不回调
     */
    public void cancelDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any click other than the sure button counts as CANCEL.
        int which = v.getId() == R.id.edl_sure ? SURE : CANCEL;
        dismiss();
        if (mCallBack != null) {
            // For example, showDialog(11, 3) then sure calls exitLogin(2, 3), while showDialog(1)
            // then sure calls exitLogin(2, 2).
            mCallBack.exitLogin(which, value != null ? value : which);
        }
    }
}
