/*
 * Builds the JSON request bodies for the voice endpoints. The list and delete bodies start from
 * the shared base JSON, while the token body is built from scratch with the user id and key passed
 * in.
 */
package pnv.pnv2.activity.voicemagt.entity;

import com.alibaba.fastjson.JSONObject;
import com.common.http.HttpUtils;

public class VoiceBody {
    public static String getVoiceToken(String userid, String authkey, String name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userid);
        jsonObject.put("authkey", authkey);
        jsonObject.put("type", "voice");
        // The payload goes in as a JSON string rather than a nested object, so for name a.wav the
        // field holds text like {"name":"a.wav","saveTime":"..."}.
        jsonObject.put("payload", setPayload(name));
        return jsonObject.toString();
    }

    public static String getVoiceList() {
        JSONObject jsonObject = HttpUtils.getBaseJSON();
        jsonObject.put("type", "voice");
        return jsonObject.toString();
    }

    public static String delVoice(String name) {
        JSONObject jsonObject = HttpUtils.getBaseJSON();
        jsonObject.put("name", name);
        return jsonObject.toString();
    }

    public static String setPayload(String name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        // saveTime is the current time in epoch milliseconds, sent as a string.
        jsonObject.put("saveTime", System.currentTimeMillis() + "");
        return jsonObject.toString();
    }


}
