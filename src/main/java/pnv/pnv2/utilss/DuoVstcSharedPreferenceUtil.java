/*
 * Saves and reads string values in the private SharedPreferences file "duo_account_manage".
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.content.SharedPreferences;

public class DuoVstcSharedPreferenceUtil {
    private final static String PRENAME = "duo_account_manage";
    /**
     * Reassigned from the given context on every call, so it only holds the handle from the last
     * call.
     */
    private static SharedPreferences prefer;

    public static boolean saveAccName(Context context, String key, String value) {
        boolean result = false;
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        System.out.println("保存： " + key + " " + value);
        // commit writes synchronously and returns whether the write succeeded, and saveAccName
        // returns that result as is.
        result = editor.commit();
        return result;
    }

    public static String getAccName(Context context, String key, String defaultValue) {
        String result = null;
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        result = prefer.getString(key, defaultValue);
        return result;
    }
}
