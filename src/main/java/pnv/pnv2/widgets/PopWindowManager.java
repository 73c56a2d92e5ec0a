/*
 * Shows a notice dialog at the top of the screen with a title and a time, and closes it on its own
 * after SHOW_TIME. Both public entry points funnel into show. The second one adds a look action
 * that starts the playback activity with the push data. The static popup field holds the latest
 * dialog so the next call can dismiss it, and that is what keeps only one notice on screen.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mirobex.msg_center.bean.PushBean;

import pnv.pnv2.client.R;

/**
 * 应用在前台时收到推送，在屏幕顶部弹出提示（标题、时间），几秒后自动收起；同一时间只有一个。
 * 带 PushBean 的报警提示可点"查看"打开该报警的录像回放。
 */
public class PopWindowManager {

    /**
     * Milliseconds before the auto-dismiss runs: 5000 ms, five seconds.
     */
    private static final long SHOW_TIME = 5000;
    /**
     * The most recent notice, shared by all callers. It is only ever replaced, so after a
     * dismissal it may point at a closed dialog, which the isShowing check in show tolerates.
     */
    private static Dialog popup;

    /**
     * @param isclosed 是否显示关闭按钮
     */
    public static void setPopWindowManager(Context context, String title, String date, boolean isclosed) {
        show(context, title, date, isclosed, null);
    }

    /**
     * @param type 推送类型（dz），交给回放页的 "doorbell"
     * @param dz   报警子类型，交给回放页的 "push_dz"
     */
    public static void setPopWindowManager(final Context context, String title, String date, boolean isclosed,
                                           final PushBean pushBean, final String type, final String dz) {
        show(context, title, date, isclosed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target activity is named by a string, so renaming that class is not caught
                // at compile time.
                intent.setClassName(context, "pnv.pnv2.mk.cameraplay.PushPlayAcitvity");
                intent.putExtra("pushBean", pushBean);
                intent.putExtra("push_dz", dz);
                intent.putExtra("doorbell", type);
                // Starting an activity from a context that is not an Activity requires this flag,
                // and context is not restricted to activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    private static void show(Context context, String title, String date, boolean isclosed, final View.OnClickListener look) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.layout_pop_window);
        dialog.getWindow().setGravity(Gravity.TOP);
        ((TextView) dialog.findViewById(R.id.pwm_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.pwm_date)).setText(date);
        View close = dialog.findViewById(R.id.pwm_close);
        close.setVisibility(isclosed ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View lookView = dialog.findViewById(R.id.pwm_look);
        // The look button is shown only when a listener exists. Its click handler below is
        // attached either way, but it cannot be reached while the button is hidden.
        lookView.setVisibility(look != null ? View.VISIBLE : View.GONE);
        lookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the notice is gone before the playback screen opens.
                dialog.dismiss();
                look.onClick(v);
            }
        });
        popup = dialog;
        dialog.show();
        // The timer captures this dialog, not popup, so an older notice's timer only ever closes
        // its own dialog. The isShowing check skips a dialog already closed by the user or by a
        // newer notice.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
