/*
 * Returns the installed versionCode, despite the method's name, or 0 when the package lookup
 * fails.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统信息
 */
public class SystemUtil {

    /** 应用的版本号（versionCode），取不到时为 0 */
    public static int getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
