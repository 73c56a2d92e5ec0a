/*
 * Bottom sheet with two options and a cancel button. showDialog sets the labels for a mode, marks
 * the current choice and stores the listener. Any tap closes the dialog, and only option taps
 * reach the listener.
 */
package pnv.pnv2.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 底部选项框。两个选项的 tag 为 "1"、"2"，点选项后关闭并把被点的 View 交给监听。
 * mode 2：更换头像（"1" 拍照，"2" 从相册选择）。
 */
public class SeparateSwitchOperateDialog extends Dialog implements View.OnClickListener {

    private TextView tv_option1;
    private TextView tv_option2;
    private View.OnClickListener mListener;

    public SeparateSwitchOperateDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_separate_switch_operate);
        getWindow().setGravity(Gravity.BOTTOM);
        tv_option1 = (TextView) findViewById(R.id.ssod_option1);
        tv_option2 = (TextView) findViewById(R.id.ssod_option2);
        // The tags let the listener identify an option without knowing the view ids.
        tv_option1.setTag("1");
        tv_option2.setTag("2");
        tv_option1.setOnClickListener(this);
        tv_option2.setOnClickListener(this);
        findViewById(R.id.ssod_cancel).setOnClickListener(this);
    }

    /**
     * @param mode     选项内容
     * @param select   当前选中项的 tag，"0" 为无
     * @param listener 点选项时回调
     */
    public void showDialog(int mode, String select, View.OnClickListener listener) {
        mListener = listener;
        // Only mode 2 sets labels. Other modes keep whatever text the options already have.
        if (mode == 2) {
            tv_option1.setText(R.string.separate_switch_take_photo);
            tv_option2.setText(R.string.separate_switch_album);
        }
        // The selected state follows the tag, so any value other than "1" or "2" leaves both
        // options unselected.
        tv_option1.setSelected("1".equals(select));
        tv_option2.setSelected("2".equals(select));
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.ssod_cancel && mListener != null) {
            mListener.onClick(v);
        }
    }
}
