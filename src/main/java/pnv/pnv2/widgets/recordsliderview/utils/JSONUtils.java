/*
 * Reads values from JSON text or objects and builds a one-pair JSON string, turning errors and
 * missing keys into fallback values.
 */
package pnv.pnv2.widgets.recordsliderview.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 取值：取不到时返回 "" / false，不抛异常。
 */
public class JSONUtils {

    public static String getString(String json, String key) {
        try {
            // A null or malformed string ends in the catch and gives "", so callers never see the
            // exception.
            return getString(new JSONObject(json), key);
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static boolean getBool(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    /**
     * @return {"key":"value"}，"/" 不转义（放进摄像机 CGI 参数）
     */
    public static String getJson(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        // With HTML escaping off, characters such as =, <, > and & are written as they are rather
        // than as unicode escapes.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(json);
    }
}
