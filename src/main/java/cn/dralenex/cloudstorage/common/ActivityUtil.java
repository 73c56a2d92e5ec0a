/*
 * Weak references to the registered screens are kept in a singleton list, so a destroyed Activity
 * is not kept alive. finishAll finishes every screen that is still reachable and not already
 * finishing, then empties the list.
 */
package cn.dralenex.cloudstorage.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open cloud-storage screens, so that they can be closed together.
 */
public class ActivityUtil {
    private static final ActivityUtil INSTANCE = new ActivityUtil();
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Entries are removed only by finishAll, so cleared references pile up until it runs.
        mActivities.add(new WeakReference<>(activity));
    }

    public synchronized void finishAll() {
        for (WeakReference<Activity> ref : mActivities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) activity.finish();
        }
        mActivities.clear();
    }
}
