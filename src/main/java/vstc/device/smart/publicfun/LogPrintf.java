/*
 * Writes info-level logs; a null message is logged as the text "null".
 */
package vstc.device.smart.publicfun;

import android.util.Log;

/**
 * Log output of the smart module.
 */
public class LogPrintf {
    public static void info(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
