/*
 * Gives two checks, one on the system's API level and one on the app's targetSdk, and lists the
 * permissions asked at run time. Runtime requests apply only when both levels are 23 or above.
 */
package pnv.pnv2.permissions.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * 运行时权限检查：系统版本与 targetSdk 是否需要动态申请，以及本应用动态申请的权限列表。
 */
public class PermissionTool {

    /**
     * 需要动态申请的权限
     */
    public static String[] specialPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 系统版本是否需要动态申请权限（6.0 及以上）
     */
    public static boolean reqCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 应用的 targetSdk 是否需要动态申请权限（23 及以上）
     */
    public static boolean reqCheckTarget(Context context) {
        // Reads targetSdkVersion from the app's own info; below 23 the permissions are granted at
        // install even on newer systems.
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
