/*
 * Thin static wrappers that read and write strings, longs and ints in one private preferences file
 * named by PRENAME. Every call fetches the file again from the given Context into the shared
 * static prefer field, and every write uses commit, so the write finishes before returning and its
 * success is reported.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.content.SharedPreferences;

public class AlarmStartSharedPreferenceUtil {

	public static AlarmStartSharedPreferenceUtil mysharedpreferenceutil;

	public static SharedPreferences prefer;

	public static String PRENAME = "_alarm_packa_name";

	public static boolean putString(Context context, String key, String value) {

		prefer = context.getSharedPreferences(PRENAME, 0);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString(key, value);
		return editor.commit();

	}

	public static String getString(Context context, String key,
								   String defaultvalue) {

		prefer = context.getSharedPreferences(PRENAME, 0);

		return prefer.getString(key, defaultvalue);
	}

	/**
	 * Uses the fixed key alarm_uid; unlike the other writers, the result of commit is dropped.
	 */
	public static void putAlarmDID(Context context, String value) {

		prefer = context.getSharedPreferences(PRENAME, 0);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("alarm_uid", value);
		editor.commit();
	}

	public static String getAlarmDID(Context context) {
		prefer = context.getSharedPreferences(PRENAME, 0);
		// Returns the string 0 when no id has been stored.
		String temp = prefer.getString("alarm_uid", "0");
		return temp;
	}

	public static boolean putLong(Context context, String key, long value) {

		prefer = context.getSharedPreferences(PRENAME, 0);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putLong(key, value);
		// Logs the key and value to standard output before committing.
		System.out.println("保存： " + key + " " + value);
		return editor.commit();

	}

	public static long getLong(Context context, String key, long defaultvalue) {

		prefer = context.getSharedPreferences(PRENAME, 0);

		return prefer.getLong(key, defaultvalue);
	}

	public static boolean putInt(Context context, String key, int value) {

		prefer = context.getSharedPreferences(PRENAME, 0);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putInt(key, value);
		System.out.println("保存： " + key + " " + value);
		return editor.commit();

	}

	public static int getInt(Context context, String key, int defaultvalue) {

		prefer = context.getSharedPreferences(PRENAME, 0);

		return prefer.getInt(key, defaultvalue);
	}

}
