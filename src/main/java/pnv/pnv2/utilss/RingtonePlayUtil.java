/*
 * Keeps one app-wide MediaPlayer and drives the device vibrator for alarm sounds. setLoop sets the
 * loop flag for the next playRingtone call. That call stops whatever is playing, optionally starts
 * vibration, then prepares and starts a new player. stopPlayRingtone cancels vibration and
 * releases the player. Both are synchronized on the single instance, so a stop from
 * StopPlayBroadcast cannot interleave with a play in progress.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import pnv.pnv2.utils.LogTools;

/**
 * 报警铃声播放: plays the alarm ringtone (looping or once) and, in mode 0, vibrates with it, until
 * stopPlayRingtone (the notification's stop button) or releasePlayRingtone.
 */
public class RingtonePlayUtil {

    private static RingtonePlayUtil instance;

    private final Context mContext;
    private MediaPlayer mPlayer;
    private boolean loop;

    private RingtonePlayUtil(Context context) {
        // The application context is kept so that the singleton does not hold on to the Activity
        // or receiver that first asked for it.
        mContext = context.getApplicationContext();
    }

    public static synchronized RingtonePlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RingtonePlayUtil(context);
        }
        return instance;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** mode 0 rings and vibrates, any other mode only rings. */
    public synchronized void playRingtone(String path, int mode) {
        // Stopping first means a new alarm never overlaps an earlier sound or vibration, and the
        // old player is released before mPlayer is replaced.
        stopPlayRingtone();
        if (mode == 0) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // The pattern waits 500 ms, then vibrates 1000 ms. A repeat index of 0 repeats
                // from the start until cancel(); -1 plays the pattern once.
                vibrator.vibrate(new long[]{500, 1000}, loop ? 0 : -1);
            }
        }
        // With no path, mode 0 only vibrates and any other mode does nothing.
        if (path == null) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
            mPlayer.setDataSource(mContext, Uri.parse(path));
            mPlayer.setLooping(loop);
            // prepare() is synchronous, so for a remote or slow uri this call blocks until the
            // source is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            LogTools.e("ringtone", "cannot play " + path + ": " + e);
            // Releases the half-set-up player and also stops the vibration already started, so a
            // failed sound leaves nothing running.
            stopPlayRingtone();
        }
    }

    public synchronized void stopPlayRingtone() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mPlayer != null) {
            try {
                // stop() throws IllegalStateException if the player was never prepared. The throw
                // is swallowed so that release() below still runs and mPlayer is cleared.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void releasePlayRingtone() {
        stopPlayRingtone();
    }
}
