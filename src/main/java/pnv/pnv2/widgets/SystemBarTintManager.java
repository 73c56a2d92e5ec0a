/*
 * Colours the status and navigation bars of one activity's window. Each bar changes only if its
 * enabled flag was set beforehand, so the enable calls must come before the colour calls.
 */
package pnv.pnv2.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/**
 * 状态栏与导航栏着色：开启后 setTintColor 的颜色作用于对应的系统栏。
 */
public class SystemBarTintManager {

    private final Window mWindow;
    private boolean mStatusBarTintEnabled;
    private boolean mNavBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintEnabled = enabled;
    }

    /**
     * @param res 颜色资源，0 为透明
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintEnabled) {
            // 0 means transparent. Any other value is read as a colour resource id through the
            // window's context.
            mWindow.setStatusBarColor(res == 0 ? Color.TRANSPARENT : mWindow.getContext().getResources().getColor(res));
        }
    }

    /**
     * Applies one colour to every enabled bar. With neither bar enabled it does nothing.
     */
    public void setTintColor(int color) {
        if (mStatusBarTintEnabled) {
            mWindow.setStatusBarColor(color);
        }
        if (mNavBarTintEnabled) {
            mWindow.setNavigationBarColor(color);
        }
    }
}
