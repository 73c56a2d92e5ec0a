/*
 * Clears the account keys in the app's shared preferences, along with the lock and push state,
 * then starts the login page as a fresh task. All clearing happens before the start, so the login
 * page reads data that is already cleared.
 */
package pnv.pnv2.utils.logout;

import android.content.Context;
import android.content.Intent;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.push.PushMessage;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.utilss.HomeWatcher;

/**
 * 退出登录: forgets the signed-in account (the same data the bridge service's sign-out clears),
 * takes this phone's push token off it, and opens the login page in place of every open screen.
 */
public class LogoutHelper {

    /** The login page. */
    public static final String LOGIN_PAGE = "pnv.pnv2.activity.BLoginByDralenex";
    private static final LogoutHelper INSTANCE = new LogoutHelper();

    public static LogoutHelper L() {
        return INSTANCE;
    }

    /** remove: the login page also drops the remembered account. */
    public void clearDataAndGoToLoginPage(Context context, boolean remove) {
        MySharedPreferenceUtil.putInt(context, "upgrade_count", 0);
        HomeWatcher.cleanLockPwd("LogoutHelper");
        HomeWatcher.setKeyLoclHome("LogoutHelper");
        MySharedPreferenceUtil.putString(context, "account", null);
        MySharedPreferenceUtil.putBoolean(context, "changeuser", false);
        MySharedPreferenceUtil.putBoolean(context, "thridQQ", false);
        MySharedPreferenceUtil.putString(context, "accountname", null);
        // commit() writes synchronously, so these stores are cleared on disk before the login page
        // starts.
        context.getSharedPreferences("login_type", 0).edit().putString("login_type", "").commit();
        context.getSharedPreferences("sinaInfo", 0).edit().clear().commit();
        context.getSharedPreferences("qq_username", 0).edit().clear().commit();
        context.getSharedPreferences("userinfo", 0).edit().putString("userpwd", "").commit();
        PushMessage.clearDate();
        PushConsoleManager.getInstance().exitLoginOut();

        Intent intent = new Intent().setClassName(context, LOGIN_PAGE);
        intent.putExtra("isLogin", "1");
        // The remove extra is added only when true, so its absence means the remembered account is
        // kept.
        if (remove) {
            intent.putExtra("remove", true);
        }
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task, so back cannot
        // return to a signed-in screen; NEW_TASK also lets a non-activity context start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
