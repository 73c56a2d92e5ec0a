/*
 * Keeps the logged-in session as public static fields and reads login-related values from
 * SharedPreferences and the Build constants; getDeviceUUID creates a per-install identifier the
 * first time it is called.
 */
package com.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * 登录状态，以及登录时上报的本机标识。
 */
public class LoginData {

    /** 登录成功后的 authkey，"-1" 表示没有 */
    public static String LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    public static String LOGIN_SUCESS_USERID = "";
    public static String LOGIN_SUCESS_USERNAME = "";
    public static int DELETE_SUCESS_NUM = 0;

    /**
     * 本机的固定标识：首次调用时生成并保存，之后不变（服务器以 client_uuid 回传比较）。
     */
    public static String getDeviceUUID(Context context) {
        // commit writes synchronously, so the ID is on disk before it is returned and is reused
        // after a restart; clearing the app's data produces a new one.
        SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** 客户端名称（服务器以 client_name 回传） */
    public static String getDeviceInfo(Context context) {
        // For example, a device on Android 13 reports "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** 登录方式，"dralenex" 为账号登录 */
    public static String getLoginType(Context context) {
        return context.getSharedPreferences("login_type", Context.MODE_PRIVATE).getString("login_type", "");
    }

    /** 保存的账号信息："username" / "userpwd"，没有时为 null */
    public static String getUserInfoPwdShare(Context context, String item) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString(item, null);
    }
}
