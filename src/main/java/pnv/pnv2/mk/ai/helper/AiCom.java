/*
 * Persists a single home-mode choice string in a private preferences file: saveHomeChoice writes
 * it, getHomeChoice reads it back with a default when none is stored, and clearHomeChoice wipes
 * the whole file. Each method reopens the preferences into the shared static field before using
 * it.
 */
package pnv.pnv2.mk.ai.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AiCom {
	private static SharedPreferences prefer;
    //保存主页模式选择
	public static void saveHomeChoice(Context context, String choice) {
		prefer = context.getSharedPreferences("dualauthentication_home_choice",
			context.MODE_PRIVATE);
		prefer.edit().putString("choice", choice).commit();
		
	}

	public String getHomeChoice(Context context) {
		prefer = context.getSharedPreferences("dualauthentication_home_choice",
			context.MODE_PRIVATE);
		String choice = prefer.getString("choice", "");
		return choice;
	}

	public void clearHomeChoice(Context context) {
		prefer = context.getSharedPreferences("dualauthentication_home_choice",
			context.MODE_PRIVATE);
		SharedPreferences.Editor editor= prefer.edit();
		editor.clear();
		editor.commit();
	}
	
}
