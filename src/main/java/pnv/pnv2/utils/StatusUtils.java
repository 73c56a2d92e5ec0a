/*
 * One shared instance sets an activity's status-bar colour and switches the light-status-bar flag
 * to match, leaving every other system UI flag as it was.
 */
package pnv.pnv2.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/** 状态栏颜色: paints the status bar to match a screen, with icons that stay readable on it. */
public class StatusUtils {

    public enum Theme {
        /** white bar, dark icons */
        White,
        /** dark bar, light icons */
        Dark
    }

    private static final StatusUtils INS = new StatusUtils();

    public static StatusUtils getIns() {
        return INS;
    }

    public void setColor(Activity activity, Theme theme) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (theme == Theme.White) {
            window.setStatusBarColor(Color.WHITE);
            // OR-ing the flag in here and masking it out below change only that bit, so flags set
            // elsewhere on the decor view survive.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(Color.BLACK);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
