/*
 * Plays 16-bit mono PCM at 8000 Hz pulled from a CustomBuffer on a worker thread. AudioPlayStart
 * launches the thread, which opens an AudioTrack, waits for enough queued chunks, then writes each
 * chunk it removes; AudioPlayStop clears the volatile flag and joins the thread, which then stops
 * and releases the track.
 */
package pnv.pnv2.utilss;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {

	CustomBuffer audioBuffer = null;

	private volatile boolean bAudioPlaying = false;

	private Thread audioThread = null;

	private AudioTrack m_AudioTrack = null;

	private AudioPlayEndCallback m_Callback;
	
	/**
	 * Once setCanPlayVoice sets this false, the worker no longer waits for 25 chunks before
	 * writing.
	 */
	private boolean isCanPlayVoice = true;

	public AudioPlayer(CustomBuffer audioBuffer) {
		this.audioBuffer = audioBuffer;
	}

	public boolean isAudioPlaying() {
		return bAudioPlaying;
	}

	class AudioPlayThread implements Runnable {
		@Override
		public void run() {
			if (initAudioDev()==false) {
				return;
			}
			boolean isfirstPlay=false;
			CustomBufferData bufData = null;
			while (bAudioPlaying) {
				
				// Prebuffering: before the first write, and again after each time the buffer runs
				// dry, the loop sleeps 10 ms until at least 25 chunks are queued.
				if (audioBuffer.getSize() < 25 && !isfirstPlay && isCanPlayVoice) {
					try {
						Thread.sleep(10);
					} catch (Exception e) {
						m_AudioTrack.stop();
						return; 
					}
					continue;

				}

				bufData = audioBuffer.RemoveData();
				if(bufData == null) {
					// Fires playEnd once per start from head position 0: temp stays 1000000 until
					// a write begins at head 0, which sets temp to 0 and isHead true; once the
					// head has moved past 0 and the buffer is empty, the callback gets the buffer
					// id and isHead is cleared.
					if (m_Callback != null && (m_AudioTrack.getPlaybackHeadPosition() > temp && isHead)){
						isHead = false;
						m_Callback.playEnd( audioBuffer.id );
					}
					// wait for the buffer to fill up again before playing on
					isfirstPlay = false;
					continue;
				}

				if (m_AudioTrack.getPlaybackHeadPosition() == 0) {
				    temp = m_AudioTrack.getPlaybackHeadPosition();
				    isHead = true;
                    
                }

				// Writes head.length bytes of the chunk; in stream mode this blocks until the
				// track has room.
				m_AudioTrack.write(bufData.data, 0, bufData.head.length);
				isfirstPlay = true;

			}
			if (m_AudioTrack != null) {
				m_AudioTrack.stop();
				m_AudioTrack.release();
				m_AudioTrack = null;
			}
		}
	}

	public boolean AudioPlayStart() {
		synchronized (this) {
			if (bAudioPlaying) {
				return true;
			}
			bAudioPlaying = true;

			audioThread = new Thread(new AudioPlayThread());
			audioThread.start();
			return true;
		}
	}
	
	/**
	 * Pause, flush and play drop audio already handed to the track, so playback resumes with
	 * whatever is written next.
	 */
	public void AudioPlayFlush() {
		synchronized (this) {
				if (m_AudioTrack != null) {
					m_AudioTrack.pause();
					m_AudioTrack.flush();
					m_AudioTrack.play();
				}
			
		}
	}

	public void AudioPlayStop() {
		synchronized (this) {
			if (bAudioPlaying == false || audioThread == null) {
				return;
			}
			bAudioPlaying = false;

			try {
				audioThread.join();
			} catch (Exception e) {
			}
			audioThread = null;
		}
	}

	public boolean initAudioDev() {
		final int mMinBufSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// AudioTrack 构造函数例化时可以设置参数：
		// streamType///系统中定义的音频流类型///选了STREAM_MUSIC
		// sampleRateInHz///初始化采样率/// 8000
		// channelConfig///音轨的设置///mono
		// audioFormat///样本格式///AudioFormat.ENCODING_PCM_16BIT
		// bufferSizeInBytes///初始化缓冲区
		System.out.println("--audio, mMinBufSize=" + mMinBufSize);

		if (mMinBufSize == AudioTrack.ERROR
				|| mMinBufSize == AudioTrack.ERROR_BAD_VALUE)
		{
			System.out.println("初始化失败");
			return false;
		}

		try {

			// The buffer is twice the reported minimum, and play is called at once so written data
			// sounds as soon as it arrives.
			m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, mMinBufSize * 2,
					AudioTrack.MODE_STREAM);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		if (m_AudioTrack != null) {
			try {
				m_AudioTrack.play();
			} catch (Exception e) {
			}
		}
		return true;
	}

	public interface AudioPlayEndCallback {
		void playEnd(int id);
	}
	
	int temp = 1000000;
	
	boolean isHead;

	public void setCanPlayVoice() {
		this.isCanPlayVoice = false;
	}
	
	public AudioPlayEndCallback getM_Callback() {
		return m_Callback;
	}

	public void setM_Callback(AudioPlayEndCallback m_Callback) {
		this.m_Callback = m_Callback;
	}
}
