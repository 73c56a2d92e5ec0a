/*
 * Keeps four float totals in the private "flow_data" preferences file: Wi-Fi and mobile, each as
 * an all-time and a monthly value. Every public getter and setter maps to one fixed key through
 * get and set. A key never written reads as 0. Writes use apply(), so the next read sees the new
 * value at once while the disk write finishes later. Nothing here adds to or resets a total:
 * callers read the value, add to it and write it back.
 */
package pnv.pnv2.data;

import android.content.Context;
import android.content.SharedPreferences;

/** 视频流量统计 (MB): Wi-Fi and mobile, in all and this month. */
public class SharedFlowData {

    /**
     * Goes through the application context, so every caller reaches the same file whatever Context
     * it passes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("flow_data", Context.MODE_PRIVATE);
    }

    private static float get(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    private static void set(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static float getSharedPreferencewifiFlowData(Context context) {
        return get(context, "wifi");
    }

    public static void setSharedPreferencewifiFlowData(float flow, Context context) {
        set(context, "wifi", flow);
    }

    public static float getSharedPreferencewifiMonthFlowData(Context context) {
        return get(context, "wifi_month");
    }

    public static void setSharedPreferencewifiMonthFlowData(float flow, Context context) {
        set(context, "wifi_month", flow);
    }

    public static float getSharedPreference3gFlowData(Context context) {
        return get(context, "3g");
    }

    public static void setSharedPreference3gFlowData(float flow, Context context) {
        set(context, "3g", flow);
    }

    public static float getSharedPreference3gMonthFlowData(Context context) {
        return get(context, "3g_month");
    }

    public static void setSharedPreference3gMonthFlowData(float flow, Context context) {
        set(context, "3g_month", flow);
    }
}
