/*
 * Lazily created single instance that reports whether permissions are granted, either as a boolean
 * for one permission or as readable text for several. getInstance uses double-checked locking on a
 * volatile field so one instance is published across threads.
 */
package pnv.pnv2.permissions.console;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionManager {

    private static volatile PermissionManager instance;

    private PermissionManager() {

    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * One buffer is shared by every call on the single instance and cleared at the start of each
     * call, so a returned string holds only that call's permissions.
     */
    private StringBuffer permissionBuffer = new StringBuffer();

    /**
     * 检测返回 权限结果
     */
    public String checkPermissions(Context context, String... permissions) {
        // Example: checkPermissions(ctx, "android.permission.CAMERA") while granted returns
        // "android.permission.CAMERA is applied? \n     true\n\n"; with no arguments it returns an
        // empty string.
        permissionBuffer.delete(0, permissionBuffer.length());
        for (String permission : permissions) {
            permissionBuffer.append(permission);
            permissionBuffer.append(" is applied? \n     ");
            permissionBuffer.append(isAppliedPermission(context, permission));
            permissionBuffer.append("\n\n");
        }
        return permissionBuffer.toString();
    }

    /**
     * 是否已申请了权限
     */
    public boolean isAppliedPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
