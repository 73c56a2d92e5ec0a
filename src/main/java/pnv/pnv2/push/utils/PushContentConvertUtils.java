/*
 * Rewrites push JSON text for one event, returning a new JSON string, or the input untouched for
 * every other push.
 */
package pnv.pnv2.push.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送内容转换
 */
public class PushContentConvertUtils {

    /**
     * A face-recognition push names the camera under "did" and carries no code; it is given the
     * camera as "uid", code dz 43 and type 10, as the Google path does. Other pushes pass unchanged.
     */
    public static String faceContentConvert(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if ("face_recognized".equals(json.optString("event"))) {
                // An existing uid is kept; only an empty or missing one is filled from did.
                if (json.optString("uid").isEmpty()) {
                    json.put("uid", json.optString("did"));
                }
                json.put("dz", "43");
                json.put("type", "10");
                return json.toString();
            }
        } catch (JSONException e) {
            // Text that is not a JSON object is logged and then returned as it came.
            e.printStackTrace();
        }
        return content;
    }
}
