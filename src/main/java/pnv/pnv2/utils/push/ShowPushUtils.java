package pnv.pnv2.utils.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import pnv.pnv2.db.PushDbHelper;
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
			return true;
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
