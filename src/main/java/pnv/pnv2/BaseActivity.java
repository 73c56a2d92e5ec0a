/*
 * Base screen that applies the app's locale, tints the system bars with the theme color and
 * finishes itself when the app-wide exit broadcast arrives. onCreate sets up the locale, the tint
 * and a receiver. onRestoreInstanceState reapplies the stored color, and onDestroy unregisters the
 * receiver. The exit broadcast is the one BaseApplication's timer sends after the app has stayed
 * in the background for five minutes.
 */
package pnv.pnv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;

import pnv.pnv2.client.R;
import pnv.pnv2.utilss.HomeWatcher;
import pnv.pnv2.widgets.SystemBarTintManager;

public class BaseActivity extends FragmentActivity {

    private SystemBarTintManager mTintManager;
    private int color;
    private exitAppBroadcast broadcast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化语言
        LocaleUtils.initLan(BaseActivity.this);
        setContentView(R.layout.base_activity_layout);
        // 根据状态栏设置颜色
        color = getResources().getColor(com.pay.library.R.color.theme_color_systembar);
        // apply the color to the manager.
        mTintManager = new SystemBarTintManager(this);
        // Enable status bar tint.
        mTintManager.setStatusBarTintEnabled(true);
        // When AppUtils.getAppSystemModel() is true, the status bar tint resource is set to 0 and
        // navigation bar tint stays off; otherwise the navigation bar is tinted as well.
        if (AppUtils.getAppSystemModel()) {
            mTintManager.setStatusBarTintResource(0);
        } else {
            // Enable navigation bar tint.
            mTintManager.setNavigationBarTintEnabled(true);
        }
        applySelectedColor(color);

        // The null check keeps one receiver per instance. API 26 and later use the overload that
        // takes the exported flag, and older versions use the plain overload.
        if (broadcast == null) {
            broadcast = new exitAppBroadcast();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"), Context.RECEIVER_EXPORTED);
            }else {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
            }
        }
    }

    /**
     * change the actionbar/statusbar/Navbar color.
     *
     * @param color 状态栏等颜色
     */
    private void applySelectedColor(int color) {
        mTintManager.setTintColor(color);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        applySelectedColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeWatcher.pwsLockCheck(this, "BaseActivity onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreate. Nulling the field stops a second
        // unregister, which would throw IllegalArgumentException.
        if (broadcast != null) {
            unregisterReceiver(broadcast);
            broadcast = null;
        }
    }

    class exitAppBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only this screen; every open instance has its own receiver, so one
            // broadcast closes all of them.
            finish();
        }

    }
}
