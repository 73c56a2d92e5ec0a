/*
 * Holds at most one MediaPlayer for local prompt sounds; StopAudio stops and releases it, then
 * clears the field so a second call does nothing.
 */
package pnv.pnv2.helper.ai;

import android.media.MediaPlayer;

/**
 * 本地提示音在手机上的播放
 */
public class LocalVoiceHelper {
    private MediaPlayer player;

    private static class InstanceHolder {
        private static LocalVoiceHelper helper = new LocalVoiceHelper();
    }

    public static LocalVoiceHelper l() {
        return InstanceHolder.helper;
    }

    public synchronized void StopAudio() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
