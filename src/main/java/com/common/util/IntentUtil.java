/*
 * Builds intents whose extras come from alternating key/value arguments and uses them to start an
 * activity, start one for a result, or finish with RESULT_OK. fill walks the pairs and picks the
 * putExtra overload from each value's runtime type.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 页面跳转：附加参数按 键、值 成对传入
 */
public class IntentUtil {

    private static Intent fill(Intent intent, Object[] pairs, int count) {
        // Stepping by two up to count ignores a trailing unpaired key; with count 3 only the pair
        // at indexes 0 and 1 is added.
        for (int i = 0; i + 1 < count; i += 2) {
            // Keys must be strings, or this cast throws ClassCastException.
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value != null) {
                throw new IllegalArgumentException("extra " + key + " of type " + value.getClass());
            }
        }
        return intent;
    }

    public static void startActivity(Context context, Class<?> cls, Object... pairs) {
        Intent intent = fill(new Intent(context, cls), pairs, pairs.length);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 最后一个参数是 requestCode */
    public static void startActivityForResult(Activity activity, Class<?> cls, Object... pairsAndRequestCode) {
        // The last argument is left out of the pairs and used as the request code.
        int last = pairsAndRequestCode.length - 1;
        Intent intent = fill(new Intent(activity, cls), pairsAndRequestCode, last);
        // The request code must be an Integer; an empty argument list makes last -1 and fails on
        // this index.
        activity.startActivityForResult(intent, (Integer) pairsAndRequestCode[last]);
    }

    /** 带结果（RESULT_OK）返回上一页 */
    public static void returnResult(Activity activity, Object... pairs) {
        activity.setResult(Activity.RESULT_OK, fill(new Intent(), pairs, pairs.length));
        activity.finish();
    }
}
