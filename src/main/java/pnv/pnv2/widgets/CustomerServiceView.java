/*
 * Shows a draggable floating button as its own application-level window, added straight to the
 * window manager without taking focus. The constructor attaches the window, restores the last
 * saved position for the current user and starts hidden; callers then use show(), and destory()
 * takes the window down again. onTouchEvent tells drags from taps: moves past a size threshold
 * move the window, and quick releases either dismiss the button for good or call the listener. The
 * position and the dismissed flag are kept in shared preferences under keys prefixed with the user
 * id, so each user keeps separate state.
 */
package pnv.pnv2.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dralenex.cloudstorage.common.utils.DensityUtil;

import com.common.util.AppUtils;
import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;

public class CustomerServiceView extends RelativeLayout implements View.OnClickListener {
    /**
     * 上
     */
    private static final int TOP = 3;
    /**
     * 左
     */
    private static final int LEFT = 0;
    /**
     * 下
     */
    private static final int BUTTOM = 4;
    /**
     * 右
     */
    private static final int RIGHT = 1;
    /**
     * Key suffixes appended to userid, e.g. userid "u1" gives "u1MOVE_POSITION_X", so the saved
     * position and dismissed flag are kept per user.
     */
    private static final String MOVE_POSITION_X = "MOVE_POSITION_X";
    private static final String MOVE_POSITION_Y = "MOVE_POSITION_Y";
    private static final String SP_SHOW_TAG_STR = "SP_SHOW_TAG_STR";
    /**
     * Icon size in pixels chosen by dpi(int) from the screen density, not a density value; a third
     * of it is the drag threshold, and it is the offset when snapping to the right or bottom edge.
     */
    private int dpi;
    private ImageView iv_service;
    private ClickActionListenner listenner;
    /**
     * Time of the last ACTION_DOWN in milliseconds, used on release to decide whether the gesture
     * was a tap.
     */
    private long actionDownTime = 0;
    /**
     * Last window position reached while dragging, saved on every release; it stays 0 until a drag
     * happens, and a saved 0 is read back by initLocation as no saved position.
     */
    private int moveWidth = 0;
    private int moveHight = 0;


    // 当前手机屏幕的参数
    private int screenWidth;
    private int screenHeight;
    /**
     * Filled in by initLocation; while empty, the preference keys are just the bare suffixes.
     */
    private String userid = "";
    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from raw screen coordinates so the
     * window corner follows the finger without jumping.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Raw screen coordinates of the latest touch event, read by updateViewPosition().
     */
    private float x;
    private float y;
    /**
     * Set once the current gesture passes the drag threshold, so later moves skip the threshold
     * check; cleared on release.
     */
    private boolean isScroll;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    private RelativeLayout main_service_layout_remove;


