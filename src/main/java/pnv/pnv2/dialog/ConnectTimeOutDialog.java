/*
 * Centered, non-cancelable connection-timeout notice sized to 80% of the display each way. The
 * mode passed to the constructor picks which of two content blocks is visible. The re-add button
 * closes the notice and calls the listener. The help button opens the online service for the
 * stored user without closing the notice.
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

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.user.VstcMeiqiaManager;

import pnv.pnv2.client.R;

public class ConnectTimeOutDialog extends Dialog {
    private Context ctxt;
    private TextView tv_help, tv_re_add;

    /**
     * Mode constants that the constructor argument is compared against.
     */
    private int mMode_1 = 1;
    private int mMode_2 = 2;
    private int mMode_3 = 3;

    private int mode = 0;//弹窗类型
    private ActionListenner okListenner;

    public ConnectTimeOutDialog(Context context, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mode = mode;
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_connect_timeout);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = (int) (d.getHeight() * 0.8);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_help = findViewById(R.id.tv_help);
        tv_re_add = findViewById(R.id.tv_re_add);

        // The help button and its divider line go through the same visibility rule, so they appear
        // or vanish together.
        LanguageUtil.helpShowOrHide(tv_help);
        LanguageUtil.helpShowOrHide(findViewById(R.id.v_line));

        // Mode 1 shows block one and rewrites tv_tip2, replacing every "3" in its text with "2".
        // Mode 2 shows block two. Any other mode leaves both blocks as the layout defines them.
        if (mode == mMode_1) {
            findViewById(R.id.ll_layout_mode1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_layout_mode2).setVisibility(View.GONE);
            TextView tv_tip2 = findViewById(R.id.tv_tip2);
            String tip2_content = tv_tip2.getText().toString();
            tip2_content = tip2_content.replace("3", "2");
            tv_tip2.setText(tip2_content);
        } else if (mode == mMode_2) {
            findViewById(R.id.ll_layout_mode1).setVisibility(View.GONE);
            findViewById(R.id.ll_layout_mode2).setVisibility(View.VISIBLE);
        }

        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice is closed before reAdd() is called; with no listener set, closing is
                // all that happens.
                dismiss();
                if (okListenner != null) {
                    okListenner.reAdd();
                }
            }
        });

        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id defaults to an empty string when none is stored.
                String userId = MySharedPreferenceUtil.getString(getContext(), "userid", "");
                VstcMeiqiaManager.getInstance().enterOnlineService(getContext(), userId);
            }
        });
    }

    public void setOkListenner(ActionListenner listenner) {
        this.okListenner = listenner;
    }


    public interface ActionListenner {
        void reAdd();
    }
}
