/*
 * Shared static helpers for the dual-authentication flow. One group drives the native layer
 * through NativeCaller: it starts, stops and restarts P2P sessions, hands a password and token to
 * a device, and registers and wakes low-power cameras. Another group posts JSON to the server
 * through VscamApi and reports back through the small callback interfaces declared here. These
 * requests build their body from the current login authkey and the stored userid.
 * registerToService links a manager to the service by reflection, so its setter name must match a
 * method on that service.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.common.app.BaseCApplication;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.NetUtils;
import vstc2.net.okhttp.ParamsForm;
import vstc2.utils.EncryptionUtils;
import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/**
 * 双重认证与连接的公共方法：启动/停止/重连 P2P、低功耗唤醒、AP 判断、摄像机信息上传、主用户查询
 */
public class DualauthenticationUtils {
    private static final String UPDATE_URL = "https://api.camera-service.example/device/v2/update";
    private static final String MAIN_USER_URL = "https://api.camera-service.example/device/v2/main";
    private static final String UPDATE_PWD_URL = "https://api.vendor.example/user/update/password";
    private static final String USER_INFO_URL = "https://api.vendor.example/user/info";
    private static final String LOW_POWER_SERVER = "liteos-master.vendor.example";

    public interface callBackGetManagerUserid {
        void CallbackUserid(String mainUserId);
    }

    public interface callBackGetUserName {
        void CallbackUserName(String userName, String userIcon);
    }

    public interface StatusCallBack {
        void success(int code, String result);

        void failed();
    }

    /** 手机连着摄像机热点（IPC*、@IPC*、MC*、@MC*）或没有网络 */
    public static boolean netAp(Context context) {
        // When getAPNType gives -1, the method answers true without reading the WiFi state.
        if (NetUtils.getAPNType(context) == -1) {
            return true;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // Android reports the SSID wrapped in double quotes, so the quotes are stripped before the
        // prefix test. A missing manager, info or SSID yields an empty string, which matches no
        // prefix.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        return ssid.startsWith("IPC") || ssid.startsWith("@IPC") || ssid.startsWith("MC") || ssid.startsWith("@MC");
    }

    public static void startPPPPAll(Context context, String uid, String user, String pwd) {
        LogTools.debug("common", "start ppp did=" + uid);
        // Virtual IDs go through StartVUID with the logged-in userid and ignore user; other IDs
        // use StartPPPP with the given user and password.
        if (VuidUtils.isVuid(uid)) {
            NativeCaller.StartVUID("0", pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), "", 0, uid, 0L);
        } else {
            NativeCaller.StartPPPP(uid, user, pwd, 1, "", 0);
        }
    }

    public static void stopPPPP(String uid) {
        NativeCaller.StopPPPP(uid);
    }

    /** 停止连接；低功耗设备同时不再保持唤醒 */
    public static void stopPPPPAuto(String did) {
        // A null did returns here instead of reaching the native layer.
        if (did == null) {
            return;
        }
        NativeCaller.StopPPPP(did);
    }

    public static void restartPPPPAll(Context context, String did, String pwd) {
        // Any current session for the did is stopped first, and the new one always connects as
        // admin.
        stopPPPPAuto(did);
        startPPPPAll(context, did, "admin", pwd);
    }

    public static void startP2pForPlay(Context context, String uid, String pwd) {
        // Restarts only when GetP2PConnetState is not 1; any other value causes a stop and a fresh
        // start.
        if (NativeCaller.GetP2PConnetState(uid) != 1) {
            restartPPPPAll(context, uid, pwd);
        }
    }

    public static void stopP2pForPlay(String uid) {
        stopPPPPAuto(uid);
    }

    /** AP 模式下密码错误：用给定密码重连 */
    public static void ap_pwdwrong_reConnect(Context context, String did, String pwd) {
        restartPPPPAll(context, did, pwd);
    }

    /** 设备校验令牌失败：重新把密码和令牌交给设备 */
    public static void checkLoginDualauthentication(String did, String pwd) {
        NativeCaller.SetDualAuthenticationParam(did, pwd, getUrlToken(BaseCApplication.getContextBase()));
    }

    /** 设备向服务器校验用的令牌：当前登录的 authkey */
    public static String getUrlToken(Context context) {
        return LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
    }

    public static void initLowServer() {
        // The Mag and Flow low-power services are both pointed at the same server, since each
        // device is later handled by one or the other.
        NativeCaller.MagLowpowerDeviceConnect(LOW_POWER_SERVER);
        NativeCaller.FlowDeviceConnect(LOW_POWER_SERVER);
    }

