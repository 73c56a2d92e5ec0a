/*
 * Wraps one Android MediaPlayer that plays a path or URL onto a SurfaceHolder and reports progress
 * through MediaPlayCallBack. playMedia resets the player and prepares it asynchronously; the inner
 * listener then seeks to the stored position, starts playback and reports the duration. A Handler
 * polls the current position once a second while the player is playing. The callback must be set
 * before playback. After playRelease the player is null, so playMedia, playReset, checkIsPlaying
 * and setPlayPosition must not be called.
 */
package pnv.pnv2.mk.cameraplay.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

import pnv.pnv2.utils.LogTools;

public class MediaPlayerModel {
	private Context mContext;
	private static final String TAG = "MediaPlayerModel";
	private MediaPlayer mediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private int position;
	private MediaPlayerListener mediaPlayerListener = new MediaPlayerListener();
	private String namePath;
	private MediaPlayCallBack mMediaPlayCallBack;
	/**
	 * Counts errors in a row. A prepare resets it to 0, as does a completion while still playing,
	 * and so does onError once the count reaches 2.
	 */
	private int countError = 0;
	/**
	 * Handler() binds to the Looper of the thread that builds this model. Each message reschedules
	 * itself after 1000 ms only while the player is playing, so polling stops by itself on pause
	 * or stop.
	 */
	private Handler updateSeekBarHandler = new Handler() {
		public void handleMessage(Message msg) {
			if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
				LogTools.d(TAG, "handleMessage curPosition = " + mediaPlayer.getCurrentPosition());
				mMediaPlayCallBack.setProgressView(mediaPlayer.getCurrentPosition());
				LogTools.debug("tf", "updateSeekBarHandler setProgressView=" + mediaPlayer.getCurrentPosition());
				mMediaPlayCallBack.setStartTimeView(getTime(mediaPlayer.getCurrentPosition() / 1000));
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};
	/**
	 * a is in seconds: 125 gives minute 2 and second 5, shown as "02:05". A minute count of 100 or
	 * more makes appendStrs throw, which yields "00:00".
	 */
	private String getTime(int a) {
		try {
			int minute = a / 60;
			int second = a % 60;
			return appendStrs("" + minute) + ":" + appendStrs("" + second);
		} catch (Exception e) {
			return "00:00";
		}
	}
	private String appendStrs(String mString) {
		if (mString == null || mString.trim().isEmpty()) {
			return "00";
		}
		if (mString.length() == 2) {
			return mString;
		} else {
			return "00".substring(0, 2 - mString.length()) + mString;
		}
	}
	public MediaPlayerModel(Context mContext) {
		this.mContext = mContext;
		mediaPlayer = new MediaPlayer();
		position = 0;
	}
	public void setMediaPlayCallBack(MediaPlayCallBack mediaCallBack) {
		this.mMediaPlayCallBack = mediaCallBack;
	}
	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		mSurfaceHolder = surfaceHolder;
	}
	/**
	 * The path and position are kept for onPrepared and errorCallBack. The result is always 0 and
	 * exceptions are only printed, so a failure shows up as no onPrepared call.
	 */
	public int playMedia(String mNamePath, int postionTemp) {
		position = postionTemp;
		namePath = mNamePath;
		LogTools.debug("tf", "playMedia path=" + mNamePath + ", position=" + postionTemp);
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(mNamePath);
			mediaPlayer.prepareAsync();
			mediaPlayer.setDisplay(mSurfaceHolder);
			mediaPlayer.setOnPreparedListener(mediaPlayerListener);
			mediaPlayer.setOnCompletionListener(mediaPlayerListener);
			mediaPlayer.setOnInfoListener(mediaPlayerListener);
			mediaPlayer.setOnErrorListener(mediaPlayerListener);
			mediaPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
			mediaPlayer.setOnSeekCompleteListener(mediaPlayerListener);
		} catch (IllegalArgumentException illegalE) {
			illegalE.printStackTrace();
		} catch (IllegalStateException illegalStateE) {
			illegalStateE.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return 0;
	}
	/**
	 * Returns the position in milliseconds where playback paused, or -1 if it was not playing.
	 */
	public int playPause() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				position = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				return position;
			}
		}
		return -1;
	}
	/**
	 * Starting also restarts the one-second poller; -1 means it was already playing.
	 */
	public int playStart() {
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
				return 0;
			}
		}
		return -1;
	}
	public int playStop() {
		// The position is read before stop(), so the caller gets where playback stopped even
		// though position is zeroed afterwards.
		int currentPosition = (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : position;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				position = 0;
			}
		}
		return currentPosition;
	}
	public void playRelease() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	public void playReset() {
		mediaPlayer.reset();
	}
	public boolean checkIsPlaying() {
		return mediaPlayer.isPlaying();
	}
	/**
	 * Storing the value as well makes a later onPrepared seek to it.
	 */
	public void setPlayPosition(int position) {
		this.position = position;
		mediaPlayer.seekTo(position);
	}
	/**
	 * 观察者
	 */
	public interface MediaPlayCallBack {
		/**
		 * Receives the current position in milliseconds, from both the poller and onPrepared.
		 */
		void setProgressView(int max);
		void setStartTimeView(String time);
		void setTitleTimeView(String time);
		void setMaxProgressView(int max);
		void playReceive();
		void errorCallBack(String mNamePath);
	}
	private class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.seekTo(position);
			mp.start();
			mMediaPlayCallBack.setMaxProgressView(mediaPlayer.getDuration());
			mMediaPlayCallBack.setTitleTimeView(getTime(mediaPlayer.getDuration() / 1000));
			int currentPosition = mediaPlayer.getCurrentPosition();
			mMediaPlayCallBack.setProgressView(currentPosition);
			LogTools.debug("tf", "onPrepared setProgressView=" + currentPosition);
			updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
			countError = 0;
		}
		/**
		 * playReceive is reported before the playing check, so it fires even when the player has
		 * already stopped.
		 */
		public void onCompletion(MediaPlayer mp) {
			LogTools.debug("tf", "#####onCompletion#####");
			mMediaPlayCallBack.playReceive();
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					position = 0;
					countError = 0;
				}
			}
		}
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogTools.debug("tf", "onInfo what=" + what);
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
				Log.v(TAG, "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
				Log.v(TAG, "MEDIA_INFO_NOT_SEEKABLE extar is :" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
				Log.v(TAG, "MEDIA_INFO_METADATA_UPDATE extar is :" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_UNKNOWN:
				Log.v(TAG, "MEDIA_INFO_UNKNOWN extar is :" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
				Log.v(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extra);
				break;
			default:
			}
			return false;
		}
		/**
		 * The first error only zeroes position; the second in a row resets the player and passes
		 * namePath to errorCallBack. Returning true marks the error as handled, so MediaPlayer
		 * does not call the OnCompletionListener for it.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogTools.debug("tf", "onError what=" + what);
			countError++;
			if (countError < 2) {
				position = 0;
			} else {
				countError = 0;
				position = 0;
				if (mediaPlayer != null) {
					mediaPlayer.reset();
				}
				mMediaPlayCallBack.errorCallBack(namePath);
			}
			return true;
		}
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
		public void onSeekComplete(MediaPlayer mp) {
		}
	}
}
