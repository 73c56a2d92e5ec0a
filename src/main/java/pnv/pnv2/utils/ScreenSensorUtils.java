/*
 * Wraps one orientation listener, held by the shared instance, that turns raw degrees into upright
 * or sideways and reports only changes to the handler given at start. start, stop and the two
 * queries are synchronized on the instance, so the listener and context change together. lastType
 * is reset on each start, so the first reading after it is always sent.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * 屏幕方向传感器: while started, tells the handler (message 9919) how the phone is held, arg1 1 upright,
 * arg1 2 turned on its side, once per change. isSensor() is true while the sensor still waits to be
 * switched on (not started, or stopped), so a timer tick starts it and a 9919 left in the queue after
 * stop() is dropped; isAllowChange() follows the phone's auto-rotate setting.
 */
public class ScreenSensorUtils {

    public static final ScreenSensorUtils INSTANCE = new ScreenSensorUtils();

    private OrientationEventListener listener;
    private Context context;
    private int lastType;

    private ScreenSensorUtils() {
    }

    public synchronized void start(Context ctx, final Handler handler) {
        // A second start while one is running is ignored, and the first handler keeps receiving
        // messages.
        if (listener != null) {
            return;
        }
        // The application context is kept, so the long-lived singleton holds no activity.
        context = ctx.getApplicationContext();
        lastType = 0;
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degree) {
                if (degree == ORIENTATION_UNKNOWN) {
                    return;
                }
                int type;
                // Readings between the bands return without a message, so a phone held at a slant
                // keeps its last state; for example 45 or 135 send nothing, 90 gives 2, and 10 or
                // 180 give 1.
                if (degree > 60 && degree < 120 || degree > 240 && degree < 300) {
                    type = 2;
                } else if (degree < 30 || degree > 330 || degree > 150 && degree < 210) {
                    type = 1;
                } else {
                    return;
                }
                if (type != lastType) {
                    lastType = type;
                    handler.obtainMessage(9919, type, 0).sendToTarget();
                }
            }
        };
        listener.enable();
    }

    public synchronized void stop() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }

    public synchronized boolean isSensor() {
        return listener == null;
    }

    public synchronized boolean isAllowChange() {
        return context != null && Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