    /** 首页交来的摄像机：低功耗的（BMW/BMG）记入 LocalCameraData.LowerPowerDevices，好收它的休眠/唤醒/离线 */
    public static void initLowDevices(String did) {
        // putIfAbsent keeps an existing entry's value, and only WiFi or 4G low-power cameras are
        // recorded. Every did is still initialised: BMG ones with Flow, all others with Mag.
        if (LowPowerUtils.isWifiOr4G(did)) {
            LocalCameraData.LowerPowerDevices.putIfAbsent(did, 0);
        }
        if (LowPowerUtils.onlyBMG(did)) {
            NativeCaller.FlowInitDevice(did);
        } else {
            NativeCaller.MagLowpowerInitDevice(did);
        }
    }

    public static void awakenLowDevices(String did, int seconds) {
        // BMG cameras use the Flow calls and all others the Mag calls, the same split as in
        // initLowDevices; seconds goes to the keep-active call.
        if (LowPowerUtils.onlyBMG(did)) {
            NativeCaller.FlowAwakenDevice(did);
            NativeCaller.FlowKeepDeviceActive(did, seconds);
        } else {
            NativeCaller.MagLowpowerAwakenDevice(did);
            NativeCaller.MagLowpowerKeepDeviceActive(did, seconds);
        }
    }

    /** 网络恢复后重新登记并唤醒所有低功耗设备 */
    public static void lowpower_reLowPower_reConnect() {
        // Server setup runs once, then each recorded device is initialised and woken with 30
        // passed as the active period.
        initLowServer();
        for (String did : LocalCameraData.LowerPowerDevices.keySet()) {
            initLowDevices(did);
            awakenLowDevices(did, 30);
        }
    }

