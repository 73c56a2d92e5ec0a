/*
 * Stores the last seen system-message mark in a private preferences file, behind one lazily
 * created instance shared by the whole process.
 */
package pnv.pnv2.mvp.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the mark of the last system message the user was shown, so that the home screen shows the
 * message red point only when the server's mark changes.
 */
public class MsgFireareHelper {

    private static MsgFireareHelper helper;
    private final SharedPreferences prefs;

    private MsgFireareHelper(Context context) {
        prefs = context.getSharedPreferences("msg_fireare", Context.MODE_PRIVATE);
    }

    public static synchronized MsgFireareHelper getHelper(Context context) {
        if (helper == null) {
            // Uses the application context when there is one, so the shared instance never keeps
            // an activity alive; the first caller's context decides it.
            helper = new MsgFireareHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return helper;
    }

    public String getRedPointString() {
        return prefs.getString("red_point", "");
    }

    public void setRedPointString(String mark) {
        // apply() writes to disk in the background, yet a later read on this instance already sees
        // the new mark.
        prefs.edit().putString("red_point", mark).apply();
    }
}
