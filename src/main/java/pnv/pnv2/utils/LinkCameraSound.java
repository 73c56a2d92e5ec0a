/*
 * Keeps one MediaPlayer in a singleton and replaces it on every playSound call.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.media.MediaPlayer;

/** 提示音: plays one of the app's raw sounds once; a new sound stops the one still playing. */
public class LinkCameraSound {

    private static final LinkCameraSound INSTANCE = new LinkCameraSound();
    private MediaPlayer player;

    public static LinkCameraSound getInstance() {
        return INSTANCE;
    }

    /** isUnset: whether the sound is for an alarm being switched off (the home screen passes 0). */
    public synchronized void playSound(int resId, int isUnset, Context context) {
        if (player != null) {
            // Releasing the old player first stops a sound that is still playing and frees it
            // before the next one is created.
            player.release();
        }
        // The application context avoids holding on to a screen. create returns null when the
        // resource cannot be played, and then nothing plays.
        player = MediaPlayer.create(context.getApplicationContext(), resId);
        if (player == null) {
            return;
        }
        player.start();
    }
}
