/*
 * Builds each cloud request body as a compact JSON string through the private helpers obj and
 * json, which take alternating keys and values. Every public method only chooses the keys and the
 * nesting, and its result is passed straight to VscamApi's POST methods. Keys are sent exactly as
 * written, mixing styles such as client_uuid and oldPassword, so renaming one changes what the
 * server receives.
 */
package vstc2.net.okhttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 云端接口的 JSON 请求正文。
 * 公共字段：userid、authkey（登录令牌）、did（设备 ID）、type（设备类型，"0" 为摄像机）。
 */
public class ParamsForm {

    /** 按键、值成对组成 JSON 对象 */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            // Walks the arguments in pairs. With kv = {"a", 1, "b"}, the loop runs only for i = 0,
            // because 2 + 1 < 3 fails, so a trailing key without a value is silently dropped.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                // Keys must be Strings or the cast throws. A null value is stored as
                // JSONObject.NULL, because put with a plain null removes the key; this way the
                // field is still sent, as JSON null. Nested JSONObject and JSONArray values are
                // embedded as JSON structures, not as strings.
                o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrows put's checked exception as an unchecked one, so every builder can return a
            // String without declaring it.
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static String json(Object... kv) {
        return obj(kv).toString();
    }

    // ---------------- 账号 ----------------

    public static String getUserBaseInfoParams(String account) {
        return json("account", account);
    }

    /**
     * The password goes into the body exactly as passed; nothing here hashes or encodes it.
     */
    public static String getNormalLoginParams(String userid, String pwd, String clientUuid, String clientModel, String clientName, String language) {
        return json("userid", userid, "password", pwd, "client_uuid", clientUuid,
                "client_model", clientModel, "client_name", clientName, "language", language);
    }

    /** 自动登录：上次的令牌换新令牌 */
    public static String getAutoLoginParams(String userid, String clientUuid, String lastAuthkey, String language) {
        return json("userid", userid, "client_uuid", clientUuid, "authkey", lastAuthkey, "language", language);
    }

    public static String getExitLoginParams(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    public static String removeCheck(String userid) {
        return json("userid", userid);
    }

    public static String getForgetPwdEmailParams(String email, String language) {
        return json("email", email, "language", language);
    }

    /**
     * Both passwords are sent as given, under camel-case keys, unlike the snake-case keys of the
     * login calls.
     */
    public static String getModifyUserPwdParams(String userid, String authkey, String oldPwd, String newPwd) {
        return json("userid", userid, "authkey", authkey, "oldPassword", oldPwd, "newPassword", newPwd);
    }

    public static String getModifyNickNameParams(String userid, String authkey, String realname) {
        return json("userid", userid, "authkey", authkey, "realname", realname);
    }

    /** 给手机号发绑定验证码 */
    public static String getBindTelCodeParams(String userid, String authkey, String tel) {
        return json("userid", userid, "authkey", authkey, "tel", tel);
    }

    public static String getBindTelParams(String userid, String authkey, String code) {
        return json("userid", userid, "authkey", authkey, "code", code);
    }

    /** 上传头像的令牌 */
    public static String getUploadHeadPhotoParams(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    /** 扫码登录：查询二维码 */
    public static String scanTicket(String clientUuid, String ticket) {
        // Carries only the client id and the ticket, with no userid or authkey.
        return json("client_uuid", clientUuid, "ticket", ticket);
    }

    /** 扫码登录：确认绑定 */
    public static String scanTicketBinding(String userid, String authkey, String clientUuid, String ticket) {
        return json("userid", userid, "authkey", authkey, "client_uuid", clientUuid, "ticket", ticket);
    }

    /**
     * appName is sent under the key app.
     */
    public static String MqttInit(String clientUuid, String appName, String clientModel) {
        return json("client_uuid", clientUuid, "app", appName, "client_model", clientModel);
    }

    // ---------------- 推送令牌 ----------------

    private static String pushToken(String authkey, String userid, String oem, String pushType, String token) {
        // The four public push builders differ only in the fixed pushType string they pass here.
        // Their argument order starts with authkey and then userid.
        return json("authkey", authkey, "userid", userid, "oem", oem, "pushType", pushType, "token", token);
    }

    public static String setGooglePushGTTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken(authkey, userid, oem, "google", token);
    }

    public static String setPushGTTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken(authkey, userid, oem, "getui", token);
    }

