/*
 * Stand-in for the QR-scan helper package com.mining.app.zxing (an outside copy of the ZXing
 * Android capture sample, which no registry serves), on the served com.google.zxing core and the
 * platform camera.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scan screen after five minutes without a scan. */
public class InactivityTimer {

    private static final long DELAY_MS = 5 * 60 * 1000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        main.removeCallbacks(finish);
        main.postDelayed(finish, DELAY_MS);
    }

    public void shutdown() {
        main.removeCallbacks(finish);
    }
}
