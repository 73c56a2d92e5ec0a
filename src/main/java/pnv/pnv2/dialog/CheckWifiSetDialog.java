/*
 * Centered, non-cancelable message with a title and optional content text, sized to 80% of the
 * display each way. Null or empty content hides the content view. setDismissCall can schedule an
 * automatic close on the main thread after a delay, calling the listener just before dismissing.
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
import pnv.pnv2.utils.ThreadUtils;

public class CheckWifiSetDialog extends Dialog {
    private Context ctxt;
    private TextView tv_title, tv_content;
    private ActionListenner okListenner;
    private long dismissTime = 0;

    public CheckWifiSetDialog(Context context, String title, String content) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_check_wifiset);

        // The title id comes from the pay library's R class, while the content id is the app's
        // own.
        tv_title = findViewById(com.pay.library.R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        Window window = getWindow();
        //设置窗口在屏幕中显示位置
        window.setGravity(Gravity.CENTER);
        //设置窗口的动画
        window.setWindowAnimations(R.style.MypopwindowAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = (int) (d.getHeight() * 0.8);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        tv_title.setText(title);
        // In the constructor, non-empty content relies on the layout's default visibility and is
        // never explicitly made visible.
        if(content == null || content.equals("")){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setText(content);
        }
    }

    public void reSetContent(String title, String content){
        tv_title.setText(title);
        // Null and "" hide the content view; later non-empty content sets the text and shows it again.
        if(content == null || content.equals("")){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setText(content);
            tv_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param time     自动消失时长(不填压根不自动消失)
     * @param listener 消失的同时回调(不填不回调)
     */
    public void setDismissCall(long time, ActionListenner listener) {
        this.okListenner = listener;
        this.dismissTime = time;
        // Zero disables the timer, though the listener is still stored. For example,
        // setDismissCall(3000, l) hands ThreadUtils a delay of 3000, after which l.dismissCall()
        // runs and then dismiss().
        if (time == 0) {
            return;
        }
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This checks the captured listener parameter, not the field, so a later
                // setDismissCall does not change what an already scheduled run calls.
                if (listener != null) {
                    listener.dismissCall();
                }
                dismiss();
            }
        }, dismissTime);
    }

    public interface ActionListenner {
        void dismissCall();
    }
}
