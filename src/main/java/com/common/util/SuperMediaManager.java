/*
 * Records from the microphone to /dev/null only to measure loudness. startRecord sets up a
 * MediaRecorder and posts poll on the main looper. poll reads the peak amplitude every 100 ms,
 * converts it to decibels and reposts itself until stopRecord removes it and releases the
 * recorder.
 */
package com.common.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * 录音音量检测：录音期间每 100 ms 回报一次麦克风的振幅和分贝
 */
public class SuperMediaManager {

    public interface SoundAmplitudeListen {
        /** inputState 1 表示正在录音 */
        void amplitude(int inputState, int amplitude, int decibel);
    }

    private MediaRecorder recorder;
    private SoundAmplitudeListen listen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            // The decibel value is 20·log10 of the peak since the last read, so amplitude 1000
            // gives 60; 0 and 1 give 0, so log10(0) is never computed.
            int decibel = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
            if (listen != null) {
                listen.amplitude(1, amplitude, decibel);
            }
            handler.postDelayed(this, 100);
        }
    };

    public void setSoundAmplitudeListen(SoundAmplitudeListen listen) {
        this.listen = listen;
    }

    public void startRecord() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile("/dev/null");
            recorder.prepare();
            recorder.start();
            // The first sample is taken right away, and poll then reposts itself.
            handler.post(poll);
        } catch (Exception e) {
            // Any setup failure, such as a missing permission, releases the half-built recorder
            // through stopRecord.
            stopRecord();
        }
    }

    public void stopRecord() {
        handler.removeCallbacks(poll);
        if (recorder != null) {
            try {
                // stop throws if nothing was recorded; the exception is ignored so that release
                // still runs.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }
}
