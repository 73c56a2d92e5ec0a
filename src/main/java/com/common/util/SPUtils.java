/*
 * Reads and writes one SharedPreferences file, share_data, through the application context,
 * picking the typed setter or getter from the value's runtime type. put and get must agree on the
 * type for each key. get chooses the getter by the default's type, so reading an Integer key with
 * a String default throws ClassCastException.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.app.BaseCApplication;

/**
 * 全局的 SharedPreferences（一个文件），按默认值的类型读写。
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return BaseCApplication.getContextBase().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存：String、Integer、Boolean、Float、Long 按原类型保存，其它对象保存其 toString()
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Strings and all other types land here; a null object stores null, which removes the
            // key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk in the background, but a get right after already sees the new value
        // in memory.
        editor.apply();
    }

    /**
     * 读取，返回与默认值同类型的值
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultObject) {
        SharedPreferences sp = sp();
        Object result;
        if (defaultObject instanceof Integer) {
            result = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            result = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            result = sp.getLong(key, (Long) defaultObject);
        } else {
            // A default of any other type fails this cast; a null default reads the key as a
            // string.
            result = sp.getString(key, (String) defaultObject);
        }
        return (T) result;
    }
}
