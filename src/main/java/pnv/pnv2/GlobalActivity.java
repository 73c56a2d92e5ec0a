/*
 * Base screen with the same locale, bar tint and exit-broadcast handling as the plain base
 * activity, plus gesture hooks and forced-logout messages from MqttService. The service holds a
 * single static listener. Each instance claims it in onCreate and onResume, and gives it up in
 * onDestroy only if it still holds it, so messages go to the most recently created or resumed
 * screen. A message is posted to the UI thread and shown through ForcedLogoutDialogHelper with
 * this screen as the context.
 */
package pnv.pnv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import com.common.util.LogUtils;

import pnv.pnv2.client.R;
import pnv.pnv2.permissions.BasePermissionFragmentActivity;
import pnv.pnv2.service.MqttService;
import pnv.pnv2.utilss.HomeWatcher;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.SystemBarTintManager;

public class GlobalActivity extends BasePermissionFragmentActivity implements
        GestureDetector.OnGestureListener, MqttService.OnMQttListener {
    ///////////////////////////////////////////////////
    protected MyGestureDetector mydetector;
    private GestureDetector gt = new GestureDetector(this);
    /**
     * These defaults are replaced in onCreate by a third of the display width and a quarter of its
     * height.
     */
    private int MINLEN = 100;
    private int MINHEIGHT = 20;
    ///////////////////////////////////////////////////
    private SystemBarTintManager mTintManager;
    private int color;
    Context context;
    private GestureDetector mGustureDetector;
    private exitAppBroadcast broadcast = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化语言
        LocaleUtils.initLan(GlobalActivity.this);
        setContentView(R.layout.base_activity_layout);
        context = this;
        // 根据状态栏设置颜色
        color = getResources().getColor(com.pay.library.R.color.theme_color_systembar);
        // apply the color to the manager.
        mTintManager = new SystemBarTintManager(this);
        // Enable status bar tint.
        mTintManager.setStatusBarTintEnabled(true);
        if (AppUtils.getAppSystemModel()) {
            mTintManager.setStatusBarTintResource(0);
        } else {
            // Enable navigation bar tint.
            mTintManager.setNavigationBarTintEnabled(true);
        }
        applySelectedColor(color);

        // For example, on a 1080 x 1920 display MINLEN becomes 360 and MINHEIGHT 480.
        MINLEN = this.getWindowManager().getDefaultDisplay().getWidth() / 3;
        MINHEIGHT = this.getWindowManager().getDefaultDisplay().getHeight() / 4;

        mydetector = new MyGestureDetector();
        // mGustureDetector, fed from dispatchTouchEvent, reports to MyGestureDetector. gt, fed
        // from onTouchEvent, reports to this activity's own OnGestureListener methods.
        mGustureDetector = new GestureDetector(this, mydetector);
        if (broadcast == null) {
            broadcast = new exitAppBroadcast();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"), Context.RECEIVER_EXPORTED);
            }else {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
            }
        }
        // This is a static field, so the newest screen to set it replaces the previous listener.
        MqttService.mOnMQttListener=this;
    }

    /**
     * Takes a color resource id, not a color value. Storing the resolved value in color lets
     * onRestoreInstanceState reapply it.
     */
    public void setStateColor(int colorRes) {
        color = getResources().getColor(colorRes);
        applySelectedColor(color);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before normal dispatch, including touches a child view
        // consumes. The detector's return value is ignored.
        mGustureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    /////////////////////////////////////////////////////////////////

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only events that no view consumed get here.
        return gt.onTouchEvent(ev);
    }

    /**
     * change the actionbar/statusbar/Navbar color.
     *
     * @param color 状态栏等颜色
     */
    public void applySelectedColor(int color) {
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
        HomeWatcher.pwsLockCheck(this, "GlobalActivity onResume");
        // Reclaimed on every resume, so returning to this screen makes it the message target
        // again.
        MqttService.mOnMQttListener = this;
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcast != null) {
            unregisterReceiver(broadcast);
            broadcast = null;
        }
        ForcedLogoutDialogHelper.setDialog(null);
        // A destroyed screen can no longer show the dialog.
        if (MqttService.mOnMQttListener == this) {
            MqttService.mOnMQttListener = null;
        }
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Defers to the default SimpleOnGestureListener behaviour.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * The OnGestureListener callbacks that return a value all return false, and none of them does
     * anything, so gestures stay unhandled unless a subclass overrides them.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    //抬起-点击
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    class exitAppBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only this screen.
            finish();
        }

    }

    @Override
    public void onMessage(String payload, String info) {
        // The dialog is shown from the UI thread, so the call is posted there. context is checked
        // because it is assigned only in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    ForcedLogoutDialogHelper.L().showDialog(context, payload, info);
                }
            }
        });
        LogUtils.i("***onMessage");
    }
}
