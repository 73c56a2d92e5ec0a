/*
 * Holds small app-wide helpers: a time-based click throttle, launching the splash screen with a
 * caller's intent, and a check of which activity sits on top of the running task.
 */
package pnv.pnv2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import pnv.pnv2.activity.BSplashActivity;

public class Utils {

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    /**
     * Returns true only if at least 2000 ms passed since the previous call, allowed or not; each
     * call resets lastClickTime, so after an allowed call, calls 1500 and 3000 ms later both
     * return false.
     */
    public static boolean isFastClick() {

        long currentTime = System.currentTimeMillis();
        boolean isAllowClick = false;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }


    public static void startApp(Context mContext, Intent intent) {
        // Replaces the intent's target, so any extras it carries are delivered to BSplashActivity.
        intent.setClass(mContext, BSplashActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 判断任务栈顶的activity
     * @param context
     * @return
     */
    public static boolean getTopApp(Context context) {
        boolean isTopApp;
        try {
            ActivityManager am =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
            String runningActivity = "";
            if (tasksInfo != null && !tasksInfo.isEmpty()) {
                runningActivity = tasksInfo.get(0).topActivity.getClassName();
            }
            // True only when the top activity of the most recent task is ScanAddActivity; any
            // exception yields false.
            isTopApp = "pnv.pnv2.activity.addcamera.ScanAddActivity".equals(runningActivity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (isTopApp) {
            return true;
        } else {
            return false;
        }
    }

}
