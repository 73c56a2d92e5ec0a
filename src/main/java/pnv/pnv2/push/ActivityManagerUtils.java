/*
 * Tracks open push activities in one process-wide list guarded by the instance lock, so a screen
 * can be removed and finished from elsewhere.
 */
package pnv.pnv2.push;

import android.app.Activity;

import java.util.LinkedList;

/**
 * The push screens open at the moment, so that each one can be closed.
 */
public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry, so one finishActivity clears it.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
        // Removal happens either way; finish is skipped for null or an activity already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
