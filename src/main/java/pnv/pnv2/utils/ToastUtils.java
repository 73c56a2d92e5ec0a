/*
 * Shows Android toasts from any caller, keeping one static Toast per style so a new message
 * replaces the visible one instead of queuing another. Plain text goes through mToast, debug text
 * through mDebugToast, and four inflated-layout variants each own their own toast; the
 * showInThread methods post to the main looper before calling showToast. Settings such as duration
 * and gravity are applied only when a toast is first created, so later calls reuse them.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.AppUtils;

import pnv.pnv2.client.R;

/**
 * Toast的弹出工具类
 *
 */

public class ToastUtils {
	/**
	 * 调试日志开关
	 */
	private static boolean showLog = false;

	/**
	 * Shared plain-text toast, created by the first showToast call; afterwards only its text
	 * changes, so the duration from that first call stays in effect.
	 */
	private static Toast mToast;
	private static Toast mDebugToast;
	private static Toast customToast;
	private static Toast resultToast;
	private static Toast topToast;
	private static Toast positionToast;

	public static void showToast(final Context context, String text,
			int duration) {
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(context, text, duration);
		}
		mToast.show();
	}

	public static void showInThread(Context mContext, final String text) {
		// Posts to the main looper so callers on worker threads can show a toast; duration 0 is
		// the value of Toast.LENGTH_SHORT.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(mContext, text, 0);
			}
		});
	}

	/**
	 * The string resource is resolved inside the posted task, on the main looper.
	 */
	public static void showInThread(Context mContext, final int text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(mContext, mContext.getResources().getString(text), 0);
			}
		});
	}

	public static void showInThreadLong(Context mContext, final int text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Goes through the shared mToast, so the 5000 passed here only takes effect if
				// this call is the one that creates that toast.
				ToastUtils.showToast(mContext, mContext.getResources().getString(text), 5000);
			}
		});
	}

	public static void showInThreadLong(Context mContext, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Builds a separate toast on each call instead of reusing mToast, so it does not
				// replace the shared toast's text.
				Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, int textId) {
		String text = context.getResources().getString(textId);
		showToast(context, text, Toast.LENGTH_SHORT);
	}


	/**
	 * formatArgs fill the format placeholders of the string resource before it is shown.
	 */
	public static void showToast(final Context context, int textId, Object... formatArgs) {
		String text = context.getResources().getString(textId, formatArgs);
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, int textId, int duration) {
		String text = context.getResources().getString(textId);
		showToast(context, text, duration);
	}

	public static void clearToast() {
		if (mToast != null) {
			// Exceptions from cancel are ignored; the toast object is kept, so the next showToast
			// reuses it.
			try {
				mToast.cancel();
			} catch (Exception e) {
			}
		}
	}

	public static void showDebugToast(final Context context, String text,
			int duration) {
		if (mDebugToast != null) {
			mDebugToast.setText(text);
		} else {
			mDebugToast = Toast.makeText(context, text, duration);
		}
		mDebugToast.show();
	}

	public static void showDebugToast(final Context context, String text) {
		showDebugToast(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * 请求后台的结果的Toast，方便调试可用，在Release模式下，可以去掉
	 *
	 * @param context
	 * @param code
	 * @param json
	 */
	public static void showRequestLog(final Context context, int code,
			String json) {
		// Returns without showing anything while showLog is false.
		if (!showLog)
			return;
		showToast(context, "code:" + code + ",json:" + json);
	}

	/**
	 * 请求后台的结果的Toast，方便调试可用，在Release模式下，可以去掉
	 *
	 * @param context
	 */
	public static void showRequestFailure(final Context context) {
		if (!showLog)
			return;
		showToast(context,"failure");
	}


	public static void showCustomToast(final Context context, String text,
			int duration) {
		// A fresh view is inflated on every call and swapped into the shared toast, so only the
		// text changes between calls while duration and centered gravity come from first creation.
		View myraView = LayoutInflater.from(context).inflate
				(R.layout.dualauthentication_clear_toast, null);
		TextView tvToast = (TextView) myraView.findViewById(R.id.tv_toast_clear);
		tvToast.setText(text);
		if (customToast != null) {
			customToast.setView(myraView);
		} else {
			customToast = new Toast(context);
			customToast.setDuration(duration);
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.setView(myraView);
		}
		customToast.show();
	}

	public static void showResultToast(final Context context, String text,
			int duration) {
		View myraView = LayoutInflater.from(context).inflate
				(R.layout.dualauthentication_result_toast, null);
		TextView tvToast = (TextView) myraView.findViewById(R.id.tv_result);
		tvToast.setText(text);
		if (resultToast != null) {
			resultToast.setView(myraView);
		} else {
			resultToast = new Toast(context);
			resultToast.setDuration(duration);
			resultToast.setGravity(Gravity.CENTER, 0, 0);
			resultToast.setView(myraView);
		}
		resultToast.show();
	}


	/**
	 * 在屏幕上方四分之一高度处显示自定义view的toast
	 */
	public static void showTopToast(final Context context, String text,
									   int duration) {
		View myraView = LayoutInflater.from(context).inflate
				(R.layout.dualauthentication_clear_toast, null);
		TextView tvToast = (TextView) myraView.findViewById(R.id.tv_toast_clear);
		tvToast.setText(text);
		if (topToast != null) {
			topToast.setView(myraView);
		} else {
			topToast = new Toast(context);
			topToast.setDuration(duration);
			// Anchored to the top with a vertical offset of a quarter of
			// AppUtils.getHeight(context), e.g. 1920 gives 480.
			topToast.setGravity(Gravity.TOP, 0, AppUtils.getHeight(context)/4);
			topToast.setView(myraView);
		}
		topToast.show();
	}

	public static void showPositionToast(final Context context, String text,
									   int duration) {
		// Same pattern as showTopToast, but inflates the position_toast layout and keeps its own
		// toast instance.
		View myraView = LayoutInflater.from(context).inflate
				(R.layout.position_toast, null);
		TextView tvToast = (TextView) myraView.findViewById(R.id.tv_toast_clear);
		tvToast.setText(text);
		if (positionToast != null) {
			positionToast.setView(myraView);
		} else {
			positionToast = new Toast(context);
			positionToast.setDuration(duration);
			positionToast.setGravity(Gravity.TOP, 0, AppUtils.getHeight(context)/4);
			positionToast.setView(myraView);
		}
		positionToast.show();
	}

}
