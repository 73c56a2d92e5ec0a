package pnv.pnv2.utilss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.utils.LogTools;

/**
 * Home 键监听与手势锁: watches the home key for one screen, and keeps the app-wide "went to the
 * background" flag that makes the next resumed screen ask for the gesture pattern ("lock_pwd").
 */
public class HomeWatcher {

    private static final String TAG = "HomeWatcher";
    /** The screen that asks for the gesture pattern. */
    public static final String LOCK_SCREEN = "pnv.pnv2.activity.user.CGesturePwdStartOpenActivity";

    private static volatile boolean keyLockHome = false;

    private final Context mContext;
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (mListener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /** The app went to the background (true) or the pattern was given / is not needed. */
    public static void setKeyLoclHome(boolean lock, String from) {
        LogTools.debug(TAG, "setKeyLoclHome " + lock + " from " + from);
        keyLockHome = lock;
    }

    public static void setKeyLoclHome(String from) {
        setKeyLoclHome(false, from);
    }

    public static boolean isKeyLoclHome(String from) {
        return keyLockHome;
    }

    public static String getLockPsw(String from) {
        return MySharedPreferenceUtil.getString(null, "lock_pwd", null);
    }

    public static boolean isHasLockPsw(String from) {
        String pwd = getLockPsw(from);
        return pwd != null && pwd.length() > 0;
    }

    public static void cleanLockPwd(String from) {
        LogTools.debug(TAG, "cleanLockPwd from " + from);
        MySharedPreferenceUtil.putString(null, "lock_pwd", null);
    }

    /**
     * On resume: when the app comes back from the background and a pattern is set, the pattern
     * screen opens over this one (once; the flag is cleared).
     */
    public static void pwsLockCheck(Activity activity, String from) {
        if (!keyLockHome) {
            return;
        }
        keyLockHome = false;
        if (isHasLockPsw(from)) {
            LogTools.debug(TAG, "pwsLockCheck opens the pattern screen from " + from);
            activity.startActivity(new Intent().setClassName(activity, LOCK_SCREEN));
        }
    }
}
