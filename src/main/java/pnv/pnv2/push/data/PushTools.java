/*
 * Turns push alerts into alarm screens, popups and a status-bar notice. Several alert paths first
 * ask ActivityManager which activity tops the front task. When the matching alarm screen is
 * already there, the event goes to that activity's static updateEvent; otherwise a new-task Intent
 * starts the screen with the event in extras. Doorbell, lock and baby paths take the camera's user
 * and password from a scan of DatabaseUtil.fetchAllCameras. Popups are posted to a main-looper
 * Handler so callers on any thread can show them, and the notification and dialog fields are
 * static and shared across calls.
 */
package pnv.pnv2.push.data;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONObject;

import java.util.List;

import pnv.pnv2.bean.affair.AlarmAffiar;
import pnv.pnv2.bean.affair.DorrBellAffiar;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.PushPlayAcitvity;
import pnv.pnv2.push.BabyAlarmActivity;
import pnv.pnv2.push.DoorBellAlarmActivity;
import pnv.pnv2.push.LockAlarmActivity;
import pnv.pnv2.push.TakePicDoorBellPushActivity;
import pnv.pnv2.receiver.MessageReceiver;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.Utils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.MNotification;
import pnv.pnv2.widgets.PopWindowManager;

public class PushTools {

	
	/**
	 * Both are replaced on every BeginDownNotification call, and nothing else in this class reads
	 * them.
	 */
	private static NotificationManager newsMessageMgr;
	private static MNotification notification;
	/**
	 * Posts a status-bar notice titled with the app name and carrying the backupdatetip text. The
	 * string resource id of app_name doubles as the notification id, so a second call replaces the
	 * first notice instead of adding another. The PendingIntent wraps an Intent that names no
	 * component or action.
	 */
	public static void BeginDownNotification(Context context) {
		newsMessageMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new MNotification();
		notification.icon = R.drawable.eye4;
		notification.tickerText = context.getString(com.common.R.string.backupdatetip);
		long when = System.currentTimeMillis();
		notification.when = when;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Each of these assignments overwrites the one before it, so the value in force is
		// DEFAULT_ALL, meaning default sound, vibration and lights.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_ALL;

		String contentTitle = context.getString(com.common.R.string.app_name);
		String contentText = context.getString(com.common.R.string.backupdatetip);
		Intent notificationIntent = new Intent();

		PendingIntent contentIntent = null;
		// Apps targeting Android 12 (API 31) or later must state FLAG_IMMUTABLE or FLAG_MUTABLE on
		// a PendingIntent, hence the split. Older releases use FLAG_CANCEL_CURRENT, which cancels
		// a matching earlier PendingIntent before creating this one.
		if (Build.VERSION.SDK_INT >= 31) {
			contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		notification.setLatestEventInfo(context, contentTitle,
				contentText, contentIntent);

		newsMessageMgr.notify(com.common.R.string.app_name, notification);
	}
	
	/**
	 * True only when the top activity of the front task belongs to this package. An empty task
	 * list gives false.
	 */
	public static boolean AppisRunningTop(Context context) {
	    // Since Android 5.0, getRunningTasks lists mainly the caller's own tasks, so asking for
	    // one entry gives this app's front task when it has one.
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
	    List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);  
	    if (taskInfo.isEmpty()) {
	        return false;
	    }
        ComponentName componentInfo = taskInfo.get(0).topActivity;  
        String packageAll = componentInfo.getPackageName();
        if((packageAll != null) && (packageAll.equals(context.getPackageName())))
            return true;
		return false;
	}
	
