/*
 * StartRecord builds an AudioRecord and a reader thread that loops while the volatile recording
 * flag is set. StopRecord clears the flag, waits for the thread and stops the recorder;
 * releaseRecord does the same and also frees it. All three are synchronized on the instance, and
 * the listener is called on the reader thread, not on the caller's thread.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import pnv.pnv2.utils.LogTools;

/**
 * 对讲录音: records 8 kHz mono 16-bit PCM from the microphone on its own thread and hands each
 * 640-byte block to the listener (the talk channel or a voice file). With echo cancelling the
 * voice-communication source is used, which the phone cleans of the speaker's sound.
 */
public class CustomAudioRecorder {

    public interface AudioRecordResult {
        void AudioRecordData(byte[] buf, int len);

        /** 麦克风读不到数据 */
        default void AudioNoData() {
        }
    }

    private static final int RATE = 8000;
    /**
     * 640 bytes of 16-bit mono at 8000 Hz is 320 samples, which is 40 ms of sound per block.
     */
    private static final int BLOCK = 640;

    private final AudioRecordResult result;
    private final boolean echo;
    private AudioRecord record;
    private Thread thread;
    private volatile boolean recording;

    public CustomAudioRecorder(AudioRecordResult result, Context context, boolean echo) {
        this.result = result;
        this.echo = echo;
    }

    public synchronized void StartRecord() {
        if (recording) {
            return;
        }
        // The buffer is at least four blocks (2560 bytes), or larger if the device's minimum asks
        // for more.
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A recorder left from an earlier run, stopped but not released, is freed before a new one
        // replaces it.
        if (record != null) {
            record.release();
        }
        try {
            record = new AudioRecord(echo ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC,
                    RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, BLOCK * 4));
            record.startRecording();
        } catch (Exception e) {
            LogTools.e("audio", "cannot record: " + e);
            record = null;
            return;
        }
        recording = true;
        // The thread reads through its own reference r, so later changes to record do not reach
        // it.
        final AudioRecord r = record;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[BLOCK];
                while (recording) {
                    int n = r.read(buf, 0, BLOCK);
                    if (n > 0) {
                        result.AudioRecordData(buf, n);
                    } else {
                        result.AudioNoData();
                    }
                }
            }
        }, "audio-record");
        thread.start();
    }

    public synchronized void StopRecord() {
        recording = false;
        if (thread != null) {
            try {
                // Waits up to 500 ms, about twelve 40 ms blocks, for the loop to see the cleared
                // flag.
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException e) {
                // never started
            }
        }
    }

    public synchronized void releaseRecord() {
        StopRecord();
        if (record != null) {
            record.release();
            record = null;
        }
    }
}
