/*
 * Static helpers for the app version name, the screen size in pixels, an API-level check, and a
 * two-way mapping between numeric 4G operator codes and operator names.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用与屏幕信息
 */
public class AppUtils {

    /** 应用版本名，取不到时为 "" */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so this keeps the result non-null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 系统自己能设置状态栏颜色（6.0 起），此时不再给导航栏着色
     */
    public static boolean getAppSystemModel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 摄像机报告的运营商编号转成服务器用的名称：1 中国移动，2 中国联通，3 中国电信；其它原样返回
     */
    public static String get4GOperator(String operator) {
        // Matching is exact on the code strings; null or an unknown code such as "4" is returned
        // unchanged.
        if ("1".equals(operator)) {
            return "CMCC";
        } else if ("2".equals(operator)) {
            return "CUCC";
        } else if ("3".equals(operator)) {
            return "CTCC";
        }
        return operator;
    }

    /**
     * 服务器返回的运营商名称转成编号（get4GOperator 的反向）；其它原样返回
     */
    public static String get4GOperatorStringToInt(String operator) {
        // Matching ignores case, so "cmcc" yields "1"; get4GOperator("2") followed by this call
        // gives back "2".
        if ("CMCC".equalsIgnoreCase(operator)) {
            return "1";
        } else if ("CUCC".equalsIgnoreCase(operator)) {
            return "2";
        } else if ("CTCC".equalsIgnoreCase(operator)) {
            return "3";
        }
        return operator;
    }
}