	/**
	 * True when the top activity of the front task is the home main screen or one of the two login
	 * screens, matched by fully qualified class name. Precondition: getRunningTasks(1) returns at
	 * least one entry, because element 0 is read without the emptiness test the sibling checks
	 * make.
	 */
	public static boolean  AppisRunningTopActivity(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
	    List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);  
        ComponentName componentInfo = taskInfo.get(0).topActivity;  
        String activityName = componentInfo.getClassName();
        // Class names are compared as literal strings, so renaming or moving any of these
        // activities makes the check false without a compile error.
        if(!TextUtils.isEmpty(activityName) 
        		&& (activityName.equals("pnv.pnv2.activity.IHomeMainActivity")||activityName.equals("pnv.pnv2.activity.BLoginFastActivity")||activityName.equals("pnv.pnv2.activity.BLoginByDralenex"))){
        	return true;
        }
		return false;
	}
	
    /**
     * Returns true while the keyguard is in restricted input mode, that is while the lock screen
     * is up, and false once the device is unlocked. It does not report whether the display itself
     * is on.
     */
    public static boolean getScreenState(Context context){  
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);  
        if(keyguardManager.inKeyguardRestrictedInputMode()){  
            //手机锁屏  
        	return true;
        }  
        else {  
            //手机开屏  
        	return false;
        } 
    }	
    
	/**
	 * startD1 uses this to choose between refreshing TakePicDoorBellPushActivity and starting it.
	 */
	private static boolean isD1RunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.isEmpty()) {
			return false;
		}
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		String activityName = componentInfo.getClassName();
		if (!TextUtils.isEmpty(activityName)
				&& (activityName.equals("pnv.pnv2.push.TakePicDoorBellPushActivity"))){
			return true;
		}
		return false;
	}
	   
	/**
	 * Shows a picture-doorbell alert from a JSON payload. The payload must hold uid, dz and type,
	 * since getString throws JSONException on a missing key. The image comes from imgurl, else
	 * cover, else stays empty. If the picture screen is already on top, the fields go to its
	 * static updateEvent; otherwise a new-task Intent starts it.
	 */
	public static void startD1(Context context,String customContent,String uuid,String event,String alert,boolean isGoogle) {
		if (isD1RunningForeground(context)) {
			// D1 窗口已在前台，直接刷新其内容
			try {
				JSONObject jsonObject = new JSONObject(customContent);
				String did = jsonObject.getString("uid");

				String data = "";
				// Example: a payload with imgurl a and cover b yields a, one with only cover b
				// yields b, and one with neither yields the empty string.
				if (jsonObject.has("imgurl")) {
					data = jsonObject.getString("imgurl");
				} else if (jsonObject.has("cover")) {
					data = jsonObject.getString("cover");
				}
				String DEVICE_NEWALERTLISTCOUNT = jsonObject
						.getString("dz");
				String type = jsonObject.getString("type");
				LogTools.d("api", "d1 updateEvent");
				TakePicDoorBellPushActivity.updateEvent(did, uuid, data, alert, event,
						DEVICE_NEWALERTLISTCOUNT, type);
			} catch (Exception e) {
			}
		} else {
		// On this path a parse failure prints the stack trace and no screen is started.
		try {
			JSONObject jsonObject = new JSONObject(customContent);
			String did = jsonObject.getString("uid");

			String data = "";				
			if (jsonObject.has("imgurl")) 
				data=jsonObject.getString("imgurl");
			else if (jsonObject.has("cover")) {
				data=jsonObject.getString("cover");
			}			
			String DEVICE_NEWALERTLISTCOUNT = jsonObject.getString("dz");
			String type=jsonObject.getString("type");
			
			Intent local = new Intent(context, TakePicDoorBellPushActivity.class);
			local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			local.putExtra("time", uuid);
			local.putExtra("imgurl", data);
			local.putExtra("event", event);
			local.putExtra("uid", did);
			local.putExtra("alert", alert);
			local.putExtra("dz",
					DEVICE_NEWALERTLISTCOUNT);
			local.putExtra("typeDevice", type);
			// Key contract with the receiving screen: the isGoogle key always carries true, the
			// caller's isGoogle flag travels under type, and the payload's device type under
			// typeDevice.
			local.putExtra("isGoogle",true);
			local.putExtra("type",isGoogle);
			context.startActivity(local);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
		
		/**
		 * Starts the picture screen from values the caller already extracted, with no JSON parsing
		 * and no foreground check. It sends no event, uid or alert extras, and uses the same
		 * isGoogle and type key mapping as the first overload.
		 */
		public static void startD1(Context context,String uuid,String config_dz,String imgurl,String config_type,String config_uid,boolean isGoogle) {
			Intent local = new Intent(context, TakePicDoorBellPushActivity.class);
			local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			local.putExtra("time", uuid);
			local.putExtra("imgurl", imgurl);
			local.putExtra("typeDevice", config_type);
			local.putExtra("dz",config_dz);
			local.putExtra("isGoogle",true);
			local.putExtra("type",isGoogle);
			context.startActivity(local);
		}
		
		/**
		 * Always starts the picture screen, even when it is already on top, and adds pushType and
		 * pushStatus. It parses the payload like the first overload, needs the same keys, and on
		 * failure only prints the stack trace. No isGoogle key is sent here.
		 */
		public static void startD1(Context context,String customContent,int pushType,int pushStatus,String uuid,String event,String alert,boolean isGoogle) {
		try {
			JSONObject jsonObject = new JSONObject(customContent);
			String did = jsonObject.getString("uid");

			String data = "";				
			if (jsonObject.has("imgurl"))
				data=jsonObject.getString("imgurl");
			else if (jsonObject.has("cover")) {
				data=jsonObject.getString("cover");
			}			
			String DEVICE_NEWALERTLISTCOUNT = jsonObject.getString("dz");
			String type=jsonObject.getString("type");		
			
			Intent local = new Intent(context, TakePicDoorBellPushActivity.class);
			local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			local.putExtra("time", uuid);
			local.putExtra("imgurl", data);
			local.putExtra("event", event);
			local.putExtra("dz",
					DEVICE_NEWALERTLISTCOUNT);
			local.putExtra("typeDevice", type);
			local.putExtra("uid", did);
			local.putExtra("alert", alert);
			local.putExtra("pushType", pushType);
			local.putExtra("pushStatus", pushStatus);
			local.putExtra("type",isGoogle);			
			context.startActivity(local);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		}
	
	/**
	 * True when either the lock alarm screen or the doorbell alarm screen tops the front task. The
	 * door and lock dialog paths use it to choose between updateEvent and a fresh start, and
	 * stopAlarm uses it as a gate.
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.isEmpty()) {
			return false;
		}
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		String activityName = componentInfo.getClassName();
		if (!TextUtils.isEmpty(activityName)
				&& (activityName.equals("pnv.pnv2.push.LockAlarmActivity")
						|| activityName
								.equals("pnv.pnv2.push.DoorBellAlarmActivity"))) {
			return true;
		}

		return false;
	}

	/**
	 * With no uuid, no screen is refreshed or started. user and pwd are those of the camera with
	 * this did (of the last row when none matches), and stay null when the table is empty.
	 */
	public static void showDoorWindowDiolog(Context context,
			String did, String uuid, String alert, String imgurl, String tf_card, String customContent) {
		DatabaseUtil databaseUtil = new DatabaseUtil(context);
		if (isRunningForeground(context)) {
			// 门铃报警
			databaseUtil.open();
			Cursor cursor = databaseUtil.fetchAllCameras();
			String user = null;
			String pwd = null;
			// Columns are read by position, with 2 as the device id, 3 as user and 4 as password,
			// so a change to the column order behind fetchAllCameras breaks this lookup.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(1);
					String cameraDid = cursor.getString(2);
					user = cursor.getString(3);
					pwd = cursor.getString(4);
					// The match ignores case, so ABC123 in the push matches abc123 in the table.
					// did must be non-null, or this call throws NullPointerException.
					if (did.equalsIgnoreCase(cameraDid)) break;
				}
			}
			cursor.close();
			databaseUtil.close();
			// The open screen receives the sensor_Doorbell text as its event label. imgurl,
			// tf_card and customContent are not passed on this path.
			if (uuid != null)
				DoorBellAlarmActivity.updateEvent(did, user, pwd,
						uuid, context.getResources().getString(
								com.common.R.string.sensor_Doorbell), alert);
		} else {
			// 门铃报警
			databaseUtil.open();
			Cursor cursor = databaseUtil.fetchAllCameras();
			String user = null;
			String pwd = null;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(1);
					String cameraDid = cursor.getString(2);
					user = cursor.getString(3);
					pwd = cursor.getString(4);
					if (did.equalsIgnoreCase(cameraDid)) break;
				}
			}
			cursor.close();
			databaseUtil.close();
			// A fresh start bundles did, credentials, alert, uuid and the doorbell label in one
			// DorrBellAffiar under doorbell. The image URL, tf_card and raw payload go as separate
			// extras.
			if (uuid != null) {
				Intent DoorBellalarm = new Intent(context,
						DoorBellAlarmActivity.class);
				DoorBellalarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DorrBellAffiar bellAffiar = new DorrBellAffiar(did,
						user, pwd, alert, uuid, context.getResources()
								.getString(com.common.R.string.sensor_Doorbell));
				DoorBellalarm.putExtra("doorbell", bellAffiar);
				DoorBellalarm.putExtra("imgurl", imgurl);
				DoorBellalarm.putExtra("tfcard", tf_card);
				DoorBellalarm.putExtra("customContent", customContent);
				context.startActivity(DoorBellalarm);
			}
		}
	}

	/**
	 * Starts the doorbell alarm screen without checking what is on top. It does the same camera
	 * lookup and also passes pushType and pushStatus.
	 */
	public static void showDoorWindowDiolog(Context context,int pushType,int pushStatus,String customContent,String did,String uuid,String alert,String imgurl,String tf_card) {
		String user = null;
		String pwd = null;
		DatabaseUtil databaseUtil = new DatabaseUtil(context);
		// 门铃报警
		databaseUtil.open();
		Cursor cursor = databaseUtil.fetchAllCameras();		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				String cameraDid = cursor.getString(2);
				user = cursor.getString(3);
				pwd = cursor.getString(4);
				if (did.equalsIgnoreCase(cameraDid)) break;
			}
		}
		cursor.close();
		databaseUtil.close();
		if (uuid != null) {			
			Intent DoorBellalarm = new Intent(context,
					DoorBellAlarmActivity.class);
			DoorBellalarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DorrBellAffiar bellAffiar = new DorrBellAffiar(did,
					user, pwd, alert, uuid, context.getResources()
					.getString(com.common.R.string.sensor_Doorbell));
			DoorBellalarm.putExtra("doorbell", bellAffiar);
			DoorBellalarm.putExtra("imgurl", imgurl);
			DoorBellalarm.putExtra("tfcard", tf_card);			
			DoorBellalarm.putExtra("pushType", pushType);
			DoorBellalarm.putExtra("pushStatus", pushStatus);
			DoorBellalarm.putExtra("customContent", customContent);			
			context.startActivity(DoorBellalarm);
		}
	}

	// 重复send 继续刷新数据
	public static void startPushPlay(Context context, PushBean pushBean,
			String customContent, String pushDz) {
		// When PushPlayAcitvity exposes an update handler, the new PushBean is sent to it as
		// Message.obj and no activity is started; customContent and pushDz are not delivered on
		// that path. With no handler, the player is started in a new task carrying all three
		// values.
		if (PushPlayAcitvity.getUpdateHandlerIntance() != null) {
			Message msg = new Message();
			msg.obj = pushBean;// 消息
			PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(msg);
		} else {
			Intent pushPlayIntent = new Intent(context, PushPlayAcitvity.class);
			pushPlayIntent.putExtra("pushBean", pushBean);
			pushPlayIntent.putExtra("doorbell", customContent);
			pushPlayIntent.putExtra("push_dz", pushDz);
			pushPlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
			context.startActivity(pushPlayIntent);
		}
	}
	
	/**
	 * Acts only when pushType is 1, 2, 3, 7 or 8, pushStatus is 2 and customContent is non-null.
	 * For example, type 7 with status 2 launches, while type 4 or status 1 does nothing. The
	 * Intent names no component and goes, with the three values as extras, to Utils.startApp.
	 */
	public static void startPushPlay(Context context,int pushType,int pushStatus,String customContent) {		
		if ((pushType == 1
				|| pushType == 2
				|| pushType == 3
				|| pushType == 8
				|| pushType == 7)
				&& pushStatus == 2
				&& customContent != null) {
			LogTools.print("GoogleHandle_deal_app_back 3");		
				Intent contentGroup = new Intent();
				contentGroup.putExtra("pushType", pushType);
				contentGroup.putExtra("pushStatus", pushStatus);
				contentGroup.putExtra("customContent", customContent);
				contentGroup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				StringUtils.printIntentInfo(contentGroup,1);
				Utils.startApp(context, contentGroup);
			}		
	}
	
	
	

