package pnv.pnv2.service;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.ricky.HardDecode.DecodeHevcFrame;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.BLoginByDralenex;
import pnv.pnv2.activity.BStartActivity;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.client.camerset.AlarmLogActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.push.PushMessage;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.ErrResultAllInterface;
import pnv.pnv2.utilss.HomeWatcher;
import pnv.pnv2.utilss.RingtonePlayUtil;
import pnv.pnv2.utilss.SettingData;
import pnv.pnv2.utilss.StopPlayBroadcast;

public class BridgeService extends Service implements ConstantDividerDao,
		ErrResultAllInterface, IHomeMainActivity.RegisPushInterface,
		CustomProgressDialog.OnTimeOutListener {

	private String TAG = BridgeService.class.getSimpleName();

	private DatabaseUtil dbUtil = null;

	public interface supportCloudStorage {
		public void isSupport();
	}

	public static supportCloudStorage isSupportListenner;

	public interface PictureInterface {
		public void BSMsgNotifyData(String did, int type, int param);
	}

	private static PictureInterface pictureInterface;

	public interface VideoInterface {
		public void BSMsgNotifyData(String did, int type, int param);
	}

	public static RingtonePlayUtil ringTonePlayUtil;
	private static VideoInterface videoInterface;

	public interface PlayBackTFInterface {
		public void callBackRecordFileSearchResult(String did, String url,
												   int size, int filetype, int year, int month, int day,
												   int hour);
	}

	private static PlayBackTFInterface playBackTFInterface;

	public interface CallBackJsonInterface {
		public void callBackJsonInterface(String json);
	}

	private static CallBackJsonInterface jsonInterface;

	public interface DB1NotifyInterface {
		public void lowpowerDevMag(String uid, int param);
	}

	public static DB1NotifyInterface db1NotifyInterface;

	/**
	 * did is not passed on. Both overloads forward only the json.
	 */
	public void CallBackTransJson(final String did, final String json) {
		LogTools.LogWe("service callback json:" + json);
		if (jsonInterface != null) {
			jsonInterface.callBackJsonInterface(json);

		}
	}

	public void CallBackTransJson(final String json) {
		LogTools.LogWe("service callback json:" + json);
		if (jsonInterface != null) {
			jsonInterface.callBackJsonInterface(json);

		}
	}

	public static void setCallBackJsonInterface(CallBackJsonInterface ji) {
		jsonInterface = ji;
	}

	private static long startTime = 0;

	/**
	 * Each static setter keeps a single listener, and a new one replaces the previous one.
	 */
	public static void setPictureInterface(PictureInterface pictureInterface) {
		BridgeService.pictureInterface = pictureInterface;
	}

	public static void setVideoInterface(VideoInterface videoInterface) {
		BridgeService.videoInterface = videoInterface;
	}

	public static void setPlayBackTFInterface(
			PlayBackTFInterface playBackTFInterface) {
		BridgeService.playBackTFInterface = playBackTFInterface;
	}

	/**
	 * Records the sign-out time, then signs out without the "remove" extra.
	 */
	public static void SignOut(Context context, boolean isShowLoginDia, boolean isPwdCheck) {

		startTime = System.currentTimeMillis();
		SignOut(context,isShowLoginDia, false, isPwdCheck );
	}

	/**
	 * Clears the stored account and login data first, then exits the application, and only then
	 * may it open the login screen.
	 */
	public static void SignOut(Context context, boolean isShowLoginDia, boolean isInit, boolean isPwdCheck) {
		MySharedPreferenceUtil.putInt(context, "upgrade_count", 0);
		HomeWatcher.cleanLockPwd("BridgeSevice SignOut");
		HomeWatcher.setKeyLoclHome("BridgeSevice SignOut");

		MySharedPreferenceUtil.putString(context, "account", null);
		MySharedPreferenceUtil.putBoolean(context, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(context, "thridQQ", false);
		MySharedPreferenceUtil.putString(context, "accountname", null);

		context.getSharedPreferences("login_type", 0).edit()
				.putString("login_type", "").commit();
		context.getSharedPreferences("sinaInfo", 0).edit().clear().commit();
		context.getSharedPreferences("qq_username", 0).edit().clear().commit();
		context.getSharedPreferences("userinfo", 0).edit()
				.putString("userpwd", "").commit();
		PushMessage.clearDate();

		MySharedPreferenceUtil.getString(context, "accountname", "-1").equals("-1");
		BaseApplication.getInstance().exit();

		if (isShowLoginDia) {
			Intent intent_loginActivity = new Intent(context,
					BLoginByDralenex.class);
			if (isInit) {
				intent_loginActivity.putExtra("remove", true);
			}
			if (isPwdCheck) {
				intent_loginActivity.putExtra("pwdCheck", true);
			}

			// NEW_TASK is needed because the context may be a service, not an activity.
			intent_loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent_loginActivity.putExtra("isLogin", "1");
			context.startActivity(intent_loginActivity);
		}
	}

	// converts full-width characters to their half-width equivalents
	public static String ToDBC(String input) {
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
				// 65248 is 0xFEE0. Full-width 'A' (0xFF21 = 65313) minus 65248 gives 65, which is
				// 'A'. Only 0xFF01 to 0xFF5E are shifted, and they land on 0x21 to 0x7E.
				chars[i] -= 65248;
			}
		}
		return new String(chars);
	}

	private void clearLoginInfo() {
		getSharedPreferences("sinaInfo", MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("qq_username", MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("userinfo", MODE_PRIVATE).edit()
				.putString("userpwd", "").commit();
	}

	private void saveLoginType(String loginType) {
		getSharedPreferences("login_type", MODE_PRIVATE).edit()
				.putString("login_type", loginType).commit();
	}

	private Notification mNotify2;
	private NotificationManager mCustomMgr;
	private CustomProgressDialog progressDialog;

	private Notification getNotification(String message, String msg_type,
			boolean isUnread) {
		String alertText = "";
		String contentText = null;
		String notifyTitle = "";
		Intent mainIntent = null;
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 24hours
		String notifyContent = simpleDateFormat.format(date);
		if (isUnread) {
			int exist = 0;
			String device_name = "";
			String ticket = "";
			try {
				Cursor infoDB;
				dbUtil.open();
				infoDB = dbUtil.fetchAllCameras();
				if (infoDB != null) {
					while (infoDB.moveToNext() && exist == 0) {
						device_name = infoDB.getString(1);
						ticket = infoDB.getString(2);
						infoDB.getString(3);
						infoDB.getString(4);

						if (msg_type.equals(ticket)) {
							exist = 1;
							break;
						}

					}
				}
				// A msg_type that matches no stored camera in column 2 gives no log, no broadcast
				// and no notification.
				if (exist == 0)
					return null;

				// The alarm log is written before the push setting is checked, so alarms are
				// logged even when push is off.
				dbUtil.insertAlarmLogToDB(msg_type, message,
						notifyContent);
				infoDB.close();
				dbUtil.close();
				// If push is disabled, this returns null after the log entry is written.
				if (!getPushStatus()) {
					return null;
				}

				alertText = device_name + " " + message;

				Intent mIntent = new Intent();
				mIntent.setAction("com.intent.ALARM");
				mIntent.putExtra("camera_name", device_name);
				mIntent.putExtra("content", message);
				sendBroadcast(mIntent);

				mainIntent = new Intent(BridgeService.this,
						AlarmLogActivity.class);
				mainIntent.putExtra("cameraid", msg_type);
				mainIntent.putExtra("camera_name", device_name);
				mainIntent.putExtra("log_content", message);
				notifyTitle = device_name;
			} catch (Exception e) {
				e.printStackTrace();

			}

		} else {
			alertText = getResources().getString(R.string.app_name) + " "
					+ message;
			notifyTitle = getResources().getString(R.string.app_name);

			mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setClass(BridgeService.this, BStartActivity.class);

		}

		mNotify2 = new Notification(pnv.pnv2.client.R.drawable.eye4, alertText,
				System.currentTimeMillis());
		mNotify2.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent pendingIntent = null;
		// From Android 12 a PendingIntent must declare its mutability, which is why the flag
		// differs by SDK level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getActivity(BridgeService.this, 0,
					mainIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getActivity(BridgeService.this, 0,
					mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		RemoteViews notifyViews = new RemoteViews(getPackageName(),
				pnv.pnv2.client.R.layout.notification_layout);
		mNotify2.contentIntent = pendingIntent;

		notifyViews = new RemoteViews(getPackageName(),
				pnv.pnv2.client.R.layout.alarm_ring_notification);
		Intent broadIntent = new Intent(BridgeService.this,
				StopPlayBroadcast.class);
		broadIntent.setAction("android.broadcast.stopplay");
		PendingIntent pendingBro = PendingIntent.getBroadcast(
				BridgeService.this, 0, broadIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notifyViews.setOnClickPendingIntent(pnv.pnv2.client.R.id.stopCurrentAlert, pendingBro);
		mNotify2.contentView = notifyViews;
		mNotify2.contentView.setTextViewText(pnv.pnv2.client.R.id.no_title, notifyTitle);

		// Only the displayed content is shortened. alertText was already built from the original
		// message.
		if (message.equals(getResources().getString(
				R.string.alerm_motion_alarm))) {
			message = (String) getText(R.string.motionalarm);
		}

		contentText = message;
		if (contentText == null) {
			contentText = " ";
		}
		mNotify2.contentView.setTextViewText(pnv.pnv2.client.R.id.no_content, contentText);
		mNotify2.contentView.setTextViewText(pnv.pnv2.client.R.id.no_time, notifyContent);

		mNotify2.contentView.setImageViewResource(pnv.pnv2.client.R.id.no_img,
				pnv.pnv2.client.R.drawable.eye4);

		mNotify2.defaults = Notification.DEFAULT_SOUND;

		// Only camera alarms ring. alertWay entry 0 loops in mode 0, entry 1 loops in mode 1, and
		// anything else plays once in mode 3.
		if (isUnread) {
			if (SettingData.alertWay.equals(SettingData.alertWayArrayName[0])) {
				ringTonePlayUtil.setLoop(true);
				ringTonePlayUtil.playRingtone(SettingData.ringtonePath, 0);
			} else if (SettingData.alertWay
					.equals(SettingData.alertWayArrayName[1])) {
				ringTonePlayUtil.setLoop(true);
				ringTonePlayUtil.playRingtone(SettingData.ringtonePath, 1);
			} else {
				ringTonePlayUtil.setLoop(false);
				ringTonePlayUtil.playRingtone(SettingData.ringtonePath, 3);
			}
		}
		// The drawable id is used as the notification id, so each alarm replaces the previous
		// notification instead of stacking.
		mCustomMgr.notify(pnv.pnv2.client.R.drawable.eye4, mNotify2);
		return mNotify2;
	}

	/**
	 * Compares the class name of the top activity in the first running task with a fixed activity
	 * name.
	 */
	private static boolean isBabyRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		String cmpNameTemp = am.getRunningTasks(1).get(0).topActivity
				.getClassName();

		if (TextUtils.isEmpty(cmpNameTemp)) {
			return false;
		}
		String cmpString = "pnv.pnv2.client.BabyAlarmActivity";

		return cmpNameTemp.equals(cmpString);

	}

	private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		String cmpNameTemp = am.getRunningTasks(1).get(0).topActivity
				.getClassName();

		if (TextUtils.isEmpty(cmpNameTemp)) {
			return false;
		}
		String cmpString1 = "pnv.pnv2.client.LockAlarmActivity";
		String cmpString2 = "pnv.pnv2.client.DoorBellAlarmActivity";

		return cmpNameTemp.equals(cmpString1)
				|| cmpNameTemp.equals(cmpString2);

	}

	/**
	 * Maps a sensor type code to its label. Codes not listed, such as 5, 6 or 9, return "0". A
	 * null type throws.
	 */
	public static String getType(Context context, String type) {
		LogTools.LogWe("tpye:" + type);
		if (type.equals("1")) {
			return context.getResources().getString(R.string.sensor_type_door);
		}
		if (type.equals("2")) {
			return context.getResources().getString(R.string.sensor_type_infrared);
		}
		if (type.equals("3")) {
			return context.getResources().getString(R.string.sensor_type_smoke);
		}
		if (type.equals("4")) {
			return context.getResources().getString(R.string.sensor_type_gas);
		}
		if (type.equals("7")) {
			return context.getResources().getString(R.string.smart_sensor_type_remote);
		}
		if (type.equals("8")) {
			return context.getResources().getString(R.string.sensor_type_siren);
		}
		if (type.equals("10")) {
			return context.getResources().getString(R.string.sensor_type_camera);
		}
		if (type.equals("11")) {
			return context.getResources().getString(R.string.sensor_type_curtain);
		}
		return "0";
	}

	// returns the name of the stored sensor matching the three values, or "^" if none
	public static String getDBSensorList(Context context, int linkage, int index, int group) {
		// An exception while reading also returns "^", so callers cannot tell a failure from no
		// match.
		try {
			DatabaseUtil util = new DatabaseUtil(context);
			util.open();
			Cursor sensorCursor = util.getAllNVSSensorFromDb();
			if (sensorCursor != null) {
				while (sensorCursor.moveToNext()) {
					String nvsId = sensorCursor.getString(0);
					int sensorId = sensorCursor.getInt(1);
					String sensorName = sensorCursor.getString(2);
					int sensorType = sensorCursor.getInt(3);
					int value4 = sensorCursor.getInt(4);
					int value5 = sensorCursor.getInt(5);
					int value6 = sensorCursor.getInt(6);
					LogTools.e("db query sensorlist:" + nvsId + ",id:" + sensorId
							+ ",name:" + sensorName + ",type:" + sensorType);
					// Only columns 4, 5 and 6 are compared, and the first matching row wins.
					if (value4 == linkage && value5 == index && value6 == group) {
						return sensorName;
					}
				}
			}
			return "^";
		} catch (Exception e) {
			e.printStackTrace();
			return "^";
		}
	}

	/**
	 * Push is treated as enabled until "open" has been stored as false.
	 */
	private boolean getPushStatus() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"startPush", MODE_PRIVATE);
		return sharedPreferences.getBoolean("open", true);
	}

	private HashMap<String, DecodeHevcFrame> mapHEVC = new HashMap<String, DecodeHevcFrame>();

	/**
	 * Returns 1 only when a new decoder is created and initialised for this did. An existing
	 * decoder, or a codecNo other than 1, gives 0.
	 */
	public int CallBack_HasSupportedHardCodeing(String did, int codecNo) {
		// HEVC Codec
		if (codecNo == 1) {
			DecodeHevcFrame deochevcframe = mapHEVC.get(did);
			if (deochevcframe == null) {
				deochevcframe = new DecodeHevcFrame();
				if (deochevcframe.initCode()) {
					mapHEVC.put(did, deochevcframe);
					return 1;

				} else {
					// A decoder that fails to initialise is released and not stored, so a later
					// call for the same did tries again.
					deochevcframe.release();

				}
			}
		}
		return 0;
	}

	public void CallBack_ExitDecodeHardCodeing(String did, int codecNo) {
		if (codecNo == 1) {
			DecodeHevcFrame deochevcframe = mapHEVC.get(did);
			if (deochevcframe != null) {
				// The decoder is removed from the map before it is released, so the map never
				// holds a released decoder.
				mapHEVC.remove(did);
				deochevcframe.release();

			}
		}
	}

	public static void setMererVideoCall(MergerVideoCall mMergerVideoCall) {
		BridgeService.mMergerVideoCall = mMergerVideoCall;
	}

	public interface MergerVideoCall {
		public void mergerVideoCall(String uid, float pos, int index,
				int nError);
	}

	private static MergerVideoCall mMergerVideoCall;

	public interface UpdatePushUser {
		public void onFinish();

		public void onFailed();
	}

	public static UpdatePushUser mUpdatePushUser;

	public static void setmUpdatePushUser(UpdatePushUser pushUser) {
		mUpdatePushUser = pushUser;
	}

	public static boolean isUpdateWireLock = false;

	/**
	 * Clears isUpdateWireLock on its own after 30 ticks of 3 s, about 90 s. An external stop is
	 * noticed within one 3 s sleep.
	 */
	class UpdateTimeThread implements Runnable {

		@Override
		public void run() {
			while (isUpdateWireLock) {
				timeCnt++;

				if (timeCnt >= 30) {
					timeCnt = 0;
					isUpdateWireLock = false;
				}
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void stopUpdateWire() {
		isUpdateWireLock = false;
	}

	/**
	 * Each call starts another thread. All of them share the static flag and the timeCnt counter.
	 */
	public void startUpdateWire() {
		isUpdateWireLock = true;
		new Thread(new UpdateTimeThread()).start();
	}

	public static void setIsSupportListenner(supportCloudStorage isSupportListenner) {
		BridgeService.isSupportListenner = isSupportListenner;
	}

	public void CallBack_LowpowerDevMag(String uid, int param) {
		// -2 always posts message 1001 to resultErrHandler, even for a uid that is not tracked in
		// LowerPowerDevices.
		if (param == -2) {
			Message msg = resultErrHandler.obtainMessage();
			msg.what = 1001;
			msg.obj = uid;
			msg.sendToTarget();
		}

		// A uid missing from LowerPowerDevices is not tracked, so any pin left for it is dropped
		// and nothing is reported.
		if (!LocalCameraData.LowerPowerDevices.containsKey(uid)) {
			if (LocalCameraData.LowerPowerDevicesFix.containsKey(uid)){
				LocalCameraData.LowerPowerDevicesFix.remove(uid);
			}
			return ;
		}

		if (param == 30) {
			if (LocalCameraData.LowerPowerDevicesFix.containsKey(uid)) {
				LocalCameraData.LowerPowerDevicesFix.remove(uid);
			}
			LocalCameraData.LowerPowerDevicesFix.put(uid, param);
		}
		// Once a device is pinned at 30, every later report except -3, -2 or 40 is rewritten to
		// 30, so it stays reported online (status 21). -3, -2 and 40 clear the pin instead.
		if (LocalCameraData.LowerPowerDevicesFix.containsKey(uid) && LocalCameraData.LowerPowerDevicesFix.get(uid)==30) {
			if (param == -3 || param == -2 || param == 40) {
				//remove FIX
				LocalCameraData.LowerPowerDevicesFix.remove(uid);
			} else {
				param = 30;
			}
		}
		// -2 and 40 stop here, after the pin check, so they neither notify the listener nor change
		// the stored status.
		if (param == -2 || param == 40) {
			return;
		}
		// Param to status mapping: 11 gives 6, 12 gives 22, 13 gives 23, 10 or 30 gives 21, and 22
		// gives 22. Any other param, including -3, leaves status at 0.
		int status = 0;
		if (param == 11) {
			// 离线
			LogTools.d(TAG, "DB1  离线");
			status = 6;
		} else if (param == 12) {
			// 休眠
			LogTools.d(TAG, "DB1  休眠");
			status = 22;
		} else if (param == 13) {
			LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
			status = 23;
		} else if (param == 10 || param == 30) {
			LogTools.d(TAG, "DB1  在线");
			status = 21;
		} else if(param == 22){
			LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
			status = 22;
		}
		if (db1NotifyInterface != null) {
			db1NotifyInterface.lowpowerDevMag(uid, status);

			// With a listener set, -3 is passed on as status 0 but not stored. Without a listener,
			// 0 is stored.
			if (param == -3) {
				return;
			}
		}
		LocalCameraData.LowerPowerDevices.put(uid, status);
	}

	public void CallBack_MergeVideoPos(String uid, float pos, int index,
			int nError) {
		Log.e("MergeVideoPos", uid + " pos:" + pos + " index:" + index
				+ " nError:" + nError);
		if (mMergerVideoCall != null) {
			mMergerVideoCall.mergerVideoCall(uid, pos, index, nError);
		}
	}

	public void clearLocationUserinfo() {
		MySharedPreferenceUtil.putString(BridgeService.this, "account", null);
		MySharedPreferenceUtil.putBoolean(BridgeService.this, "changeuser",
				false);
		MySharedPreferenceUtil.putBoolean(BridgeService.this, "thridQQ", false);

	}

	@Override
	public void lastLoginInfo(String countAndTime, int errNumber, String acont) {

		// The result is posted as message 1 with a Bundle, so resultErrHandler handles it on its
		// own thread.
		Message msg = resultErrHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("time", countAndTime);
		bundle.putInt("type", errNumber);
		bundle.putString("name", acont);
		msg.obj = bundle;
		msg.what = 1;
		msg.sendToTarget();

	}

	/**
	 * The dialog is created once and reused until stopProgressDialog clears it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(this, 0L, this);
		}

		progressDialog.show();

	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	private Handler regisXGpush = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			new Thread(new Runnable() {
				@Override
				public void run() {
					MySharedPreferenceUtil.getString(
							BridgeService.this, "accountname", "-1").equals("-1");
				}
			}).start();

		}
	};

	@Override
	public void regisPush() {
		regisXGpush.sendEmptyMessage(1);
	}

	public void showAddNoteDialog(int width) {
		final Dialog addCameraNote = new Dialog(this,
				pnv.pnv2.client.R.style.WrongPwdDialog);
		addCameraNote.setContentView(pnv.pnv2.client.R.layout.addcamera_shownote_dialog);

		Window popLoginWindow = addCameraNote.getWindow();
		WindowManager.LayoutParams params = popLoginWindow.getAttributes();
		// Uses 88% of the given width, for example 1080 gives 950.
		params.width = (int) (width * 0.88);
		popLoginWindow.setAttributes(params);
		// The dialog cannot be dismissed with back or by touching outside it. Only the cancel view
		// closes it.
		addCameraNote.setCancelable(false);
		// TYPE_TOAST lets the dialog appear from the service context, which has no activity window
		// token.
		addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		addCameraNote.show();

		TextView title = (TextView) addCameraNote.findViewById(pnv.pnv2.client.R.id.dia_title);

		TextView cancel = (TextView) addCameraNote
				.findViewById(pnv.pnv2.client.R.id.dia_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCameraNote.isShowing()) {
					addCameraNote.dismiss();
				}
			}
		});
	}

}
