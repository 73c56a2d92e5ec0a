/*
 * Centered, non-cancelable notice sized to 90% width and 80% height of the display. It offers a
 * reconnect action, a close action and two highlighted service lines that initValue fills once.
 * Reconnect goes through the ActionListenner, while close only dismisses. getUrl builds a request
 * address from the stored user id, a fixed highlight color and the current language.
 * setqueryServiceParams stores a device id and an item map on the instance.
 */
package pnv.pnv2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import java.util.Map;

import pnv.pnv2.client.R;
import pnv.pnv2.widgets.PointTextView;

public class BmgOfflineDialog extends Dialog {
    private Context mContext;
    private TextView tv_close, tv_reconnect;
    private PointTextView tv_query_service ,tv_unbind_service;
    private ActionListenner okListenner;
    private Map<String, Object> mapItem;
    private String did;

    public BmgOfflineDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // requestWindowFeature has to run before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_bmg_offline);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
        lp.width = (int) (d.getWidth() * 0.9);
        lp.height = (int) (d.getHeight() * 0.8);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        tv_reconnect = (TextView) findViewById(R.id.tv_reconnect);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_query_service = findViewById(R.id.tv_query_service);
        tv_unbind_service = findViewById(R.id.tv_unbind_service);

        initValue();
        initListenner();
    }

    private void initValue() {
        // Both lines use PointTextView's three-argument setText with the blue color. The query
        // line gets a trailing comma appended to its resource text.
        tv_query_service.setText(mContext.getResources().getString(com.common.R.string.dialogfragment_no_online_4g_tip2) + ",", "", mContext.getResources().getColor(R.color.bg_blue));
        tv_unbind_service.setText(mContext.getResources().getString(com.common.R.string.bmg_offline_des5), "", mContext.getResources().getColor(R.color.bg_blue));

    }

    public String getUrl() {
        // A missing user id yields an empty userid value, not an absent parameter.
        String userId = MySharedPreferenceUtil.getString(getContext(), "userid", "");
        int rgb = Color.parseColor("#DF0A0A");
        // Channels are pulled out of the packed ARGB int by masking and shifting, which drops
        // alpha. For example, 0xFF102030 gives r=16, g=32 and b=48, so rgbStr is "[16,32,48]".
        String r = ((rgb & 0xff0000) >> 16) + "";
        String g = ((rgb & 0x00ff00) >> 8) + "";
        String b = (rgb & 0x0000ff) + "";
        String rgbStr = "[" + r + "," + g + "," + b + "]";
        return "https://payment.example/G4/v1/rebind?userid=" + userId + "&rgb=" + rgbStr + "&oemId=YOUR_OEM_ID&language=" + LanguageUtil.getCurrent();
    }


    private void initListenner() {
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes here only when a listener is set; with none set, tapping
                // reconnect leaves it open.
                if (okListenner != null) {
                    okListenner.reConnect();
                    dismiss();
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOkListenner(ActionListenner listenner) {
        this.okListenner = listenner;
    }

    public interface ActionListenner {
        void reConnect();
    }


    /**
     * Each call overwrites did and mapItem.
     */
    public void setqueryServiceParams(String uid, Map<String, Object> mapItem) {
        this.did = uid;
        this.mapItem = mapItem;
    }
}
