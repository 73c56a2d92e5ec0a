/*
 * Wraps Android SharedPreferences in static getters and setters. Each accessor looks up a
 * preference file by name with MODE_PRIVATE, then reads or writes one key. Writes use commit,
 * which persists synchronously; some methods return its result. Most general values live in the
 * prefer_packa_name file, while others use a fixed file per feature or a file name the caller
 * supplies. Every accessor overwrites the static prefer field before use, and no method reads it
 * first, so it only holds the last looked-up file.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.SharedPreferences;

import pnv.pnv2.widgets.recordsliderview.TimeStringUtils;

public class MsgSharedPreferenceUtil {
    public static MsgSharedPreferenceUtil mysharedpreferenceutil;
    /**
     * Shared file for savePackName, putString, putRecoverFile, putBoolean, putLong, putInt, the
     * insert-time pair and their getters, so a key written through one is visible to the others.
     * For example, putString(ctx, "a", "v") followed by getPackName(ctx, "a", null) returns "v".
     * Reading a key with the wrong type's getter throws ClassCastException.
     */
    private final static String PRENAME = "prefer_packa_name";
    /**
     * File holding only the isFirst flag of saveDoorFirst and getDoorFirst, which reads false when
     * unset.
     */
    private final static String DOOR_NUMBER = "door_number";
    private static SharedPreferences prefer;

    public static boolean savePackName(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();// 提交
    }

    public static String getPackName(Context context, String key,
                                     String defValue) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);

        return prefer.getString(key, defValue);
    }

    /**
     * Removes both key and key + "warn" in one commit, e.g. dev1 clears dev1 and dev1warn.
     */
    public static boolean delPackName(Context context, String key) {
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.remove(key + "warn");
        editor.remove(key);
        return editor.commit();// 提交
    }

    public static void saveDeviceInfoInt(Context context, String name, String cmd, int value) {
        // name is the file name, so equal cmd keys under different names never collide. The result
        // of commit is discarded.
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().putInt(cmd, value).commit();
    }

    public static int getDeviceInfoInt(Context context, String name, String cmd, int def) {
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefer.getInt(cmd, def);
    }

    public static boolean putRecoverFile(Context context, String key, String values) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, values);
        // Prints the key and value to standard output on every save, as the other put methods
        // below also do.
        System.out.println("保存： " + key + " " + values);
        return editor.commit();// 提交
    }

    public static String getRecoverFile(Context context, String key,
                                        String defValue) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        return prefer.getString(key, defValue);
    }

    public static boolean putString(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();// 提交
    }

    public static String getString(Context context, String key,
                                   String defValue) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);

        return prefer.getString(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        return prefer.getBoolean(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();// 提交
    }

    public static long getLong(Context context, String key, long defValue) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        return prefer.getLong(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();// 提交
    }

    public static int getInt(Context context, String key, int defValue) {
        prefer = context.getSharedPreferences(PRENAME,
                Context.MODE_PRIVATE);
        return prefer.getInt(key, defValue);
    }

    public static void saveSwitchStatus(Context context, String uid, boolean status) {
        // uid serves as both file name and key, so each uid gets its own file holding one boolean,
        // which reads false when unset.
        prefer = context.getSharedPreferences(uid, Context.MODE_PRIVATE);
        prefer.edit().putBoolean(uid, status).commit();
    }

    public static boolean getSwitchStatus(Context context, String uid) {
        prefer = context.getSharedPreferences(uid, Context.MODE_PRIVATE);
        return prefer.getBoolean(uid, false);
    }

    public static void saveDoorFirst(Context context, boolean first) {
        prefer = context.getSharedPreferences(DOOR_NUMBER, Context.MODE_PRIVATE);
        prefer.edit().putBoolean("isFirst", first).commit();

    }

    public static boolean getDoorFirst(Context context) {
        prefer = context.getSharedPreferences(DOOR_NUMBER, Context.MODE_PRIVATE);
        return prefer.getBoolean("isFirst", false);
    }

    public static void saveAlarmSupport(Context context, String dev_id, String support) {
        prefer = context.getSharedPreferences("support_alarm_center", Context.MODE_PRIVATE);
        prefer.edit().putString(dev_id, support).commit();
    }

    public static String getAlarmSupport(Context context, String dev_id) {
        prefer = context.getSharedPreferences("support_alarm_center", Context.MODE_PRIVATE);
        // Returns "-1" when no entry exists for dev_id.
        return prefer.getString(dev_id, "-1");

    }

    public static void savePrivacySupport(Context context, String dev_id, boolean status) {
        // The files support_privacy, support_privacy_watch, activation_time and device_mark each
        // map an id to one value. The read default differs: false, 0, "-1" and "-1" respectively.
        prefer = context.getSharedPreferences("support_privacy", Context.MODE_PRIVATE);
        prefer.edit().putBoolean(dev_id, status).commit();
    }

    public static boolean getPrivacySupport(Context context, String dev_id) {
        prefer = context.getSharedPreferences("support_privacy", Context.MODE_PRIVATE);
        return prefer.getBoolean(dev_id, false);
    }


    public static void savePrivacyWatchSupport(Context context, String dev_id, int status) {
        prefer = context.getSharedPreferences("support_privacy_watch", Context.MODE_PRIVATE);
        prefer.edit().putInt(dev_id, status).commit();
    }

    public static int getPrivacyWatchSupport(Context context, String dev_id) {
        prefer = context.getSharedPreferences("support_privacy_watch", Context.MODE_PRIVATE);
        return prefer.getInt(dev_id, 0);
    }

    public static void saveActivationTime(Context context, String call_id, String time) {
        prefer = context.getSharedPreferences("activation_time", Context.MODE_PRIVATE);
        prefer.edit().putString(call_id, time).commit();
    }

    public static String getActivationTime(Context context, String call_id) {
        prefer = context.getSharedPreferences("activation_time", Context.MODE_PRIVATE);
        return prefer.getString(call_id, "-1");
    }

    public static void saveDeviceMark(Context context, String deviceID, String mark) {
        prefer = context.getSharedPreferences("device_mark", Context.MODE_PRIVATE);
        prefer.edit().putString(deviceID, mark).commit();
    }

    public static String getDeviceMark(Context context, String deviceID) {
        prefer = context.getSharedPreferences("device_mark", Context.MODE_PRIVATE);
        return prefer.getString(deviceID, "-1");
    }

    public static void saveDeviceInformation(Context context,String name,String key,String value){
        // The caller picks the file through name, so removeDeviceInformation and
        // getDeviceInformation must pass the same name to reach this key.
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().putString(key, value).commit();
    }

    public static void removeDeviceInformation(Context context,String name,String key){
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().remove(key).commit();
    }

    public static String getDeviceInformation(Context context,String name,String key){
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // An absent key gives an empty string here, unlike the "-1" default of the id-keyed string
        // getters above.
        return prefer.getString(key,"");
    }

    public static void saveDeviceInformationBoloean(Context context,String name,String key,boolean value){
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().putBoolean(key, value).commit();
    }

    public static boolean getDeviceInformationBoloean(Context context,String name,String key){
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefer.getBoolean(key,false);
    }


    public static void saveDeviceInformationLong(Context context,String name,String key,long value){
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().putLong(key, value).commit();
    }

    public static long getDeviceInformationLong(Context context,String name,String key){
        prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent.
        return prefer.getLong(key,0);
    }

    public static void saveMqttPushInformation(Context context,String key, String value) {
        // All MQTT push entries share the mqtt_push_info file, and reads default to an empty
        // string.
        prefer = context.getSharedPreferences("mqtt_push_info", Context.MODE_PRIVATE);
        prefer.edit().putString(key, value).commit();
    }

    public static String getMqttPushInformation(Context context, String name) {
        prefer = context.getSharedPreferences("mqtt_push_info", Context.MODE_PRIVATE);
        return prefer.getString(name, "");
    }


    public static void saveLoginType(Context context,String login_type) {
        // Uses a local reference instead of the shared prefer field. The file and the key are both
        // named login_type.
        SharedPreferences preferences = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);
        preferences.edit().putString("login_type", login_type).commit();
    }

    public static String getLoginType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);
        return preferences.getString("login_type", "");
    }

    /**
     * Prefixes key with insert_ and stores it in the general file under the name getInsertTime
     * reads, e.g. key msg is stored as insert_msg.
     */
    public static void forInsertTime(Context context, String key, String insertTime) {
        MsgSharedPreferenceUtil.putString(context, "insert_" + key, insertTime);
    }


    /**
     * "0" is the stored default and short-circuits to 0 without parsing. Any other value must be a
     * format that TimeStringUtils.time2string accepts.
     */
    public static long getInsertTime(Context context, String key) {
        String insertTime = MsgSharedPreferenceUtil.getString(context, "insert_" + key,"0");
        return  insertTime.equals("0")?0:  TimeStringUtils.time2string(insertTime);
    }
}
