/*
 * Bottom dialog with four duration buttons and a cancel button. showDialog stores the push time
 * and the callback. Pressing any button closes the dialog, and a duration button also calls back
 * with the push time plus that duration and the button's label.
 */
package pnv.pnv2.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.rx.TCallBack;

/**
 * 报警推送"暂时忽略"：选一个时长，回调 (推送时间 + 时长, 时长文字)，时间以秒计。
 */
public class DelayShowDialog extends Dialog implements View.OnClickListener {

    /** 各选项的时长（秒） */
    private static final long[] DELAYS = {10 * 60, 30 * 60, 60 * 60, 2 * 60 * 60};
    /**
     * Parallel to DELAYS: IDS[i] is the button for DELAYS[i], so both arrays must keep the same
     * order and length.
     */
    private static final int[] IDS = {R.id.dsd_10min, R.id.dsd_30min, R.id.dsd_1h, R.id.dsd_2h};

    private long poiTime;
    private TCallBack<Long, String> mCallBack;

    private DelayShowDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_delay_show);
        getWindow().setGravity(Gravity.BOTTOM);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.dsd_cancel).setOnClickListener(this);
    }

    public static DelayShowDialog init(Context context) {
        return new DelayShowDialog(context);
    }

    /**
     * @param poiTime  推送时间（秒）
     * @param callBack 选中后回调忽略截止时间（秒）与所选时长的文字
     */
    public void showDialog(long poiTime, TCallBack<Long, String> callBack) {
        this.poiTime = poiTime;
        this.mCallBack = callBack;
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i] && mCallBack != null) {
                // For example, push time 1000 with the 30-minute button gives 1000 + 1800 = 2800
                // plus that button's text. Cancel matches no id, so it calls nothing.
                mCallBack.call(poiTime + DELAYS[i], ((TextView) v).getText().toString());
            }
        }
    }
}
