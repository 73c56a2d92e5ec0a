/*
 * Persists small app-wide and per-device values in Android SharedPreferences files. Each method
 * opens one named file through getContext(), then reads one key or writes it with a synchronous
 * commit(). Some files have fixed names, such as PRENAME, system_firm and the per-feature files.
 * Others are named by the caller, so each device gets its own file. The model lookups keep the
 * in-memory maps in LocalCameraData in step with the unit_type and lower_type files and check the
 * map before disk. The static field prefer is reassigned on every call, so it only points at
 * whichever file was opened last.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.common.app.BaseCApplication;
import com.common.data.LocalCameraData;

import java.util.Map;

public class MySharedPreferenceUtil {

    /**
     * Scratch reference that every method reassigns before use, so it carries no state from one
     * call to the next. A read never depends on an earlier call having opened the right file.
     * Concurrent callers may overwrite it, but each method uses it only right after assigning it.
     */
    private static SharedPreferences prefer;
    /**
     * File shared by putString/getString, putBoolean, putInt, putLong, savePackName,
     * putRecoverFile and the key-prefix helpers near the end. All of them use one key namespace,
     * so a key written by one method is visible to, and can be overwritten by, any other. Reading
     * a key with a different type getter than the one used to write it throws ClassCastException.
     */
    private static final String PRENAME = "prefer_packa_name";
    public static MySharedPreferenceUtil mysharedpreferenceutil;

    /**
     * 保存UUID
     *
     * @param newsystemVer
     */
    public static void saveUUID(String newsystemVer) {
        // system_firm also holds the per-device versions from saveSystemVer and the push tokens
        // under fixed keys. The fixed key UUID_ONLY lives beside keys chosen by callers, so a
        // device UID spelled the same way would overwrite it.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // commit() writes to disk before returning. Its success flag is discarded here, so a
        // failed write goes unreported.
        prefer.edit().putString("UUID_ONLY", newsystemVer)
                .commit();
    }

    /**
     * 获取UUID
     *
     * @return
     */
    public static String getUUID() {
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // Returns an empty string until saveUUID has stored a value.
        return prefer.getString("UUID_ONLY", "");

    }

    /**
     * 保存数据
     *
     * @param context
     * @param camera_uid
     * @param warnCount
     * @return
     */
    public static boolean savePackName(Context context, String camera_uid,
                                       String warnCount) {
        // Stores warnCount as-is under the key camera_uid. The returned boolean is commit()'s
        // result and is false when the disk write fails.
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putString(camera_uid, warnCount);
        return editor.commit();
    }

    /**
     * 获取
     *
     * @param context
     * @param camera_uid
     * @param initCode
     * @return
     */
    public static String getPackName(Context context, String camera_uid,
                                     String initCode) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        // Returns initCode when the key is absent. The key is read from the same PRENAME namespace
        // as getString and getRecoverFile, so all three see the same value.
        String serviceVersion = prefer.getString(camera_uid, initCode);
        return serviceVersion;
    }

    /**
     * 删除
     *
     * @param context
     * @param camera_uid
     * @return
     */
    public static boolean delPackName(Context context, String camera_uid) {
        // Removes both the bare camera_uid key and camera_uid + "warn" in a single commit. For
        // camera_uid "ABC" that clears "ABC" and "ABCwarn". Removing a key that was never set
        // changes nothing.
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.remove((camera_uid + "warn"));
        editor.remove((camera_uid));
        return editor.commit();
    }

    /**
     * 保存
     *
     * @param context
     * @param dev_name
     * @param DeviceType
     * @param value
     */
    public static void saveDeviceInfoInt(Context context, String dev_name, String DeviceType,
                                         int value) {
        // The file name is dev_name itself, so each device gets its own preferences file. The
        // platform rejects names that contain a path separator with IllegalArgumentException.
        prefer = getContext().getSharedPreferences(dev_name,
                Context.MODE_PRIVATE);
        // Writes an int. A later getString or getBoolean on the same key in this file throws
        // ClassCastException.
        prefer.edit().putInt(DeviceType, value).commit();
    }

    /**
     * 获取
     *
     * @param context
     * @param dev_name
     * @param DeviceType
     * @param initCode
     * @return
     */
    public static int getDeviceInfoInt(Context context, String dev_name, String DeviceType,
                                       int initCode) {
        prefer = getContext().getSharedPreferences(dev_name,
                Context.MODE_PRIVATE);
        // Returns initCode when the key is missing in the dev_name file.
        int version = prefer.getInt(DeviceType, initCode);
        return version;
    }


    /**
     * 存储还原路径
     *
     * @param context
     * @param camera_uid
     * @param warnCount
     * @return
     */
    public static boolean putRecoverFile(Context context, String camera_uid,
                                         String warnCount) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putString(camera_uid, warnCount);
        // Logs the key and value to standard output before the write is committed.
        System.out.println("保存： " + camera_uid + " " + warnCount);
        return editor.commit();
    }

    /**
     * 存储还原路径
     *
     * @param context
     * @param camera_uid
     * @param initCode
     * @return
     */
    public static String getRecoverFile(Context context, String camera_uid,
                                        String initCode) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        // Reads the same PRENAME namespace as getString, so a path stored with putRecoverFile is
        // also visible there and the other way round.
        String serviceVersion = prefer.getString(camera_uid, initCode);
        return serviceVersion;
    }

    /**
     * 存储
     *
     * @param context
     * @param camera_uid
     * @param warnCount
     * @return
     */
    public static boolean putString(Context context, String camera_uid,
                                    String warnCount) {
        // Same write path as savePackName and putRecoverFile, without logging. It returns the
        // commit result.
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putString(camera_uid, warnCount);
        return editor.commit();
    }

    /**
     * 存储
     *
     * @param context
     * @param camera_uid
     * @param initCode
     * @return
     */
    public static String getString(Context context, String camera_uid,
                                   String initCode) {
        // Returns initCode when the key is absent. The key-prefix helpers further down build their
        // keys and read through this method.
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        String serviceVersion = prefer.getString(camera_uid, initCode);
        return serviceVersion;
    }

    /**
     * Stores a boolean in the shared PRENAME file and logs it first. Reading that key back with
     * getString or getInt throws ClassCastException.
     */
    public static boolean putBoolean(Context context, String camera_uid,
                                     boolean warnCount) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putBoolean(camera_uid, warnCount);
        System.out.println("保存： " + camera_uid + " " + warnCount);
        return editor.commit();

    }

    /**
     * Returns initCode only when the key is missing. A key holding a non-boolean throws.
     */
    public static boolean getBoolean(Context context, String camera_uid,
                                     boolean initCode) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        boolean serviceVersion = prefer.getBoolean(camera_uid, initCode);
        return serviceVersion;
    }

    /**
     * Stores a long under the given key in PRENAME, logging key and value, and returns commit()'s
     * result.
     */
    public static boolean putLong(Context context, String camera_uid,
                                  long warnCount) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putLong(camera_uid, warnCount);
        System.out.println("保存： " + camera_uid + " " + warnCount);
        return editor.commit();
    }

    /**
     * Returns initCode for a missing key. A value stored with putInt is a different type and
     * throws here.
     */
    public static long getLong(Context context, String camera_uid,
                               long initCode) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        long serviceVersion = prefer.getLong(camera_uid, initCode);
        return serviceVersion;
    }

    /**
     * Stores an int in PRENAME with a log line. It returns true only when the disk write succeeds.
     */
    public static boolean putInt(Context context, String camera_uid,
                                 int warnCount) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putInt(camera_uid, warnCount);
        System.out.println("保存： " + camera_uid + " " + warnCount);
        return editor.commit();
    }

    /**
     * Returns initCode when the key has never been written with any setter.
     */
    public static int getInt(Context context, String camera_uid,
                             int initCode) {
        prefer = getContext().getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        int serviceVersion = prefer.getInt(camera_uid, initCode);
        return serviceVersion;
    }


    /**
     * 保存开关状态
     *
     * @param context
     * @param DeviceUID
     * @param status
     */
    public static void saveSwitchStatus(Context context, String DeviceUID, boolean status) {
        // DeviceUID serves as both the file name and the key. For DeviceUID "X" the flag is key
        // "X" in file "X", the same file that saveDeviceInfoInt or saveDeviceInformation use when
        // they are given "X" as the file name.
        prefer = getContext().getSharedPreferences(DeviceUID,
                Context.MODE_PRIVATE);
        prefer.edit().putBoolean(DeviceUID, status)
                .commit();

    }

    /**
     * 获取开关状态
     *
     * @param context
     * @param DeviceUID
     * @return
     */
    public static boolean getSwitchStatus(Context context, String DeviceUID) {
        prefer = getContext().getSharedPreferences(DeviceUID,
                Context.MODE_PRIVATE);
        // Reports false for a device whose switch was never saved.
        boolean version = prefer.getBoolean(DeviceUID, false);
        return version;
    }

    /**
     * 保存SystemVer
     *
     * @param context
     * @param DeviceUID
     * @param newsystemVer
     */
    public static void saveSystemVer(Context context, String DeviceUID,
                                     String newsystemVer) {
        // Versions are keyed by DeviceUID in system_firm, next to UUID_ONLY and the token keys.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putString(DeviceUID, newsystemVer)
                .commit();
    }

    /**
     * 获取SystemVer
     *
     * @param context
     * @param DeviceUID
     * @return
     */
    public static String getSystemVer(Context context, String DeviceUID) {
        // The try covers resolving the context as well as the read. Any exception, such as
        // ClassCastException for a non-string value, is printed and turned into "0". That is the
        // same value a missing key gives, so callers cannot tell the two cases apart.
        try {
            prefer = getContext().getSharedPreferences("system_firm",
                    Context.MODE_PRIVATE);
            String newsystemVer = prefer.getString(DeviceUID, "0");
            return newsystemVer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";

    }

    /**
     * 保存UIVer
     *
     * @param DeviceUID
     * @param newsystemVer
     */
    public static void saveUIVer(String DeviceUID, String newsystemVer) {
        // Kept in its own ui_firm file, so a UI version never collides with the system version of
        // the same device.
        prefer = getContext().getSharedPreferences("ui_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putString(DeviceUID, newsystemVer)
                .commit();
    }

    /**
     * 获取UIVer
     *
     * @param DeviceUID
     * @return
     */
    public static String getUIVer(String DeviceUID) {
        // Defaults to "0", matching getSystemVer's default for an unknown device.
        prefer = getContext().getSharedPreferences("ui_firm",
                Context.MODE_PRIVATE);
        String newsystemVer = prefer.getString(DeviceUID, "0");
        return newsystemVer;
    }

    /**
     * 判断是否支持全景连拍功能
     *
     * @param DeviceUID
     * @param isSupport
     */
    public static void saveDual(String DeviceUID, String isSupport) {
        // Stores the flag as a string keyed by DeviceUID in camera_dual.
        prefer = getContext().getSharedPreferences("camera_dual",
                Context.MODE_PRIVATE);
        prefer.edit().putString(DeviceUID, isSupport)
                .commit();
    }

    /**
     * 判断是否支持全景连拍功能
     *
     * @param DeviceUID
     * @return
     */
    public static String getDual(String DeviceUID) {
        prefer = getContext().getSharedPreferences("camera_dual",
                Context.MODE_PRIVATE);
        // Defaults to "-1", which stays distinct from any flag value that was actually saved.
        String isSupport = prefer.getString(DeviceUID, "-1");
        return isSupport;
    }

    /**
     * 保存D1 拍照模式的ssid and password
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveD1Info(Context context, String key, String value) {
        // Any caller-chosen key goes into the takepic_ssid_pwd file, so keys must be unique across
        // everything stored there.
        prefer = getContext().getSharedPreferences("takepic_ssid_pwd",
                Context.MODE_PRIVATE);
        prefer.edit().putString(key, value)
                .commit();
    }

    /**
     * 获取D1 拍照模式的ssid and password
     *
     * @param context
     * @param key
     * @return
     */
    public static String getD1Info(Context context, String key) {
        prefer = getContext().getSharedPreferences("takepic_ssid_pwd",
                Context.MODE_PRIVATE);
        // Returns an empty string when the key was never saved.
        String isSupport = prefer.getString(key, "");
        return isSupport;
    }

    /**
     * 保存XGToken
     *
     * @param context
     * @param token
     */
    public static void saveXGToken(Context context, String token) {
        // Stored under the fixed key xgtoken in system_firm and overwritten on each call.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putString("xgtoken", token)
                .commit();
    }

    /**
     * 获取XGToken
     *
     * @param context
     * @return
     */
    public static String getXGToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // Defaults to "0" rather than an empty string when no token has been saved.
        String token = prefer.getString("xgtoken", "0");
        return token;
    }

    /**
     * 保存GTToken
     *
     * @param context
     * @param token
     */
    public static void saveGTToken(Context context, String token) {
        // Same pattern as saveXGToken, using the fixed key GTtoken.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putString("GTtoken", token)
                .commit();
    }

    /**
     * 获取GTToken
     *
     * @param context
     * @return
     */
    public static String getGTToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // Defaults to "0" when absent.
        String token = prefer.getString("GTtoken", "0");
        return token;
    }

    //小米推送的token
    public static void saveXiaoMiToken(Context context, String token) {
        // Fixed key XiaoMitoken in system_firm. Each push token has its own key, so saving one
        // leaves the others unchanged.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putString("XiaoMitoken", token)
                .commit();
    }

    public static String getXiaoMiToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // Returns "0" when no token has been saved under this key.
        String token = prefer.getString("XiaoMitoken", "0");
        return token;
    }

    //华为推送token
    public static void saveHuaWeiToken(Context context, String token) {
        // Fixed key HuaWeitoken in system_firm.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putString("HuaWeitoken", token)
                .commit();
    }

    public static String getHuaWeiToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // Defaults to "0" when absent.
        String token = prefer.getString("HuaWeitoken", "0");
        return token;
    }

    //google推送token
    public static void saveGoogleToken(Context context, String token) {
        // Fixed key Googletoken in system_firm.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putString("Googletoken", token)
                .commit();
    }

    public static String getGoogleToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // Defaults to "0" when absent.
        String token = prefer.getString("Googletoken", "0");
        return token;
    }

    //保存当前的推送类型
    public static void savePushType(Context context, int token) {
        // The push type is an int under the key PushType. Reading it with a string getter would
        // throw.
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        prefer.edit().putInt("PushType", token)
                .commit();
    }

    //获取保存的推送类型
    public static int getPushType(Context context) {
        prefer = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        // Returns 0 until savePushType has run.
        int token = prefer.getInt("PushType", 0);
        return token;
    }

    /**
     * 判断是否第一次登陆
     *
     * @param context
     * @param isFirst
     */
    public static void saveDoorFirst(Context context, boolean isFirst) {
        // Uses the door_number file, whose name matches the DOOR_NUMBER constant declared below,
        // with the single key isFirst.
        prefer = getContext().getSharedPreferences("door_number",
                Context.MODE_PRIVATE);
        prefer.edit().putBoolean("isFirst", isFirst)
                .commit();

    }

    /**
     * 判断是否第一次登陆
     *
     * @param context
     * @return
     */
    public static boolean getDoorFirst(Context context) {
        prefer = getContext().getSharedPreferences("door_number",
                Context.MODE_PRIVATE);
        // Returns false until saveDoorFirst(…, true) has been called.
        boolean isAlarmFirst = prefer.getBoolean("isFirst", false);
        return isAlarmFirst;
    }


    /**
     * 保存报警开关的状态
     *
     * @param context
     * @param uid
     */
    public static void saveAlarmStatue(Context context, String uid, int statue) {
        // Statuses are ints keyed by uid in alarm_certen.
        prefer = getContext().getSharedPreferences("alarm_certen",
                Context.MODE_PRIVATE);
        prefer.edit().putInt(uid, statue)
                .commit();
    }

    /**
     * 获取报警开关的状态
     *
     * @param context
     * @param uid
     * @return
     */
    public static int getAlarmStatue(Context context, String uid) {
        prefer = getContext().getSharedPreferences("alarm_certen",
                Context.MODE_PRIVATE);
        // Returns 0 for a uid with no saved status.
        int statue = prefer.getInt(uid, 0);
        return statue;
    }

    /**
     * 保存刷新设备时间的轮询次数
     *
     * @param context
     * @param value
     */
    public static void saveRefreshDeviceTime(Context context, String value) {
        // Holds one value under the key time. It is stored as a string, not an int.
        prefer = getContext().getSharedPreferences("refresh_device",
                Context.MODE_PRIVATE);
        prefer.edit().putString("time", value)
                .commit();
    }

    /**
     * 获取刷新设备时间轮询次数
     *
     * @param context
     * @return
     */
    public static String getRefreshDeviceTime(Context context) {
        prefer = getContext().getSharedPreferences("refresh_device",
                Context.MODE_PRIVATE);
        // Returns the string "0" when nothing is stored, and callers must parse it themselves.
        String value = prefer.getString("time", "0");
        return value;
    }

    /**
     * 保存是否支持报警配置
     *
     * @param context
     * @param uid
     * @param value
     */
    public static void saveAlarmSupport(Context context, String uid, String value) {
        // Support flags are strings keyed by uid in support_alarm_center.
        prefer = getContext().getSharedPreferences("support_alarm_center",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, value)
                .commit();
    }

    /**
     * 获取是否支持报警配置
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getAlarmSupport(Context context, String uid) {
        prefer = getContext().getSharedPreferences("support_alarm_center",
                Context.MODE_PRIVATE);
        // Returns "-1" for a uid that was never saved, keeping unknown apart from any saved
        // answer.
        String Support = prefer.getString(uid, "-1");
        return Support;
    }


    /**
     * 保存是否支持隐私模式
     *
     * @param context
     * @param uid
     * @param Support
     */
    public static void savePrivacySupport(Context context, String uid, boolean Support) {
        // Stores a boolean per uid in support_privacy.
        prefer = getContext().getSharedPreferences("support_privacy",
                Context.MODE_PRIVATE);
        prefer.edit().putBoolean(uid, Support)
                .commit();
    }

    /**
     * 获取是否支持隐私模式
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean getPrivacySupport(Context context, String uid) {
        prefer = getContext().getSharedPreferences("support_privacy",
                Context.MODE_PRIVATE);
        // Treats a uid with nothing saved as unsupported, returning false.
        boolean Support = prefer.getBoolean(uid, false);
        return Support;
    }


    /**
     * 保存是否支持801的那种隐私
     *
     * @param context
     * @param uid
     * @param status
     */
    public static void savePrivacyWatchSupport(Context context, String uid, int status) {
        // Stores an int status per uid in its own file, separate from the boolean privacy flag.
        prefer = getContext().getSharedPreferences("support_privacy_watch",
                Context.MODE_PRIVATE);
        prefer.edit().putInt(uid, status)
                .commit();
    }

    /**
     * 获取是否支持801的那种隐私
     *
     * @param context
     * @param uid
     * @return
     */
    public static int getPrivacyWatchSupport(Context context, String uid) {
        prefer = getContext().getSharedPreferences("support_privacy_watch",
                Context.MODE_PRIVATE);
        // Returns 0 for a uid with no saved status.
        int status = prefer.getInt(uid, 0);
        return status;
    }


    /**
     * 保存激活时间
     *
     * @param context
     * @param uid
     * @param time
     */
    public static void saveActivationTime(Context context, String uid, String time) {
        // The time is stored as an opaque string keyed by uid. No parsing or checking happens
        // here.
        prefer = getContext().getSharedPreferences("activation_time",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, time)
                .commit();
    }

    /**
     * 获取激活时间
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getActivationTime(Context context, String uid) {
        prefer = getContext().getSharedPreferences("activation_time",
                Context.MODE_PRIVATE);
        // Returns "-1" when no activation time is stored.
        String time = prefer.getString(uid, "-1");
        return time;
    }


    /**
     * 保存设备的标记，暂时是用来给D1摄像机拍照功能的
     *
     * @param context
     * @param uid
     * @param mark
     */
    public static void saveDeviceMark(Context context, String uid, String mark) {
        // Marks are strings keyed by uid in device_mark.
        prefer = getContext().getSharedPreferences("device_mark",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, mark)
                .commit();
    }

    /**
     * 获得设备的标记，暂时是用来给D1摄像机拍照功能的
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getDeviceMark(Context context, String uid) {
        prefer = getContext().getSharedPreferences("device_mark",
                Context.MODE_PRIVATE);
        // Returns "-1" for an unmarked device.
        String mark = prefer.getString(uid, "-1");
        return mark;
    }

    /**
     * 保存reboot是大重启还是小重启
     *
     * @param context
     * @param uid
     * @param type
     */
    public static void saveReboot(Context context, String uid, String type) {
        // The reboot type is a string keyed by uid in reboot_type.
        prefer = getContext().getSharedPreferences("reboot_type",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, type)
                .commit();
    }

    /**
     * 获得reboot是大重启还是小重启
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getReboot(Context context, String uid) {
        prefer = getContext().getSharedPreferences("reboot_type",
                Context.MODE_PRIVATE);
        // Returns an empty string when no type is saved.
        String mark = prefer.getString(uid, "");
        return mark;
    }

    /**
     * 服务器获取摄像机的类型
     *
     * @param context
     * @param uid
     * @param type
     */
    public static void saveModel(Context context, String uid, String type) {
        // Writes the model to unit_type on disk first, then refreshes the getModel_Map entry, so
        // the next getModel returns the new value from memory without touching disk.
        prefer = getContext().getSharedPreferences("unit_type",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, type)
                .commit();
        // Drops any existing entry before the put, so the map afterwards holds exactly type for
        // uid.
        if (LocalCameraData.getModel_Map.containsKey(uid)) {
            LocalCameraData.getModel_Map.remove(uid);
        }
        LocalCameraData.getModel_Map.put(uid, type);
    }

    /**
     * 服务器获取摄像机的类型
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getModel(Context context, String uid) {
        // A null uid gives a single space, not an empty string. Callers comparing against "" will
        // not match this case.
        if (uid == null) {
            return " ";
        }
        // A cached entry wins even when it is an empty string stored by an earlier miss. For
        // example, getModel("A") with nothing on disk caches "". Later calls return "" without
        // re-reading disk until saveModel or removeModel changes the map.
        if (LocalCameraData.getModel_Map.containsKey(uid)) {
            return LocalCameraData.getModel_Map.get(uid);
        } else {
            // A single space is the result when no context can be found or the read throws.
            String model = " ";
            if (getContext() != null) {
                try {
                    prefer = getContext().getSharedPreferences("unit_type",
                            Context.MODE_PRIVATE);
                    // getString with an empty default returns null only when null itself is
                    // stored. That case yields a single space.
                    if (prefer.getString(uid, "") == null) {
                        return " ";
                    } else {
                        model = prefer.getString(uid, "");
                    }
                } catch (Exception e) {
                    return model;
                }
            } else {
                return model;
            }

            // Caches whatever was read, including an empty string. Any exception from the map is
            // ignored, and the value is still returned.
            try {
                LocalCameraData.getModel_Map.put(uid, model);
            } catch (Exception e) {
            }
            return model;
        }


    }

    /**
     * 删除缓存摄像机的类型
     *
     * @param uid
     */
    public static void removeModel(String uid) {
        // Clears only the in-memory entry. The unit_type file keeps its value, so the next
        // getModel reloads it from disk.
        if (LocalCameraData.getModel_Map.containsKey(uid)) {
            LocalCameraData.getModel_Map.remove(uid);
        }
    }

    /**
     * 服务器获取低功耗摄像机的类型
     *
     * @param context
     * @param uid
     * @param type
     */
    public static void saveLowerPowerModel(Context context, String uid, String type) {

        // Same write-through scheme as saveModel, using the lower_type file and the
        // getModel_Map_4G map.
        prefer = getContext().getSharedPreferences("lower_type",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, type).commit();
        if (LocalCameraData.getModel_Map_4G.containsKey(uid)) {
            LocalCameraData.getModel_Map_4G.remove(uid);
        }
        LocalCameraData.getModel_Map_4G.put(uid, type);
    }

    /**
     * 服务器获取低功耗摄像机的类型
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getLowerPowerModel(Context context, String uid) {
        // A null uid yields an empty string here, while getModel returns a single space for the
        // same case.
        if (uid == null) {
            return "";
        } else {
            String model = "";
            if (LocalCameraData.getModel_Map_4G.containsKey(uid)) {
                model = LocalCameraData.getModel_Map_4G.get(uid);
            }
            // Unlike getModel, the cache is trusted only for values longer than one character. A
            // cached null, "" or one-character value such as "A" makes the method read lower_type
            // again.
            if (model == null || model.isEmpty() || model.length() <= 1) {
                // With no context the method skips disk and returns the short cached value, or "",
                // unchanged.
                if (getContext() != null) {
                    try {
                        prefer = getContext().getSharedPreferences("lower_type",
                                Context.MODE_PRIVATE);
                        // Returns the cached value when the stored value is null.
                        if (prefer.getString(uid, "") == null) {
                            return model;
                        }
                        model = prefer.getString(uid, "");
                    } catch (Exception e) {
                        return model;
                    }
                    try {
                        // Caches the disk value even when it is short. The length check above then
                        // makes the next call read disk again.
                        LocalCameraData.getModel_Map_4G.put(uid, model);
                    } catch (Exception e) {
                    }
                }

            }
            return model;
        }

    }

    /**
     * 删除低功耗摄像机的类型缓存
     *
     * @param uid
     */
    public static void removeModel4G(String uid) {
        // Drops only the in-memory entry. The next getLowerPowerModel reloads the value from
        // lower_type.
        if (LocalCameraData.getModel_Map_4G.containsKey(uid)) {
            LocalCameraData.getModel_Map_4G.remove(uid);
        }
    }

    /**
     * 服务器保持接口数据本地
     *
     * @param context
     * @param uid
     * @param type
     */
    public static void saveMobileNum(Context context, String uid, String type) {
        // Stores the value as a string keyed by uid in mobile_num.
        prefer = getContext().getSharedPreferences("mobile_num",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, type)
                .commit();
    }

    /**
     * 服务器取接口数据本地
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getMobileNum(Context context, String uid) {
        // A null uid returns a single space without opening the file. A missing key returns an
        // empty string.
        if (uid == null) {
            return " ";
        }
        prefer = getContext().getSharedPreferences("mobile_num",
                Context.MODE_PRIVATE);
        String type = prefer.getString(uid, "");
        return type;
    }

    /**
     * 服务器保持接口数据本地
     *
     * @param context
     * @param uid
     * @param cno
     */
    public static void saveMobilecNo(Context context, String uid, String cno) {
        // Stores the cno string keyed by uid in mobile_cno.
        prefer = getContext().getSharedPreferences("mobile_cno",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, cno)
                .commit();
    }

    /**
     * 服务器取接口数据本地
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getMobilecNo(Context context, String uid) {
        // Null uid gives a single space, and an absent uid gives "".
        if (uid == null) {
            return " ";
        }
        prefer = getContext().getSharedPreferences("mobile_cno",
                Context.MODE_PRIVATE);
        String cno = prefer.getString(uid, "");
        return cno;
    }

    /**
     * 服务器保持接口数据本地
     *
     * @param context
     * @param uid
     * @param operator
     */
    public static void saveMobileOperator(Context context, String uid, String operator) {
        // Stores the operator string keyed by uid in mobile_operator.
        prefer = getContext().getSharedPreferences("mobile_operator",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, operator)
                .commit();
    }

    /**
     * 服务器取接口数据本地
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getMobileOperator(Context context, String uid) {
        // Null uid gives a single space, and an absent uid gives "".
        if (uid == null) {
            return " ";
        }
        prefer = getContext().getSharedPreferences("mobile_operator",
                Context.MODE_PRIVATE);
        String operator = prefer.getString(uid, "");
        return operator;
    }

    /**
     * 服务器保持接口数据本地
     *
     * @param context
     * @param uid
     * @param cstate
     */
    public static void saveMobileCstate(Context context, String uid, String cstate) {
        // The file name here is upper case, unlike the other mobile_* files. Readers must use
        // exactly this name.
        prefer = getContext().getSharedPreferences("MOBILE_CSTATE",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, cstate)
                .commit();
    }

    /**
     * 服务器取接口数据本地
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getMobileCstate(Context context, String uid) {
        // Null uid gives a single space, and an absent uid gives "".
        if (uid == null) {
            return " ";
        }
        prefer = getContext().getSharedPreferences("MOBILE_CSTATE",
                Context.MODE_PRIVATE);
        String cstate = prefer.getString(uid, "");
        return cstate;
    }

	/*
     * 服务器保持接口数据本地
	 */

    public static void saveMobileFlow(Context context, String uid, int flow) {
        // Flow is stored as an int per uid. getMobileFlow reads it from the same file name.
        prefer = getContext().getSharedPreferences("molibe_flow",
                Context.MODE_PRIVATE);
        prefer.edit().putInt(uid, flow)
                .commit();
    }

	/*
     * 服务器取接口数据本地
	 */

    public static int getMobileFlow(Context context, String uid) {
        // Starts at -1, which the method also returns for a missing key and for any exception.
        int flow = -1;
        try {
            // Opens the file through the context argument rather than getContext(). A null context
            // throws inside the try and comes back as -1.
            prefer = context.getSharedPreferences("molibe_flow",
                    Context.MODE_PRIVATE);
            flow = prefer.getInt(uid, -1);
        } catch (Exception e) {
            e.printStackTrace();
            flow = -1;
        }
        return flow;
    }


    /**
     * 服务器保持接口数据本地
     *
     * @param context
     * @param uid
     * @param type
     */
    public static void saveRecoder(Context context, String uid, String type) {
        // Stores a string type per uid in recoder_type.
        prefer = getContext().getSharedPreferences("recoder_type",
                Context.MODE_PRIVATE);
        prefer.edit().putString(uid, type)
                .commit();
    }

    /**
     * 服务器取接口数据本地
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getRecoder(Context context, String uid) {
        prefer = getContext().getSharedPreferences("recoder_type",
                Context.MODE_PRIVATE);
        // Returns an empty string for a uid with nothing saved.
        String type = prefer.getString(uid, "");
        return type;
    }


    /**
     * 设置是否推送到自己的服务器
     *
     * @param context
     * @param uid
     * @param ispush
     */
    public static void saveIsPush2Server(Context context, String uid, boolean ispush) {
        // Stores a per-uid boolean in push2server, overwritten on each call.
        prefer = getContext().getSharedPreferences("push2server",
                Context.MODE_PRIVATE);
        prefer.edit().putBoolean(uid, ispush).commit();
    }

    /**
     * 获取是否推送到自己的服务器
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean isPush2Server(Context context, String uid) {
        prefer = getContext().getSharedPreferences("push2server",
                Context.MODE_PRIVATE);
        // A uid with nothing saved reports false.
        return prefer.getBoolean(uid, false);
    }

    /**
     * 保存告警的删除标记
     *
     * @param context
     * @param uid
     * @param data
     */
    public static void saveIsPush2ServerDelete(Context context, String uid, boolean data) {
        // The boolean value is stored but isPush2ServerDelete ignores it. Only the key's presence
        // counts there.
        prefer = getContext().getSharedPreferences("push2server_delete",
                Context.MODE_PRIVATE);
        prefer.edit().putBoolean(uid, data).commit();

    }

    /**
     * 判断这个告警是否存在（删除）
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean isPush2ServerDelete(Context context, String uid) {
        prefer = getContext().getSharedPreferences("push2server_delete",
                Context.MODE_PRIVATE);
        // Uses contains, so a uid saved with false still counts as present. Only
        // deleteIsPush2ServerDelete or clearIsPush2ServerDelete make this return false.
        return prefer.contains(uid);

    }

    /**
     * 获得所有存储的告警信息
     *
     * @param context
     * @return
     */
    public static Map getAllIsPush2ServerDelete(Context context) {
        prefer = getContext().getSharedPreferences("push2server_delete",
                Context.MODE_PRIVATE);
        // getAll returns every uid with its stored boolean as a raw Map. The platform requires
        // callers not to modify the returned map.
        return prefer.getAll();

    }

    /**
     * 从本地告警中去除这个uid
     *
     * @param context
     * @param uid
     */
    public static void deleteIsPush2ServerDelete(Context context, String uid) {
        prefer = getContext().getSharedPreferences("push2server_delete",
                Context.MODE_PRIVATE);
        // Removes one uid, after which isPush2ServerDelete for it returns false.
        prefer.edit().remove(uid).commit();

    }

    /**
     * Empties push2server_delete in one commit. Other files are untouched.
     */
    public static void clearIsPush2ServerDelete(Context mContext) {
        prefer = getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        Editor edit = prefer.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Stores a boolean status under a caller-chosen key in the pushstatus file.
     */
    public static void putPushStatus(Context context, String key, boolean status) {
        prefer = getContext().getSharedPreferences("pushstatus", Context.MODE_PRIVATE);
        prefer.edit().putBoolean(key, status).commit();
    }

    public static boolean getPushStatus(Context context, String key) {
        prefer = getContext().getSharedPreferences("pushstatus", Context.MODE_PRIVATE);
        // Returns false for a key that was never saved.
        return prefer.getBoolean(key, false);
    }

    /**
     * 保存服务器的p2pstring
     *
     * @param context
     * @param uid
     * @param p2pstring
     */
    public static void saveP2PSrring(Context context, String uid, String p2pstring) {
        // Stores the string keyed by uid in p2pString_sever, replacing any earlier value.
        prefer = getContext().getSharedPreferences("p2pString_sever", Context.MODE_PRIVATE);
        prefer.edit().putString(uid, p2pstring).commit();
    }

    /**
     * 获取服务器的p2pstring
     *
     * @param context
     * @param uid
     * @return
     */
    public static String getP2PSrring(Context context, String uid) {
        prefer = getContext().getSharedPreferences("p2pString_sever", Context.MODE_PRIVATE);

        // Returns an empty string when nothing is stored for uid.
        return prefer.getString(uid, "");
    }

    /**
     * 保存设备信息
     *
     */
    public static void saveDeviceInformation(Context context, String deviceSecond, String deviceKey, String deviceValue) {
        // deviceSecond names the file and deviceKey the key. Every deviceSecond therefore creates
        // its own preferences file, and it must not contain a path separator.
        prefer = getContext().getSharedPreferences(deviceSecond, Context.MODE_PRIVATE);
        prefer.edit().putString(deviceKey, deviceValue).commit();
    }

    /**
     * Removes one key from the deviceSecond file and leaves its other keys.
     */
    public static void removeDeviceInformation(Context context, String deviceSecond, String deviceKey)
    {
        prefer = getContext().getSharedPreferences(deviceSecond, Context.MODE_PRIVATE);
        prefer.edit().remove(deviceKey).commit();
    }

    public static String getDeviceInformation(Context context, String deviceSecond, String deviceKey) {
        prefer = getContext().getSharedPreferences(deviceSecond, Context.MODE_PRIVATE);

        // Returns an empty string when the key is absent. A key written by the boolean or long
        // variants throws ClassCastException here.
        return prefer.getString(deviceKey, "");
    }

    /**
     * Boolean variant of saveDeviceInformation, writing into the same deviceSecond file.
     */
    public static void saveDeviceInformationBoloean(Context context, String deviceSecond, String deviceKey, boolean deviceValue) {
        prefer = getContext().getSharedPreferences(deviceSecond, Context.MODE_PRIVATE);
        prefer.edit().putBoolean(deviceKey, deviceValue).commit();
    }

    public static boolean getDeviceInformationBoloean(Context context, String deviceSecond, String deviceKey) {
        prefer = getContext().getSharedPreferences(deviceSecond, Context.MODE_PRIVATE);

        // Returns false when the key is missing.
        return prefer.getBoolean(deviceKey, false);
    }

    /**
     * Long variant, also writing into the deviceSecond file.
     */
    public static void saveDeviceInformationLong(Context context, String deviceSecond, String deviceKey, long deviceValue) {
        prefer = getContext().getSharedPreferences(deviceSecond, Context.MODE_PRIVATE);
        prefer.edit().putLong(deviceKey, deviceValue).commit();
    }

    public static long getDeviceInformationLong(Context context, String deviceSecond, String deviceKey) {
        prefer = getContext().getSharedPreferences(deviceSecond, Context.MODE_PRIVATE);

        // Returns 0L when the key is missing.
        return prefer.getLong(deviceKey, 0L);
    }

    /**
     * Stores the action string keyed by deviceKey in mqtt_push_info.
     */
    public static void saveMqttPushInformation(Context context, String deviceKey, String action) {
        prefer = getContext().getSharedPreferences("mqtt_push_info", Context.MODE_PRIVATE);
        prefer.edit().putString(deviceKey, action).commit();
    }

    public static String getMqttPushInformation(Context context, String path) {
        prefer = getContext().getSharedPreferences("mqtt_push_info", Context.MODE_PRIVATE);

        // The path argument is the key that saveMqttPushInformation stored as deviceKey. Returns
        // "" when it is absent.
        return prefer.getString(path, "");
    }


    /**
     * 开放出来的接口，存储登陆的方式
     * @param context
     * @param loginType
     */
    public static void saveLoginType(Context context,String loginType){
        // The file and the key are both named login_type. The chained commit() result is
        // discarded.
        getContext().getSharedPreferences("login_type",Context.MODE_PRIVATE).edit().putString("login_type",loginType).commit();

    }

    /**
     * 获取登陆的方式
     * @param context
     * @return
     */
    public static String getLoginType(Context context){
        // Returns an empty string until a login type has been saved.
        return getContext().getSharedPreferences("login_type",Context.MODE_PRIVATE).getString("login_type","");

    }

    /**
     * 保存是否记住密码
     * @param mContext
     * @param remember
     */
    public static void saveLoginPwdRemember(Context mContext,boolean remember){
        // Stores the flag in its own login_pwd_remember file, under a key of the same name.
        getContext().getSharedPreferences("login_pwd_remember",Context.MODE_PRIVATE).edit().putBoolean("login_pwd_remember",remember).commit();

    }

    /**
     * 获取是否记住密码
     * @param mContext
     * @return
     */
    public static boolean getLoginPwdRemember(Context mContext){
        // Defaults to true, so remembering stays on until false is explicitly saved.
        return getContext().getSharedPreferences("login_pwd_remember",Context.MODE_PRIVATE).getBoolean("login_pwd_remember",true);

    }

    /** 获取红点消息记录
     * @param mcontext
     * @return
     */
    public static String getRedPointString(Context mcontext)
    {
        // Two reads from PRENAME. First the current userid is read, then the record under userid +
        // "RedPointString". With userid "42" the key is "42RedPointString". With no userid saved
        // the key is just "RedPointString".
        String userId = MySharedPreferenceUtil.getString(getContext(),"userid","");
        return MySharedPreferenceUtil.getString(getContext(),userId+"RedPointString","");

    }
    /** 存储红点消息记录，key为当前用户的userid
     * @param mContext
     * @param value
     */
    public static void setRedPointString(Context mContext,String value){
        // Builds the same per-user key as getRedPointString, so a save and a read agree only while
        // the stored userid is unchanged.
        String userId = MySharedPreferenceUtil.getString(getContext(),"userid","");
        MySharedPreferenceUtil.putString(getContext(),userId+"RedPointString",value);

    }

    /**通话页面自动唤醒设置项, 每个devicedId下都存这个提示是为了重新绑定设备的时候也能设置有效
     * @param mContext
     * @param value
     */
    public static void saveAutoWakeUpBoloean(Context mContext,String deviceId,boolean value) {
        // The key is "device_set_up_flag_" + deviceId in PRENAME, and putBoolean logs the write.
        // Because the key depends only on deviceId, the flag outlives removing and rebinding the
        // device.
        MySharedPreferenceUtil.putBoolean(getContext(), "device_set_up_flag_"+deviceId, value);
    }

    /**通话页面自动唤醒设置项，获取唤醒提示标志位,默认就是显示提示
     * @param mContext
     * @return
     */
    public static boolean getAutoWakeUpBoloean(Context mContext,String deviceId)
    {
        // Returns true for a device that was never set, so the prompt shows by default.
        return MySharedPreferenceUtil.getBoolean(getContext(),"device_set_up_flag_"+deviceId,true);
    }

    /**
     * 设备是否支持低功耗
     * @param mContext
     * @param type
     * @param value
     */
    public static void saveSupportLowPower(Context mContext,String type,String value)
    {
        // The type is upper-cased with the default locale before the suffix is added, so "ab12"
        // and "AB12" share the key "AB12_SUPPORT_LOW_POWER". A null type throws
        // NullPointerException.
        MySharedPreferenceUtil.putString(getContext(), type.toUpperCase()+"_SUPPORT_LOW_POWER", value);
    }

    /**
     * 获取设备是否支持低功耗
     * @param mContext
     * @param type
     * @return
     */
    public static String getSupportLowPower(Context mContext,String type)
    {
        // Returns "0" when the type has no saved value.
        return MySharedPreferenceUtil.getString(getContext(), type.toUpperCase()+"_SUPPORT_LOW_POWER", "0");
    }

    /**保存设备支持低功率模式 3,双模  2,lte模式  1,wifi模式
     * @param mContext
     * @param type
     * @param value
     */
    public static void saveSupportLowPowerMode(Context mContext,String type,String value)
    {
        // Same upper-case prefix scheme, with a different suffix so the mode never overwrites the
        // support flag.
        MySharedPreferenceUtil.putString(getContext(), type.toUpperCase()+"_SUPPORT_LOW_POWER_MODE", value);
    }

    /**获取设备支持低功率模式 3,双模  2,lte模式  1,wifi模式
     * @param mContext
     * @param type
     * @return
     */
    public static String getSupportLowPowerMode(Context mContext,String type)
    {
        // The comment above lists the values 1, 2 and 3. An unsaved type returns "0", which is
        // none of them.
        return MySharedPreferenceUtil.getString(getContext(), type.toUpperCase()+"_SUPPORT_LOW_POWER_MODE", "0");
    }

    /**
     * 保存电池电量
     * @param mContext
     * @param type
     * @param value
     */
    public static void saveBatteryRate(Context mContext,String type,String value)
    {
        // The battery value is a string under the upper-cased type plus a fixed suffix in PRENAME.
        MySharedPreferenceUtil.putString(getContext(), type.toUpperCase()+"_BMW_BATTERYRATE", value);
    }

    /**
     * 获取电池电量
     * @param mContext
     * @param type
     * @return
     */
    public static String getBatteryRate(Context mContext,String type)
    {
        // Returns "0" when no rate has been saved for the type.
        return MySharedPreferenceUtil.getString(getContext(), type.toUpperCase()+"_BMW_BATTERYRATE", "0");
    }

    /**
     * 保存是否在充电
     * @param mContext
     * @param type
     * @param value
     */
    public static void saveIsCharge(Context mContext,String type,String value)
    {
        // Charging state is a string under its own suffix, separate from saveDvMode's key.
        MySharedPreferenceUtil.putString(getContext(), type.toUpperCase()+"_BMW_ISCHARGE", value);
    }

    /**
     * 获取是否在充电
     * @param mContext
     * @param type
     * @return
     */
    public static String getIsCharge(Context mContext,String type)
    {
        // Returns "0" when nothing is saved.
        return MySharedPreferenceUtil.getString(getContext(), type.toUpperCase()+"_BMW_ISCHARGE", "0");
    }

    /**
     * 存门铃是否在低功耗模式下
     * @param mContext
     * @param type
     * @param value
     */
    public static void saveDvMode(Context mContext,String type,String value)
    {
        // Written under a suffix that differs from saveIsCharge's, so canShowDvMode never sees
        // values from saveIsCharge.
        MySharedPreferenceUtil.putString(getContext(), type.toUpperCase()+"_LOWPOWER_ISCHARGE", value);
    }

    /**
     * 获取门铃是否在低功耗模式下
     * @param mContext
     * @param type
     * @return
     */
    public static boolean canShowDvMode(Context mContext,String type)
    {
        // Defaults to "2" when nothing is saved, which the check below treats as true.
        String isCharge = MySharedPreferenceUtil.getString(getContext(), type.toUpperCase()+"_LOWPOWER_ISCHARGE", "2");
        // Only "0" or an empty string give false, and every other value gives true. For example,
        // "1" gives true, a type never saved gives true through the "2" default, and "0" gives
        // false.
        return !isCharge.equals("0")&&!isCharge.equals("");
    }

    /**
     * Prefix joined directly to the user id. User id "42" gives the PRENAME key "AVATAR42".
     */
    private static final String AVATAR = "AVATAR";

    /**
     * 保存用户的头像
     * @param userId
     * @param avatar
     */
    public static void putAvatar(String userId,String avatar){
        // Goes through putString, so the avatar shares the PRENAME namespace with everything else
        // stored there.
        MySharedPreferenceUtil.putString(getContext(),AVATAR+userId,avatar);
    }

    /**
     * 获取用户的头像
     * @param userId
     * @return
     */
    public static String getAvatar(String userId){
        // Returns an empty string when no avatar is stored for the user.
        return MySharedPreferenceUtil.getString(getContext(),AVATAR+userId, "");
    }

    private static final String DOOR_NUMBER = "door_number";
    /**
     * Optional override for the context that getContext() returns. While it is null, every lookup
     * falls back to the application object.
     */
    private static Context appContext;
    
    /**
     * This static field keeps whatever Context is passed for the life of the process. The override
     * takes effect on the next call to any method that goes through getContext().
     */
    public static void setAppContext(Context appContext) {
		MySharedPreferenceUtil.appContext = appContext;
	}
    /**
     * Every method except getMobileFlow opens its files through this. It prefers the context set
     * with setAppContext and otherwise asks BaseCApplication for its application context.
     */
    private static Context getContext(){
		return (appContext != null) ? appContext : BaseCApplication.getApp().getApplicationContext();
	}

}
