/*
 * Keeps the voice folders and plays voice clips decoded by the native G711 call through one shared
 * buffer and player. getInstance sets the static folder paths, creates the folders and returns a
 * single shared instance. startAudio builds the buffer and player on first use. playOnlineFile
 * takes a clip from the local folder or downloads it there, decodes it and queues it in the buffer
 * the player reads.
 */
package pnv.pnv2.activity.voicemagt.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.common.util.DownloadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.AudioPlayer;
import pnv.pnv2.utilss.CustomBuffer;
import pnv.pnv2.utilss.CustomBufferData;
import pnv.pnv2.utilss.CustomBufferHead;

import vstc2.nativecaller.NativeCaller;

public class AudioUtil {
    public static String AudioPath;
    public static String AudioTemp ;
    public static String AudioFile ;
    public int id ;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    static AudioUtil mAudioUtil ;
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;
    private static Context mContext ;
    /**
     * Paths are recomputed on every call, and AudioPath must be set before the constructor runs
     * because the constructor reads it. Above API 29 the folder is under the app's private files
     * dir, otherwise under external storage. mkdir creates only the last folder, so its parent
     * must already exist.
     */
    public static AudioUtil getInstance(Context context){
        mContext = context ;
        mContext = context;
        if (Build.VERSION.SDK_INT > 29){
            AudioPath =   mContext.getFilesDir() + File.separator + "voice/" ;
        }else {
            AudioPath = Environment.getExternalStorageDirectory() + "/voice/" ;
        }
        AudioTemp = AudioPath+"temp" ;
        if (mAudioUtil == null)
            mAudioUtil = new AudioUtil();
        File destDir = new File(AudioPath);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        File tempDir = new File(AudioTemp);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        if (mAudioUtil == null)
            mAudioUtil = new AudioUtil();
        return mAudioUtil ;
    }


    public AudioUtil() {
        File destDir = new File(AudioPath);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        File tempDir = new File(AudioTemp);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
    }
    public String getAudioTemp () {
        File tempDir = new File(AudioTemp);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return AudioTemp ;
    }

    public static String getAudioFile() {
        return AudioFile;
    }

    /**
     * Takes a bare name and prefixes it with AudioPath, so getInstance must run first or the path
     * begins with the text null.
     */
    public static String setAudioFile(String audioFile) {
        AudioFile = AudioPath + audioFile;
        return AudioFile;
    }

    /**
     * AudioBuffer exists only after startAudio; before that the call throws, the catch swallows
     * it, and nothing is queued. Each chunk gets a head with the fixed start code and the data
     * length.
     */
    public void setWAVByte(int id, byte[] WAVData) {
        try {
            CustomBufferData data = new CustomBufferData();
            CustomBufferHead head = new CustomBufferHead();
            head.length = WAVData.length;
            head.startcode = AUDIO_BUFFER_START_CODE;
            data.head = head;
            data.data = WAVData;
            AudioBuffer.setId(id);
            AudioBuffer.addData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setG711File(int id, File file) {
        try {
            // The output size is twice the file length less 88, so a 1000-byte file gives 1912
            // bytes. A file under 44 bytes gives a negative size, which throws and is caught.
            byte[] g711Buff = new byte[(int) file.length() * 2 - 88];
            int nRet = NativeCaller.DecodeG711WAV(file.getPath(), g711Buff);
            if (nRet > 0) {
                setWAVByte(id, g711Buff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buffer and player are made once and reused, and each start clears any queued data first.
     */
    public void startAudio() {
        if (AudioBuffer == null) {
            AudioBuffer = new CustomBuffer();
            audioPlayer = new AudioPlayer(AudioBuffer);
            audioPlayer.setCanPlayVoice();
        }
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    /**
     * This has no effect before startAudio, because the player is still null.
     */
    public void setAudioPlayEndCallback(AudioPlayer.AudioPlayEndCallback m_Callback) {
        if (audioPlayer != null)
            audioPlayer.setM_Callback(m_Callback);
    }

    /**
     * stopAudio and clearAudio need startAudio to have run, since they call the player directly.
     */
    public void stopAudio() {
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
        }
    }

    public void clearAudio() {
        synchronized (this) {
            audioPlayer.AudioPlayFlush();
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and then deletes the file; returns null
     * if the file cannot be opened or read.
     */
    public static byte[] getImageStream(String fileName) {
        File file = new File(fileName);
        byte[] data = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            FileInputStream inStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
            outStream.close();
            data = outStream.toByteArray();
            if (file.exists())
                file.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Only a non-empty url containing http is played, and the player is flushed before the new
     * clip is queued.
     */
    public void playOnlineFile( final int id, String FileUrl, String Name) {
        if (TextUtils.isEmpty(FileUrl))
            return;
        if (!FileUrl.contains("http"))
            return;
        clearAudio();
        // The local copy is looked up by Name in AudioPath, the same folder and name the download
        // writes to, so a clip is downloaded once and then played from disk.
        File file = new File(AudioPath + Name);
        Log.e("vst", "AudioUtil.AudioPath"+AudioPath);
        if (file.exists()) {
            setG711File(id, file);
        } else {
            DownloadUtil.get().download(FileUrl, AudioPath, Name, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    setG711File(id, file);
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // A failed download is only logged: nothing is played and the caller is not
                    // told.
                    LogTools.print("onDownloadFailed:" + e.getMessage());
                }
            });
        }
    }
}
