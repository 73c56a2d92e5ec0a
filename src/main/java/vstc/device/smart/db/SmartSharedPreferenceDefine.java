/*
 * Static helpers that read and write single string values in several named SharedPreferences
 * files, one file per kind of data. Each getter returns its own default when the key is absent:
 * empty string for most, "-1" for device marks and "PUBLIC" for the mobile type. Every call
 * reopens its file through the passed Context and writes it into the shared static field before
 * using it, and every write uses commit, which blocks until the value is stored.
 */
package vstc.device.smart.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpreference缓存定义
 */
public class SmartSharedPreferenceDefine {

    private static final String PRENAME = "prefer_packa_name";

    /**
     * Reassigned on every call, so it holds whichever preferences file was opened last; every
     * method assigns it before reading it.
     */
    private static SharedPreferences prefer;

    public static final String SSID_PWD = "ssid_pwd";
    /**
     * 既保存SSID又保存PWD  SSID__PWD
     */
    public static void saveSsidInfo(Context context, String ssid, String value){
        prefer = context.getSharedPreferences(SSID_PWD, Context.MODE_PRIVATE);
        // The ssid itself is the key, so saving again for the same ssid overwrites the earlier
        // value.
        prefer.edit().putString(ssid, value).commit();
    }

    public static  String getSsidInfo(Context context, String ssid){
        prefer = context.getSharedPreferences(SSID_PWD, Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved for this ssid.
        return  prefer.getString(ssid, "");
    }

    public static final String MQTT_PWD = "mqtt_pwd";
    public static void saveDevNewPwd(Context context, String tag, String value){
        prefer = context.getSharedPreferences(MQTT_PWD, Context.MODE_PRIVATE);
        prefer.edit().putString(tag, value).commit();
    }

    public static  String getDevNewPwd(Context context, String tag){
        prefer = context.getSharedPreferences(MQTT_PWD, Context.MODE_PRIVATE);
        return  prefer.getString(tag, "");
    }

    public static final String SMART_TYPE = "smart_type";
    public static void saveSmartType(Context context, String tag, String value){
        prefer = context.getSharedPreferences(SMART_TYPE, Context.MODE_PRIVATE);
        prefer.edit().putString(tag, value).commit();
    }

    public static  String getSmartType(Context context, String tag){
        prefer = context.getSharedPreferences(SMART_TYPE, Context.MODE_PRIVATE);
        return  prefer.getString(tag, "");
    }

    /**
     * 保存数据
     * @param name
     * @param pass
     */
    public static boolean putString(Context context, String name, String pass){
        // Uses the general PRENAME file, which is separate from all the purpose-specific files in
        // this class.
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putString(name, pass);
        // Unlike the other setters, this one returns the commit result: true only when the value
        // was written to storage.
        return edit.commit();
    }

    /**
     * 根据key获取对应pwd的数据
     * @return 返回对应的数据
     */
    public static String getString(Context context, String name, String defvalue){
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(name, defvalue);
    }

    public static final String DEVICE_MARK = "device_mark";
    public static void saveDeviceMark(Context context, String tag, String value){
        prefer = context.getSharedPreferences(DEVICE_MARK, Context.MODE_PRIVATE);
        prefer.edit().putString(tag, value).commit();
    }

    public static  String getDeviceMark(Context context, String tag){
        prefer = context.getSharedPreferences(DEVICE_MARK, Context.MODE_PRIVATE);
        // The default here is "-1" rather than "", so callers can tell a missing mark from an
        // empty one.
        return  prefer.getString(tag, "-1");
    }

    public static final String STR_CAMERA_SYSTEMFIRM = "system_firm";

    public static  void saveMobileType(Context context, String value){
        prefer = context.getSharedPreferences(STR_CAMERA_SYSTEMFIRM, Context.MODE_PRIVATE);
        // A fixed key "Mobile" is used, so only one mobile type is kept per app; saving replaces
        // the previous value.
        prefer.edit().putString("Mobile", value).commit();
    }

    public static String getMobileTypen(Context context){
        prefer = context.getSharedPreferences(STR_CAMERA_SYSTEMFIRM, Context.MODE_PRIVATE);
        // Returns "PUBLIC" until saveMobileType has stored a value.
        return prefer.getString("Mobile", "PUBLIC");
    }
    public static final String LOGIN_USERID = "userid";
}