/**
 * Turns an event code string into a display label. The codes 21, 22 and 23 are matched as decimal
 * text first. Any other code is parsed as a decimal integer and rewritten in lowercase hexadecimal
 * before matching. Unlisted codes give the literal string 0, not a resource.
 */
private static String getDZ(Context context,String data){
	LogTools.e("getDZ*******", data);
	       String leixing =null;
	       if(data.equals("21")){
	    	   leixing = context.getResources().getString(com.common.R.string.c_device_hyperthermia); 
			}else if(data.equals("22")){
				leixing = context.getResources().getString(com.common.R.string.c_device_lowtemperature); 
			}else if(data.equals("23")){
				leixing = context.getResources().getString(com.common.R.string.c_device_lowvoltage); 
			}else{
	    	   // Example: 10 becomes a, giving sensor_Doorbell; 20 becomes 14, also
	    	   // sensor_Doorbell; 24 becomes 18, giving sensor_babycry; 18 becomes 12, giving
	    	   // alerm_motion_alarm. Non-numeric text throws NumberFormatException out of this
	    	   // method, and null already fails at data.equals.
	    	   String dz = Integer.toHexString(Integer.parseInt(data));
				if (dz.equals("0")) {
					leixing = context.getResources().getString(
							com.common.R.string.m0);
				} else if (dz.equals("1")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_Alarm);
				} else if (dz.equals("2")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_Lowbattery);
				} else if (dz.equals("5")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_list_Arming);
				} else if (dz.equals("6")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_list_disArming);
				} else if (dz.equals("7")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_sos);
				} else if (dz.equals("8")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_code);
				} else if (dz.equals("10")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_Delete_all_sensors);
				} else if (dz.equals("11")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_stop_code);
				} else if (dz.equals("12")) {
					leixing = context.getResources().getString(
							com.common.R.string.alerm_motion_alarm);
				} else if (dz.equals("13")) {
					leixing = context.getResources().getString(
							com.common.R.string.sdcard_video_gpio);
				} else if (dz.equals("a")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_Doorbell);
				} else if (dz.equals("b")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_open);
				} else if (dz.equals("c")) {
					leixing = context.getResources().getString(
							com.common.R.string.alerm_motion_alarm);
				} else if (dz.equals("d")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_CameraGroups);
				} else if (dz.equals("e")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_cancel_alarm);
				} else if (dz.equals("14")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_Doorbell);
				} else if (dz.equals("18")) {
					leixing = context.getResources().getString(
							com.common.R.string.sensor_babycry);
				}else{
					 leixing ="0";
				}
	       }
				return leixing;
	       
} 

	/**
	 * user and pwd are those of the camera with this did (of the last row when none matches), and
	 * stay null when there are no rows.
	 */
	public static void showWindowDiolog(Context context,String did,String dz,String tf_card,String uuid,String alert,int flag) {
		DatabaseUtil databaseUtil = new DatabaseUtil(context);
		databaseUtil.open();
		Cursor cursor = databaseUtil.fetchAllCameras();
		String user = null;
		String pwd = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				String cameraDid = cursor.getString(2);
				user = cursor.getString(3);
				pwd = cursor.getString(4);
				if (did.equalsIgnoreCase(cameraDid)) break;
			}
		}
		cursor.close();
		databaseUtil.close();
		// With the lock or doorbell screen on top and a uuid present, the lock screen is refreshed
		// with the label from getDZ. A fresh start instead carries the raw dz code inside
		// AlarmAffiar, and it happens even when uuid is null.
		if (isRunningForeground(context)) {
						if (uuid != null) {
							String leixing = getDZ(context,dz);
							LockAlarmActivity.updateEvent(did, user, pwd,
									uuid, leixing,
									alert);
						}
		} else {
						Intent alarm = new Intent(context,
									LockAlarmActivity.class);
							alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AlarmAffiar bellAffiar = new AlarmAffiar(did, user,
									pwd, alert, uuid,
									dz);
							alarm.putExtra("alarm", bellAffiar);
							alarm.putExtra("tfcard", tf_card);
							context.startActivity(alarm);
		}
	}
	
	/**
	 * Always starts the lock alarm screen, with no foreground check and no getDZ translation,
	 * adding pushType, pushStatus and the raw payload. The value packed as dz is the caller's
	 * code, unless a row matches and LocalCameraData.CheckCameraInfo(did) returns true; then it is
	 * that row's column 1 value.
	 */
	public static void showWindowDiolog(Context context,int pushType ,int pushStatus,String customContent,String did,String dz,String tf_card,String uuid,String alert,int flag) {
		DatabaseUtil databaseUtil = new DatabaseUtil(context);
		databaseUtil.open();
		Cursor cursor = databaseUtil.fetchAllCameras();
		String user = null;
		String pwd = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				String cameraDid = cursor.getString(2);
				user = cursor.getString(3);
				pwd = cursor.getString(4);
				if (did.equalsIgnoreCase(cameraDid)) {
					// 内存列表还没有这台摄像机时（应用未打开），用数据库里的名称
					if (LocalCameraData.CheckCameraInfo(did)) dz = name;
					break;
				}
			}
		}
		cursor.close();
		databaseUtil.close();
						Intent alarm = new Intent(context,
									LockAlarmActivity.class);
							alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AlarmAffiar bellAffiar = new AlarmAffiar(did, user,
									pwd, alert, uuid,
									dz);
							alarm.putExtra("alarm", bellAffiar);
							alarm.putExtra("tfcard", tf_card);
							alarm.putExtra("pushType", pushType);
							alarm.putExtra("pushStatus", pushStatus);
							alarm.putExtra("customContent", customContent);
							context.startActivity(alarm);		
	}
	
	
	/**
	 * Starts the app through Utils.startApp with openMsg set to true and no other extras.
	 */
	public static void startMsg(Context context){
		Intent activity = new Intent();
		activity.putExtra("openMsg", true);
		activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.startApp(context, activity);
	}
	
	/**
	 * Same launch as startMsg, without the openMsg extra.
	 */
	public static void startNormal(Context context){
		Intent activity = new Intent();
		activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.startApp(context, activity);
	}
	
	/**
	 * Asks the listener held by MessageReceiver to stop the alarm, but only while the lock or
	 * doorbell alarm screen is on top and a listener is set. Otherwise it does nothing.
	 */
	public static void stopAlarm(Context context){
		if(isRunningForeground(context)){
			if(MessageReceiver.mStopLockAlarmInterface!=null) {

				MessageReceiver.mStopLockAlarmInterface.stopAlarm();
			}
		}
	}
	
	private static boolean isBabyRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.isEmpty()) {
			return false;
		}
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		String activityName = componentInfo.getClassName();
		if (!TextUtils.isEmpty(activityName)
				&& (activityName
						.equals("pnv.pnv2.push.BabyAlarmActivity"))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Runs only when the preference under the device id plus _baby_push_type is true, with false
	 * as the default; for did ABC it reads ABC_baby_push_type. If the baby alarm screen is on top
	 * it is refreshed through updateEvent, otherwise it is started. Both need a non-null name and
	 * use the sensor_babycry text as the event.
	 */
	public static void showBabyWindowDiolog(Context context,int pushType,boolean isGoogle,String did,String name,String data) {
		boolean isUsePushGoogle=MySharedPreferenceUtil.getBoolean(context, did+"_baby_push_type", false);
			if (isUsePushGoogle) {
				LogTools.e("window");
			DatabaseUtil databaseUtil = new DatabaseUtil(context);
			if (isBabyRunningForeground(context)) {			
				databaseUtil.open();
				Cursor cursor = databaseUtil.fetchAllCameras();
				String user = null;
				String pwd = null;
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// user and pwd end up from the matching row or, with no match, from the
						// last row; they stay null for an empty table.
						user = cursor.getString(3);
						pwd = cursor.getString(4);
						if (did.equalsIgnoreCase(cursor.getString(2))) break;
					}
				}
				cursor.close();
				databaseUtil.close();
				if (name != null)
					BabyAlarmActivity.updateEvent(did, user, pwd,
							name, context.getResources().getString(
									com.common.R.string.sensor_babycry), data);
			} else {
				databaseUtil.open();
				Cursor cursor = databaseUtil.fetchAllCameras();
				String user = null;
				String pwd = null;
				if (cursor != null) {
					while (cursor.moveToNext()) {
						user = cursor.getString(3);
						pwd = cursor.getString(4);
						if (did.equalsIgnoreCase(cursor.getString(2))) break;
					}
				}
				cursor.close();
				databaseUtil.close();
				if (name != null) {
					Intent alarmbaby = new Intent(context,
							BabyAlarmActivity.class);
					alarmbaby.putExtra("did", did);
					alarmbaby.putExtra("user", user);
					alarmbaby.putExtra("pwd", pwd);
					alarmbaby.putExtra("data", data);
					alarmbaby.putExtra("name", name);
					alarmbaby.putExtra("event", context.getResources()
							.getString(com.common.R.string.sensor_babycry));
					alarmbaby.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
					context.startActivity(alarmbaby);
				}
					}
			}
	}

	/**
	 * Bound to the main looper at class load, so runnables posted here run on the UI thread
	 * whatever thread calls showNotify.
	 */
	private final static Handler MaL_Handler = new Handler(
			Looper.getMainLooper());

	/**
	 * When set and showing, the four-argument showNotify dismisses it before building a new popup.
	 */
	private static Dialog local;

	// 显示界面
	 public static void showNotify(final Context context,final String dz,final String push_dz,final boolean showEvent,final PushBean pushBean,final String event,final String uuid){		  
		 MaL_Handler.post(new Runnable() {
				@Override
				public void run() {				  
					PopWindowManager.setPopWindowManager(context, dz, push_dz, showEvent,pushBean,event, uuid);
				}
			});		 	
	 }
	
	 /**
	  * 显示界面
	  * @param context
	  * @param dz
	  * @param push_dz
	  * @param showEvent
	  */
	 public static void showNotify(final Context context,final String dz,final String push_dz,final boolean showEvent){
		 MaL_Handler.post(new Runnable() {
				@Override
				public void run() {
					// The check runs inside the Runnable, so Dialog methods are called on the UI
					// thread.
					if (local != null && local.isShowing()) {
						local.dismiss();
					}					
					PopWindowManager.setPopWindowManager(context, dz, push_dz, showEvent);
				}
			});		 
	 }
	 
	 /**
	  * Scans up to 30 tasks (0x1e) and tests each task's base activity, not its top one. It is
	  * therefore true whenever IHomeMainActivity roots any listed task, even if another screen is
	  * in front.
	  */
	 public static boolean isD1RunningForeground1(Context context) {
			ActivityManager am =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskInfo = am.getRunningTasks(0x1e);
			for (ActivityManager.RunningTaskInfo tasks : taskInfo) {
				if (tasks.baseActivity
						.getClassName()
						.equals("pnv.pnv2.activity.IHomeMainActivity"))
					return true;
			}
			return false;
		}
	 
}
