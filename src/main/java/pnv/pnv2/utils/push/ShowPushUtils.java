package pnv.pnv2.utils.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.data.LocalCameraData;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONObject;

import pnv.pnv2.db.PushDbHelper;
import pnv.pnv2.push.data.PushTools;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;

/**
 * Stores incoming push payloads through PushDbHelper, using each payload's "time" field as the key
 * so the same message arriving twice is stored once.
 */
public class ShowPushUtils {
	private static final String PROVIDER_NAME = "pnv.pnv2.push.PushContenProvider";

	public static ShowPushUtils ins;

	public static int MQTT = 4098;
	public static int GOOGLE = 4099;
	public static int GE_TUI = 4097;
	private PushDbHelper helper;

	public static ShowPushUtils getIns() {
		if (ins == null) {
			synchronized (ShowPushUtils.class) {
				if (ins == null) {
					ins = new ShowPushUtils();
				}
			}
		}
		return ins;
	}

	/**
	 * All three push types get the same treatment. A pushType matching none of the three constants
	 * is only logged, and nothing is stored.
	 */
	public void showPushMsg(Context context, int pushType, String customContent) {
		LogTools.e("PUSH", "ShowPushUtils---showPushMsg---pushType="
				+ pushType);
		LogTools.e("PUSH", "ShowPushUtils---showPushMsg---customContent="
				+ customContent);
		if (pushType == MQTT) {
			checkDbHelper(context);
			String time = JSONUtils.getString(customContent, "time");

			LogTools.e("PUSH", "ShowPushUtils---showPushMsg---time=" + time);

			// When helper.isExit reports the time as already present, the payload is dropped. A
			// later payload with the same time but different content is not stored.
			boolean isExit = helper.isExit(time);
			if (!isExit) {
				helper.inset(time, customContent);
			}
		} else if (pushType == GOOGLE) {
			checkDbHelper(context);
			String time = JSONUtils.getString(customContent, "time");

			boolean isExit = helper.isExit(time);
			if (!isExit) {
				helper.inset(time, customContent);
			}
		} else if (pushType == GE_TUI) {
			checkDbHelper(context);
			String time = JSONUtils.getString(customContent, "time");

			LogTools.e("PUSH", "ShowPushUtils---showPushMsg---time=" + time);

			boolean isExit = helper.isExit(time);
			if (!isExit) {
				helper.inset(time, customContent);
			}
		}
	}

	/**
	 * Opens the screen for a push the user tapped (pushType 1/2/3/7/8 is the channel it came on,
	 * pushStatus 0 with the app running, 1 with it closed, 2 when the home screen of the app that an
	 * alarm screen started hands it back). Returns false when nothing was shown, so that the caller
	 * closes its empty screen.
	 */
	public boolean showPushMsg(Context context, int pushType, int pushStatus, String customContent, String tag) {
		LogTools.e("PUSH", "ShowPushUtils---showPushMsg---" + tag + " pushType=" + pushType + " pushStatus=" + pushStatus);
		try {
			JSONObject json = new JSONObject(customContent);
			String event = json.optString("event");
			String dz = json.optString("dz");
			// the alarm and play screens read the push time as yyyy-MM-dd HH:mm:ss
			String time = json.optString("time");
			String date = pnv.pnv2.utils.DateUtils.getUnixToNormal(time);
			String uid = json.optString("uid");
			String alert = json.optString("alert");
			String tfcard = json.optString("tfcard");
			String imgurl = json.has("imgurl") ? json.optString("imgurl") : json.optString("cover");
			boolean isGoogle = pushType == 3;
			if (pushStatus == 1) {
				// the app is not running: the alarm screens get status 2, and their View starts it with the push
				pushStatus = 2;
			} else if (pushStatus == 2) {
				// the started app's home screen hands the push back: it plays
				PushTools.startPushPlay(context, new PushBean(date, tfcard, alert, uid), event, dz);
				return true;
			}
			if (event.equals("D1") || event.equals("D1-alarm")) {
				// false: a live push, not one opened from the message history
				PushTools.startD1(context, customContent, pushType, pushStatus, date, event, alert, false);
			} else if (event.equals("doorbell")) {
				// PushTools builds the alarm bean from (alert, uuid) as (date, event)
				PushTools.showDoorWindowDiolog(context, pushType, pushStatus, customContent, uid, alert, date, imgurl, tfcard);
			} else if (event.equals("alarm") || event.equals("lock")) {
				PushTools.showWindowDiolog(context, pushType, pushStatus, customContent, uid, LocalCameraData.getCameraName(uid), tfcard, alert, date, 1);
			} else if (event.equals("babyCry")) {
				PushTools.showBabyWindowDiolog(context, pushType, isGoogle, uid, alert, customContent);
			} else if (event.equals("cancel")) {
				PushTools.stopAlarm(context);
				return false;
			} else if ("18".equals(dz) || "21".equals(dz) || "1".equals(dz) || "7".equals(dz)
					|| "19".equals(dz) || "24".equals(dz)) {
				PushTools.startPushPlay(context, new PushBean(date, tfcard, alert, uid), event, dz);
			} else {
				PushTools.startMsg(context);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The helper is built from the first context passed in and reused for every later call.
	 */
	private void checkDbHelper(Context context) {
		if (helper == null) {
			helper = new PushDbHelper(context);
		}
	}

	/**
	 * Returns true only when the provider returns at least one row. A null cursor counts as not
	 * found, and the time is the only selection argument.
	 */
	public static boolean check(Context context, String time) {
		ContentResolver resolver = context.getContentResolver();
		Uri nnn = Uri.parse("content://" + PROVIDER_NAME + "/MSGTABLE/1");
		Cursor cursor = resolver.query(nnn, null, null, new String[] { time },
				null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}

	public static void insert(Context context, String time, String content) {
		ContentResolver resolver = context.getContentResolver();
		Uri nnn = Uri.parse("content://" + PROVIDER_NAME + "/MSGTABLE/1");
		ContentValues contentValues = new ContentValues();
		contentValues.put("time", time); // 时间
		contentValues.put("content", content);
		resolver.insert(nnn, contentValues);
	}
}
