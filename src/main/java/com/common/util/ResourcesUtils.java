/*
 * Looks up raw resource ids by name in the app's own package; the result is 0 when no such
 * resource exists.
 */
package com.common.util;

import android.content.Context;

/**
 * 按名称找资源
 */
public class ResourcesUtils {

    /** raw 资源的 id，没有时为 0 */
    public static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
