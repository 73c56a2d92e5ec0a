/*
 * Centered, non-cancelable prompt about cloud storage for one camera, sized to 80% width and 90%
 * height of the display. needOpenUid puts the camera uid into the tip and shows the dialog. The
 * open and later buttons each dismiss it and then call ok or notOk on the listener.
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

import com.common.util.AppUtils;

import pnv.pnv2.client.R;

public class CameraHasCloudDialog extends Dialog {
    private Context ctxt;
    private OkListenner okListenner;
    private TextView tv_tip,tv_button,tv_talk_later;

    public CameraHasCloudDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_has_cloud);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = (int) (d.getHeight() * 0.9);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        tv_tip = findViewById(R.id.tv_tip);
        tv_button = findViewById(R.id.tv_open);
        tv_talk_later = findViewById(R.id.tv_talk_later);

        // This uses integer division: the tip shrinks to size 12 only when the screen height is
        // more than twice the width. For example, 1080x2400 gives 1200 > 1080 and shrinks, while
        // 1080x1920 gives 960 and does not.
        int widther = AppUtils.getWidth(getContext());
        int heighter = AppUtils.getHeight(getContext());
        if(heighter/2 > widther){
            tv_tip.setTextSize(12);
        }

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(okListenner != null){
                    okListenner.ok();
                }
            }
        });

        tv_talk_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(okListenner != null){
                    okListenner.notOk();
                }
            }
        });
    }


    public void needOpenUid(String uid){
        String cloud_not_open_tip = getContext().getResources().getString(com.common.R.string.cloud_not_open_tip);
        // The resource string is used as a format pattern with uid as its only argument, so
        // String.format throws if the pattern asks for more arguments.
        String newTip = String.format(cloud_not_open_tip,uid);
        tv_tip.setText(newTip);
        show();
    }

    public void setOkListenner(OkListenner listenner ){
        this.okListenner = listenner;
    }

    public interface OkListenner{
        void ok();
        void notOk();
    }
}
