/*
 * Stand-in for the sound-wave Wi-Fi set-up SDK (voice2.encoder): plays the symbols from
 * DataEncoder as tones, one frequency per symbol ('0'-'f' and the separator 'g'), through the
 * platform AudioTrack on its own thread, again and again until stop().
 */
package voice2.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {

    private static final int RATE = 44100;
    private static final int TONE_MS = 50;

    private int[] freqs = new int[0];
    private volatile Thread thread;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs == null ? new int[0] : freqs.clone();
    }

    /**
     * Plays data times times (a value below 1 plays it once), waiting interval ms between turns.
     */
    public void play(final String data, final int times, final int interval) {
        stop();
        if (data == null || freqs.length < 17) {
            return;
        }
        final int[] f = freqs;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                AudioTrack track = null;
                try {
                    int toneLen = RATE * TONE_MS / 1000;
                    short[] pcm = new short[toneLen * data.length()];
                    for (int i = 0; i < data.length(); i++) {
                        int symbol = Character.digit(data.charAt(i), 17);
                        double freq = f[symbol < 0 ? 16 : symbol];
                        for (int n = 0; n < toneLen; n++) {
                            pcm[i * toneLen + n] = (short) (Math.sin(2 * Math.PI * freq * n / RATE) * 12000);
                        }
                    }
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STREAM);
                    track.play();
                    for (int turn = 0; turn < Math.max(1, times) && thread == Thread.currentThread(); turn++) {
                        track.write(pcm, 0, pcm.length);
                        Thread.sleep(interval);
                    }
                } catch (InterruptedException e) {
                    // stop() was called
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (track != null) {
                        track.release();
                    }
                }
            }
        }, "VoicePlayer");
        thread = t;
        t.start();
    }

    public void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
