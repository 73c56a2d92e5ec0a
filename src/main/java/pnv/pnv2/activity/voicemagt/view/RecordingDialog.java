/*
 * Runs one recording session per show: show starts the audio recorder, the amplitude source and a
 * countdown, and opens a fresh temp file plus memory buffer. Each chunk from AudioRecordData goes
 * to both sinks, amplitude updates drive the wave view and onTick drives the counter text.
 * cancel(boolean) stops all three sources, optionally passes the buffered bytes to
 * OnCancelListener, and closes both streams; the countdown reaching zero triggers cancel(true)
 * itself.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.common.R;
import com.common.util.SuperMediaManager;
import com.common.util.TimeCountUtil;
import com.common.view.SoundWavesView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.utilss.CustomAudioRecorder;

/**
 * Records audio while shown, copying each chunk to a temp file and to an in-memory buffer;
 * cancel(true) hands the buffered bytes to the listener, cancel(false) only stops recording.
 */
public class RecordingDialog extends Dialog implements TimeCountUtil.OnCountListener, SuperMediaManager.SoundAmplitudeListen, CustomAudioRecorder.AudioRecordResult {

    private  Context context;
    private CustomAudioRecorder mCustomAudioRecorder;
    private TextView dialog_recording_tv_count;
    private SoundWavesView dialog_recording_swv;
    private SuperMediaManager mSuperMediaManager;
    private TimeCountUtil mTimeCountUtil;

    public RecordingDialog(Context context, OnCancelListener listener) {
        super(context, R.style.dialog_bright);
        this.context = context;
        mOnCancelListener = listener;
    }

    /**
     * Receives the whole recording from cancel(true); cancel(false) never calls it.
     */
    OnCancelListener mOnCancelListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_recording);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mCustomAudioRecorder = new CustomAudioRecorder(this, context, true);
        mSuperMediaManager = new SuperMediaManager();
        mSuperMediaManager.setSoundAmplitudeListen(this);
        dialog_recording_swv = findViewById(R.id.dialog_recording_swv);
        dialog_recording_tv_count = findViewById(R.id.dialog_recording_tv_count);
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show() runs onCreate and so initView, which is why the recorder
        // and amplitude source already exist when they are started here.
        if (mCustomAudioRecorder != null)
            mCustomAudioRecorder.StartRecord();
        if (mSuperMediaManager != null)
            mSuperMediaManager.startRecord();
        // A new countdown is made on every show; each tick updates the counter text, and onTick
        // ends the recording at zero.
        mTimeCountUtil = new TimeCountUtil(this,16000);
        try {
            Log.e("vst","file path :"+AudioUtil.getInstance(context).getAudioTemp());
            file=new File(AudioUtil.getInstance(context).getAudioTemp());
            Log.e("vst","file exists :"+file.exists());
            Log.e("vst","file isFile :"+file.isFile());
            // The old temp file is deleted and recreated so each session starts with an empty
            // file, and a new buffer is made so bytes from an earlier session don't reach the
            // listener.
            file.delete();
            if(!file.isFile()){
                file.createNewFile();
            }
            Log.e("vst","file"+file.getAbsolutePath());
            fos=new FileOutputStream(file);
            bos = new ByteArrayOutputStream();
        }catch (IOException e){
            Log.e("vst","file ex"+file.exists());
            e.printStackTrace();
        }
    }

    public void cancel(boolean state) {
        super.cancel();
        if (mCustomAudioRecorder != null)
            mCustomAudioRecorder.StopRecord();
        if (mSuperMediaManager != null)
            mSuperMediaManager.stopRecord();
        if (mTimeCountUtil != null)
            mTimeCountUtil.cancel();
        // Bytes are handed over only when state is true and a buffer was opened; the listener runs
        // before the streams close, and toByteArray returns a copy, so closing afterwards leaves
        // the array intact.
        if (state && mOnCancelListener != null)
            if (bos != null)
                mOnCancelListener.onCancel(bos.toByteArray());
        try {
            if(fos!=null&&bos!=null){
                fos.close();
                bos.close();
            }
        }catch (IOException io){
            io.printStackTrace();
        }
    }


    @Override
    public void onTick(int count) {
        dialog_recording_tv_count.setText(count + "");
        // 16 s is the longest recording: at the end it is handed over as if released
        if (count <= 0) {
            cancel(true);
        }
    }

    @Override
    public void amplitude(int inputState, int amplitude, int decibel) {
        // Only decibel drives the wave level; inputState and amplitude are ignored.
        dialog_recording_swv.setLevel(decibel);

    }

    @Override
    public void AudioNoData() {

    }

    /**
     * Shared by show, which opens them, AudioRecordData, which writes to them, and cancel, which
     * reads bos and closes both.
     */
    private File file;
    private FileOutputStream fos;
    private ByteArrayOutputStream bos;
    @Override
    public void AudioRecordData(byte[] volume, int num) {
        try {
            // num bounds the valid part of the array: a 4096-byte array with num 1200 writes 1200
            // bytes to each sink, and num 0 writes nothing.
            if(fos !=null&&num>0){
                fos.write(volume,0,num);
                bos.write(volume,0,num);
            }

        }catch (IOException io){
            io.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key-down is consumed so the back key doesn't close the dialog
        // mid-recording; repeated key-down events fall through to default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public interface OnCancelListener {
        void onCancel(byte[] data);
    }
}