    /**
     * Needs an Activity because the display metrics come from its own window manager.
     */
    public CustomerServiceView(Activity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_widget_customer_service, this);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpi = dpi(dm.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.TOP|Gravity.LEFT;
        // 不获取焦点
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Vertically centred start position; initLocation overwrites it right after the view is
        // added.
        wmParams.y = (screenHeight - dpi) >> 1;
        // The view must be attached before initLocation, because updateViewLayout works only on a
        // view already added to the window manager.
        wm.addView(this, wmParams);
        iv_service = (ImageView) findViewById(R.id.iv_service);
        main_service_layout_remove = (RelativeLayout) findViewById(R.id.main_service_layout_remove);
        initLocation();
        // Starts hidden; show() decides whether it appears.
        hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service:
                Toast.makeText(getContext(), "1", Toast.LENGTH_LONG).show();
                break;
            case R.id.main_service_layout_remove:
                Toast.makeText(getContext(), "2", Toast.LENGTH_LONG).show();
                break;
        }
    }

    public void show() {
        // If the user dismissed the button through removeAction, the stored flag is true and the
        // view stays hidden.
        boolean aBoolean = MySharedPreferenceUtil.getBoolean(BaseApplication.getContext(), userid + SP_SHOW_TAG_STR, false);
        if (!aBoolean) {
            if (isShown()) {
                return;
            }
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void destory() {
        hide();
        // Detaches the window added in the constructor synchronously.
        wm.removeViewImmediate(this);
    }

    @SuppressLint("NewApi")
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch because updateViewPosition() reads these fields rather than the
        // event.
        x = event.getRawX();
        y = event.getRawY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                actionDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScroll) {
                    updateViewPosition();
                } else {
                    // Example: at xhdpi dpi is 96, so the finger must move more than 32 px from
                    // where it went down; smaller moves return early without setting isScroll, so
                    // jitter during a tap does not move the window.
                    if ((Math.abs(mTouchStartX - event.getX()) > dpi / 3)
                            || (Math.abs(mTouchStartY - event.getY()) > dpi / 3)) {
                        updateViewPosition();
                    } else {
                        return true;
                    }
                }
                isScroll = true;
                break;
            case MotionEvent.ACTION_UP:
                long time = System.currentTimeMillis() - actionDownTime;
                // This local x, in dp, hides the raw-x field for the rest of this case.
                int x = toDp(event.getX());
                int y1 = toDp(event.getY());
                Log.i("ACTION_UP", "time:" + time);
                Log.i("ACTION_UP ", "event.getX()" + x + "   event.getY():" + y1);
                Log.i("ACTION_UP ", "event.getRawX()" + toDp(event.getRawX()) + "   event.getRawY():" + toDp(event.getRawY()));
                // Any release within 100 ms of ACTION_DOWN counts as a tap, even after a drag;
                // nothing happens on a tap while no listener is set.
                if (time < 100) {
                    if (listenner != null){
                        // A tap 40 to 60 dp from the view's left edge and no more than 20 dp from
                        // its top dismisses the button; any other tap calls askForHelp.
                        if (x > 40 && x <= 60 && y1 <= 20){
                            removeAction();
                        }else {
                            listenner.askForHelp();
                        }
                    }
                }
                // Saved on every release, taps included, so a tap saves whatever the last drag
                // left, or 0 if none.
                MySharedPreferenceUtil.putInt(BaseApplication.getContext(), userid + MOVE_POSITION_X, moveWidth);
                MySharedPreferenceUtil.putInt(BaseApplication.getContext(), userid + MOVE_POSITION_Y, moveHight);
                if (isScroll) {
                    autoView();
                }
                isScroll = false;
                // Resets the gesture state so the next ACTION_DOWN starts fresh.
                mTouchStartY = mTouchStartX = 0;
                break;
        }
        return true;
    }

    private void removeAction() {
        // Persisting the flag keeps later show() calls from bringing the button back for this
        // user.
        MySharedPreferenceUtil.putBoolean(BaseApplication.getContext(), userid + SP_SHOW_TAG_STR, true);
        Toast.makeText(getContext(), com.common.R.string.hide_support_tip,Toast.LENGTH_LONG).show();
        // The hide is posted through ThreadUtils with a 3000 ms delay, so the button stays visible
        // while the tip toast is shown.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        },3000);
    }

    private int toDp(float dp) {
        // Converts a pixel value to dp through DensityUtil.px2dp.
        return DensityUtil.px2dp(getContext(), dp);
    }


    private void autoView() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int left = location[0];
        int screenWidth2 = screenWidth / 2;
        int width2 = getWidth() / 2;
    }

    private void initLocation() {
        // The user id must be read first, because the position keys are built from it.
        userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        int positionX = MySharedPreferenceUtil.getInt(BaseApplication.getContext(), userid + MOVE_POSITION_X, 0);
        int positionY = MySharedPreferenceUtil.getInt(BaseApplication.getContext(), userid + MOVE_POSITION_Y, 0);
        // A missing position and a stored 0 are treated alike. The defaults put the window at 80%
        // of the width and 60% of the height, e.g. 864 by 1152 on a 1080×1920 screen.
        if (positionX == 0) {
            positionX = AppUtils.getWidth(getContext()) * 8 / 10;
        }
        if (positionY == 0) {
            positionY = AppUtils.getHeight(getContext()) * 6 / 10;
        }
        LogTools.print("ACTION deviceWidth:" + positionX + "  deviceHeight; " + positionY);
        wmParams.x = positionX;
        wmParams.y = positionY;
        wm.updateViewLayout(this, wmParams);
    }

    /**
     * 隐藏到边上
     *
     * @param location 0. left . 1 . right , 3 .top . 4 .bottom
     */
    private void updateViewPosition(int location) {
        // Example for the right edge: a 1080 px wide screen at xhdpi (dpi 96) gives x = 984. Case
        // 2 leaves the position unchanged.
        switch (location) {
            case 0:// 左
                wmParams.x = 0;
                break;
            case 1:// 右
                int x1 = screenWidth - dpi;
                wmParams.x = x1;
                break;
            case 2:
                break;
            case 3:
                wmParams.y = 0;
                break;
            case 4:
                wmParams.y = (screenHeight - dpi);
                break;
        }
        wm.updateViewLayout(this, wmParams);
    }

    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        wmParams.x = (int) (x - mTouchStartX);
        // Also lifts the window by a 25th of the screen height, e.g. 76 px on a 1920 px screen.
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);

        wm.updateViewLayout(this, wmParams); // 刷新显示
        // The same values are kept so the release handler can save them.
        moveWidth = (int) (x - mTouchStartX);
        moveHight = (int) (y - mTouchStartY - screenHeight / 25);
    }

    /**
     * Until a listener is set, taps neither dismiss the button nor ask for help.
     */
    public void setClick(ClickActionListenner mListenner) {
        listenner = mListenner;
    }

    public interface ClickActionListenner {
        void askForHelp();
    }

    /**
     * Maps densityDpi to an icon size in pixels by bucket, e.g. 160 gives 48, 213 gives 72 and 480
     * gives 108.
     */
    private int dpi(int i) {
        if (i <= 120) {
            // ldpi
            return 36;
        } else if (i <= 160) {
            // mdpi
            return 48;
        } else if (i <= 240) {
            // hdpi
            return 72;
        } else if (i <= 320) {
            // xhdpi
            return 96;
        } else {
            // xxhdpi 及以上
            return 108;
        }
    }

}