    public static String setPushXiaoMiTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken(authkey, userid, oem, "xiaomi", token);
    }

    public static String setPushMQTTTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken(authkey, userid, oem, "mqtt", token);
    }

    // ---------------- 设备 ----------------

    public static String getDeviceListsParams(String authkey, String userid) {
        return json("authkey", authkey, "userid", userid);
    }

    /** 用户名下的设备（只带 userid） */
    public static String queryDeviceParams(String userid) {
        return json("userid", userid);
    }

    public static String getAddDeviceParams(String authkey, String userid, String name, String did, String pwd, String type, String model) {
        // name, password and model are nested in an info object, while did and type stay at the
        // top level.
        return json("authkey", authkey, "userid", userid, "did", did, "type", type,
                "info", obj("name", name, "password", pwd, "model", model));
    }

    /** 添加摄像机：密码明文 */
    public static String getAddV2DeviceParamsCommon(String authkey, String userid, String name, String did, String pwd, String type,
                                                    String doubleCheck, String model, String securityPwd) {
        // Same shape as getAddDeviceParams, plus doubleCheck at the top level and securityPwd
        // inside info.
        return json("authkey", authkey, "userid", userid, "did", did, "type", type, "doubleCheck", doubleCheck,
                "info", obj("name", name, "password", pwd, "model", model, "securityPwd", securityPwd));
    }

    /** 添加双重认证摄像机：密码放在 encryptionPwd */
    public static String getAddV2DeviceParamsDual(String authkey, String userid, String name, String did, String pwd, String type,
                                                  String doubleCheck, String model, String encryptionPwd, String securityPwd) {
        // pwd is still sent as password. The only difference from the Common variant is the extra
        // encryptionPwd inside info.
        return json("authkey", authkey, "userid", userid, "did", did, "type", type, "doubleCheck", doubleCheck,
                "info", obj("name", name, "password", pwd, "model", model, "encryptionPwd", encryptionPwd, "securityPwd", securityPwd));
    }

    /** 修改设备的一个字段（如 "name"、"push"） */
    public static String getModifyDeviceParams(String authkey, String userid, String type, String did, String field, String value) {
        // field becomes the only key inside info, so one call changes one attribute. For example,
        // field "name" with value "Door" gives info {"name":"Door"}.
        return json("authkey", authkey, "userid", userid, "type", type, "did", did, "info", obj(field, value));
    }

    public static String getModifyV2DeviceParams(String authkey, String userid, String did, String name, String pwd) {
        // Sends no type and always sends both name and password; a null one goes out as JSON null.
        return json("authkey", authkey, "userid", userid, "did", did, "info", obj("name", name, "password", pwd));
    }

    public static String getdeleteDeviceParams(String authkey, String userid, String type, String did) {
        return json("authkey", authkey, "userid", userid, "type", type, "did", did);
    }

    public static String getdeleteV2DeviceParams(String authkey, String userid, String did) {
        // Same as getdeleteDeviceParams but without type.
        return json("authkey", authkey, "userid", userid, "did", did);
    }

    /** 用分享码添加设备 */
    public static String getDeviceAddShareParams(String userid, String authkey, String code) {
        return json("userid", userid, "authkey", authkey, "code", code);
    }

    /** 设备的 AI 令牌 */
    public static String getDeviceTokenParams1(String userid, String authkey, String type, String did) {
        return json("userid", userid, "authkey", authkey, "type", type, "did", did);
    }

    public static String setAlarmCertenOpenParams(String authkey, String userid, String did, Object alarmcenterId) {
        // alarmcenterId is an Object, so a number keeps its numeric JSON type and a String stays a
        // string.
        return json("authkey", authkey, "userid", userid, "did", did, "alarmcenter_id", alarmcenterId);
    }

    // ---------------- 4G 卡 ----------------

    public static String get4gDeviceFlow(String authkey, String userid, String iccid) {
        return json("authkey", authkey, "userid", userid, "iccid", iccid);
    }

    public static String Add4gDeviceParams(String authkey, String userid, String iccid, Object operator) {
        return json("authkey", authkey, "userid", userid, "iccid", iccid, "operator", operator);
    }

    // ---------------- 云存储 ----------------

    /** 设备的云存储区域：登录令牌（推送播放处存为 licenseKey）作 authkey 发送 */
    public static String getCloudArea(String licenseKey, String uid, String userid) {
        // licenseKey is sent under the key authkey, whereas the two builders below send their key
        // as licenseKey.
        return json("authkey", licenseKey, "uid", uid, "userid", userid);
    }

    /** 某些小时的录像时间表，时段形如 "yyyy-MM-dd:HH" */
    public static String getMapShow(String uid, List<String> times, String licenseKey) {
        // Each entry of times becomes one string element of the JSON array, in list order.
        return json("uid", uid, "times", new JSONArray(times), "licenseKey", licenseKey);
    }

    /** 录像文件地址；应答以 uid + "_" + 日期项 为键 */
    public static String getCloudFileUrl(List<String> dates, String licenseKey, String uid) {
        // dates is turned into an array the same way as times; here uid is the last argument, not
        // the first.
        return json("dates", new JSONArray(dates), "licenseKey", licenseKey, "uid", uid);
    }
}
