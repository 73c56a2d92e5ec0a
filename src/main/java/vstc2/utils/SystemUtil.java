/*
 * Helpers for Activity lifetime and media volume. setStreamVolumeAuto and setCurrentVolume form a
 * pair: the first returns the volume that the second later restores.
 */
package vstc2.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * 系统相关工具
 */
public class SystemUtil {

    /**
     * Activity 是否仍然存活（未结束、未销毁），用于回调里弹窗前判断
     */
    public static boolean checkActivityIsSurvive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 声波配网前把媒体音量调到最大，返回原来的音量
     */
    public static int setStreamVolumeAuto(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Flag 0 changes the volume without showing the system volume panel.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        return current;
    }

    /**
     * 恢复媒体音量；-1 表示没有记录过，不改动
     */
    public static void setCurrentVolume(Context context, int volume) {
        // Any negative value leaves the volume unchanged, not only -1.
        if (volume < 0) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
