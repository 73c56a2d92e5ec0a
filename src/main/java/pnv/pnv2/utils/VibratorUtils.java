/*
 * Vibrates the device with a fixed two-pulse pattern through a lazily fetched system Vibrator,
 * used via the single instance from getIns.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

public class VibratorUtils {

    private static VibratorUtils instance;

    public static VibratorUtils getIns() {
        if (instance == null) {
            synchronized (VibratorUtils.class) {
                if (instance == null) {
                    instance = new VibratorUtils();
                }
            }
        }
        return instance;
    }


    private static Vibrator mVibrator;

    public void vibrator(Context context) {
        if (mVibrator == null) {
            // Fetched once from the first context passed in and reused for later calls.
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Pattern: no delay, 200 ms on, 100 ms off, 200 ms on; repeat index -1 plays it once.
        mVibrator.vibrate(new long[]{0L, 200L, 100L, 200L}, -1);
    }

    public void cancle() {
        if(mVibrator !=null)
            mVibrator.cancel();
    }

    private void onNoSound(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //根据响铃模式决定是否震动
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT://静音
                LogTools.print("RINGER_MODE_SILENT");
                vibrator(context);
                break;
            case AudioManager.RINGER_MODE_NORMAL://响铃
                LogTools.print("RINGER_MODE_NORMAL");
                break;
            case AudioManager.RINGER_MODE_VIBRATE://震动
                vibrator(context);
                break;
        }
    }
}
