/*
 * Starts an activity of class cls from activity, carrying one Serializable extra that the target
 * reads back under the same key.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class IntentUtil {

    public static void startActivity(Activity activity, Class<?> cls, String key, Serializable value) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }
}