    /** 把所有摄像机的安全码（用本机密钥加密的密码）上传 */
    public static void updateCameraInfoForSecurityPwd(StatusCallBack callBack) {
        Context ctx = BaseCApplication.getContextBase();
        String key = MySharedPreferenceUtil.getString(ctx, "save_device_new_pwd_key", "");
        // Each camera with a stored password sends its own update request, so callBack can run
        // once per camera, and never when the list is empty.
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            String did = (String) LocalCameraData.listItems.get(i).get("cameraid");
            String pwd = LocalCameraData.getCameraPwd(did);
            if (did != null && pwd != null) {
                updateInfo(did, "securityPwd", NativeCaller.DeviceEncryptStr(pwd, key), callBack);
            }
        }
    }

    /**
     * 改账号密码时要随新密码一起上传的摄像机：每台 {did, info:{encryptionPwd（摄像机自己的密钥）,
     * securityPwd（本机密钥）}}；没有摄像机时为空
     */
    public static JSONArray modifySecurityPwdAndEnPwd() {
        // Reads save_device_new_pwd_key, the same key that updateCameraInfoForSecurityPwd uses.
        String key = MySharedPreferenceUtil.getString(BaseCApplication.getContextBase(), "save_device_new_pwd_key", "");
        JSONArray array = new JSONArray();
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            String did = (String) LocalCameraData.listItems.get(i).get("cameraid");
            String pwd = LocalCameraData.getCameraPwd(did);
            if (did == null || pwd == null) {
                continue;
            }
            try {
                // encryptionPwd is encrypted with the MD5 of the did and securityPwd with the
                // stored key; a JSONException skips only that camera.
                array.put(new JSONObject().put("did", did).put("info", new JSONObject()
                        .put("encryptionPwd", NativeCaller.DeviceEncryptStr(pwd, EncryptionUtils.MD5(did)))
                        .put("securityPwd", NativeCaller.DeviceEncryptStr(pwd, key))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /** 一次请求改账号密码并更新各摄像机的加密密码；任何应答码都交给 success，只有网络失败走 failed */
    public static void updateCameraInfoForAccountPwdAndSecurityPwd(String userid, String authkey, String password,
                                                                   final StatusCallBack callBack) {
        // The old password comes from the saved login info and travels with the new one in the
        // same request body.
        String oldPwd = LoginData.getUserInfoPwdShare(BaseCApplication.getContextBase(), "userpwd");
        String body = ParamsForm.getModifyUserPwdParams(userid, authkey, oldPwd, password);
        try {
            // If the body is not valid JSON, the exception is printed and the body is sent without
            // the devices array.
            body = new JSONObject(body).put("devices", modifySecurityPwdAndEnPwd()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VscamApi.L().runPost(UPDATE_PWD_URL, body, new ApiCallBack() {
            public void onFailure(String msg) {
                callBack.failed();
            }

            public void onResponse(int code, String json) {
                callBack.success(code, json);
            }
        });
    }

    /** 账号密码改好后：按新密码重算并保存设备密码的对称密钥 */
    public static void reDualauthenticationUpdatePwd(Context context, String userid, String newPwd) {
        // Writes save_device_pwd_key, which is a different preference from the
        // save_device_new_pwd_key read by the encryption helpers above.
        MySharedPreferenceUtil.putString(context, "save_device_pwd_key", NativeCaller.GetDevEncryptKey(userid, newPwd));
    }

    public static void updateCameraInfoForModel(Context context, String did, String model, StatusCallBack callBack) {
        // The model is saved locally before the upload, so it is kept even if the server call
        // fails.
        MySharedPreferenceUtil.saveModel(context, did, model);
        updateInfo(did, "model", model, callBack);
    }

    public static void updateCameraInfoForMobile(Context context, String did, String iccid, Object operator, StatusCallBack callBack) {
        // This makes two separate requests, and only the operator request reports to callBack, so
        // the caller never sees the outcome of the iccid upload. String.valueOf turns a null
        // operator into the text null.
        updateInfo(did, "iccid", iccid, null);
        updateInfo(did, "operator", String.valueOf(operator), callBack);
    }

    /** 上传设备的安全（web）密码，加密后保存 */
    public static void updateCameraInfo_LawsPwd(Context context, String did, String pwd, StatusCallBack callBack) {
        String key = MySharedPreferenceUtil.getString(context, "save_device_new_pwd_key", "");
        updateInfo(did, "lawsPwd", NativeCaller.DeviceEncryptStr(pwd, key), callBack);
    }

    /**
     * Sends one field inside info, and callBack may be null. Only a 200 reaches success; other
     * codes and network failures go to failed.
     */
    private static void updateInfo(String did, String field, String value, final StatusCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            body.put("userid", MySharedPreferenceUtil.getString(BaseCApplication.getContextBase(), "userid", ""));
            body.put("did", did);
            body.put("info", new JSONObject().put(field, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VscamApi.L().runPost(UPDATE_URL, body.toString(), new ApiCallBack() {
            public void onFailure(String msg) {
                if (callBack != null) {
                    callBack.failed();
                }
            }

            public void onResponse(int code, String json) {
                if (callBack == null) {
                    return;
                }
                if (code == 200) {
                    callBack.success(code, json);
                } else {
                    callBack.failed();
                }
            }
        });
    }

    /** 设备已有主用户（添加应答 550）：查出主用户的 userid，查不到回调 "" */
    public static void checkMinorUserAdd(String userid, String nick, String did, String pwd, boolean isMajor,
                                         final callBackGetManagerUserid callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            body.put("userid", userid);
            body.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A network failure, a non-200 answer and a 200 whose JSON lacks userid all give an empty
        // string.
        VscamApi.L().runPost(MAIN_USER_URL, body.toString(), new ApiCallBack() {
            public void onFailure(String msg) {
                callBack.CallbackUserid("");
            }

            public void onResponse(int code, String json) {
                String main = "";
                if (code == 200) {
                    try {
                        main = new JSONObject(json).optString("userid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.CallbackUserid(main);
            }
        });
    }

    /** 用户名和头像；查不到时名字用 userid */
    public static void getUserInfo(final String userid, final callBackGetUserName callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VscamApi.L().runPost(USER_INFO_URL, body.toString(), new ApiCallBack() {
            public void onFailure(String msg) {
                callBack.CallbackUserName(userid, "");
            }

            public void onResponse(int code, String json) {
                // The name falls back to userid on failure, on a non-200 answer or when the name
                // field is missing; the avatar falls back to an empty string.
                String name = userid;
                String avatar = "";
                if (code == 200) {
                    try {
                        JSONObject o = new JSONObject(json);
                        name = o.optString("name", userid);
                        avatar = o.optString("avatar");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.CallbackUserName(name, avatar);
            }
        });
    }

    /**
     * 把管理类登记到 BridgeService（其 ControllerBinder.getBridgeService() 的 setter，如
     * setDualauthenticationScanManager），由它转来 P2P 状态。
     */
    static void registerToService(IBinder binder, String setter, DualauthenticationCallBack callBack) {
        try {
            // Both methods are found by name at run time. The binder needs a public no-argument
            // getBridgeService, and the service needs a public method named by setter that takes a
            // DualauthenticationCallBack. Any failure is only logged, so a wrong name leaves the
            // manager unregistered without an error reaching the caller.
            Object service = binder.getClass().getMethod("getBridgeService").invoke(binder);
            service.getClass().getMethod(setter, DualauthenticationCallBack.class).invoke(service, callBack);
        } catch (Exception e) {
            LogTools.debug("common", "register " + setter + " failed: " + e);
        }
    }
}
