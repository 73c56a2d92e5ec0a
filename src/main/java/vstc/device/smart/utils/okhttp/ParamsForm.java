package vstc.device.smart.utils.okhttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON bodies of the smart-home device requests.
 */
public class ParamsForm {

    /**
     * v1 update: sets one field (key) of the device devMac ("mac#type#ver" or a bare mac) of the
     * given server type.
     */
    public static String getModifyDeviceParams(String authkey, String userid, String type, String devMac,
                                               String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("authkey", authkey);
            json.put("userid", userid);
            json.put("type", type);
            json.put("mac", devMac);
            json.put("key", key);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * v2 update (WS01, WL01): new name of the device did, with its device password.
     */
    public static String getModifyV2DeviceParams(String authkey, String userid, String did, String name,
                                                 String devPwd) {
        JSONObject json = new JSONObject();
        try {
            json.put("authkey", authkey);
            json.put("userid", userid);
            json.put("did", did);
            json.put("name", name);
            json.put("pwd", devPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
