/*
 * A non-cancelable Dialog built in code as a row of a spinner and optional text. DialogHelper
 * creates it with empty text, so there only the spinner shows.
 */
package cn.dralenex.cloudstorage.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框：转圈加一行可选文字
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context, String msg) {
        super(context);
        // Neither Back nor an outside tap closes it; only code dismisses it, which keeps it open
        // until DialogHelper's tags are all gone.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        // These paddings are raw pixels, not dp.
        root.setPadding(40, 40, 40, 40);
        root.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setPadding(24, 0, 0, 0);
            root.addView(tv);
        }
        setContentView(root);
    }
}
