/*
 * Full-height, 90%-wide, non-cancelable connection-timeout notice with exit, connect, retry and
 * help actions. Connect and retry dismiss it and then call the matching ActionListenner method,
 * while exit only dismisses. Help opens the online service for the stored user and keeps the
 * notice open. setV1Config hides the connect action and setConnectText relabels it; both work any
 * time after construction.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.user.VstcMeiqiaManager;

import pnv.pnv2.client.R;

public class ConnetTimeOutMode2Dialog extends Dialog {
    private Context ctxt;
    private RelativeLayout rl_exit;
    private ActionListenner okListenner;
    private LinearLayout ll_help;
    private TextView tv_net_connect, tv_re_try;

    public ConnetTimeOutMode2Dialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_connect_timeout_mode2);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
        lp.width = (int) (d.getWidth() * 0.9);
        // Height is the whole display height, not the 80% used by the other notices.
        lp.height = d.getHeight();
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        rl_exit = findViewById(R.id.rl_exit);
        tv_net_connect = findViewById(R.id.tv_net_connect);
        tv_re_try = findViewById(R.id.tv_re_try);
        ll_help = findViewById(R.id.ll_help);

        TextView tv_tip5 = findViewById(R.id.tv_tip5);
        String content = tv_tip5.getText().toString();
        // Every "4" in tv_tip5's text becomes "5", not only the first.
        content = content.replace("4", "5");
        tv_tip5.setText(content);
        // Exit gives the caller no callback.
        rl_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.connect();
                }
            }
        });
        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.reTry();
                }
            }
        });

        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id defaults to an empty string, and the notice stays open behind the
                // service screen.
                String userId = MySharedPreferenceUtil.getString(getContext(), "userid", "");
                VstcMeiqiaManager.getInstance().enterOnlineService(getContext(), userId);
            }
        });
        // Visibility of the help row is left to LanguageUtil.helpShowOrHide, the same rule
        // ConnectTimeOutDialog applies to its help button.
        LanguageUtil.helpShowOrHide(ll_help);
    }


    public void setOkListenner(ActionListenner listenner) {
        this.okListenner = listenner;
    }

    /**
     * Hides v_01 along with the connect button; nothing in this class shows either of them again.
     */
    public void setV1Config() {
        findViewById(R.id.v_01).setVisibility(View.GONE);
        tv_net_connect.setVisibility(View.GONE);
    }

    /**
     * 手动设置连接按钮文本
     */
    public void setConnectText(String text) {
        // Only the label changes; tapping the button still dismisses the notice and calls
        // connect().
        tv_net_connect.setText(text);
    }


    public interface ActionListenner {
        void connect();

        void reTry();
    }
}
