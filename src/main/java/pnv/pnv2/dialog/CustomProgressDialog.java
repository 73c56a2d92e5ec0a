/*
 * Builds centered, full-screen-themed progress dialogs through static factories, each of which
 * stores the new instance in a shared static field and returns it. A non-zero timeout given to a
 * factory is kept on the dialog. onStart then schedules a one-shot Timer that posts to mHandler,
 * and the handler calls the timeout listener on its own thread and dismisses the dialog. onStop
 * cancels the timer, so a dialog closed before the delay runs out never reports a timeout.
 * setActivity makes the Back key finish a given activity.
 */
package pnv.pnv2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pnv.pnv2.client.R;

public class CustomProgressDialog extends Dialog {
	public static final String TAG = "ProgressDialog";
	private Context context = null;
	/**
	 * Holds the dialog made by the most recent factory call across all callers; setActivity and
	 * setTitile work on this shared instance rather than on this.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	/**
	 * Delay in milliseconds handed to Timer.schedule; 0 means onStart schedules nothing.
	 */
	private long mTimeOut = 0;
	private OnTimeOutListener mTimeOutListener = null;
	private Timer mTimer = null;
	private Activity activity;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The timeout is acted on only when a listener was set; without one the timer message
			// is dropped and the dialog stays open.
			if (mTimeOutListener != null) {
				mTimeOutListener.onTimeOut(CustomProgressDialog.this);

				// Dismissing is skipped when the owning activity is gone or finishing, though the
				// listener has already been called.
				if (((Activity) context) == null || ((Activity) context).isFinishing()) {
					// do nothing
				} else {
					CustomProgressDialog.this.dismiss();
				}
			}
		}
	};

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * With timeOut 0 no timeout is stored, so the dialog stays until dismissed by the caller.
	 */
	public static CustomProgressDialog createDialog(Context context, long timeOut, OnTimeOutListener timeOutListener) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
		
		customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (timeOut != 0) {
			customProgressDialog.setTimeOut(timeOut, timeOutListener);
		}

		return customProgressDialog;
	}

	
	/**
	 * Same setup as the plain factory but with the handing progress layout.
	 */
	public static CustomProgressDialog createDialogHanding(Context context, long timeOut, OnTimeOutListener timeOutListener) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);

		customProgressDialog.setContentView(R.layout.smssdk_progress_handing_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		customProgressDialog.setCanceledOnTouchOutside(false);
		if (timeOut != 0) {
			customProgressDialog.setTimeOut(timeOut, timeOutListener);
		}

		return customProgressDialog;
	}



	public static CustomProgressDialog createDialog(Context context, String message, long timeOut, OnTimeOutListener timeOutListener) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
		// The hint layout is inflated first so the message can be placed into its tv_content view
		// before it becomes the dialog content.
		View view = View.inflate(context, R.layout.smssdk_progress_dialog_hint, null);
		TextView title = (TextView) view.findViewById(R.id.tv_content);
		title.setText(message);
		customProgressDialog.setContentView(view);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (timeOut != 0) {
			customProgressDialog.setTimeOut(timeOut, timeOutListener);
		}
		
		
		return customProgressDialog;
	}

	
	/**
	 * The timeout is applied only when isone is true, e.g. timeOut 5000 with isone false gives a
	 * dialog with no timer at all.
	 */
	public static CustomProgressDialog createDialog(Context context, long timeOut, OnTimeOutListener timeOutListener,boolean isone) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);

		customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		customProgressDialog.setCanceledOnTouchOutside(false);
		if (timeOut != 0) {
			if (isone) {
				customProgressDialog.setTimeOut(timeOut, timeOutListener);
			}

		}
		return customProgressDialog;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		
		// The key listener goes on the shared static instance, i.e. the dialog from the latest
		// factory call, which need not be this object.
		customProgressDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {  
					//只有activity不为空，且activity没有被finish掉时才执行finish
					if(activity != null && !activity.isFinishing()) {
						activity.finish();
					}
	            }  
				// Returning false leaves the key unconsumed, so the dialog's own Back handling
				// still runs after the activity is told to finish.
				return false;  
			}
		});
	}

	public void setTimeOut(long timeout, OnTimeOutListener timeOutListener) {
		mTimeOut = timeout;

		// A null listener keeps any previously set listener instead of clearing it.
		if (timeOutListener != null) {
			mTimeOutListener = timeOutListener;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (mTimeOut != 0) {
			// A fresh Timer is made on every start, since onStop cancels and drops the old one.
			mTimer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					// The task runs on the Timer's background thread; sending a message moves the
					// listener call and dismiss onto the handler's thread.
					Message message = mHandler.obtainMessage();
					mHandler.sendMessage(message);
				}
			};

			mTimer.schedule(task, mTimeOut);
		}
	}

	/**
	 * strTitle is ignored; the method only returns the shared static instance.
	 */
	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * 监听器，进度条超出指定时间后的回调接口
	 * 
	 */
	public interface OnTimeOutListener {
		/**
		 * 超时后被回调的方法
		 * 
		 * @param dialog
		 *            当前的进度条引用
		 */
		public void onTimeOut(Dialog dialog);
	}

}
