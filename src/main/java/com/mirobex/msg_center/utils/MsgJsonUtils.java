/*
 * Converts between Java objects and JSON text with Gson, and reads single values from org.json
 * objects and arrays. Every toJson shortcut calls the six-argument toJson. That method configures
 * a GsonBuilder and passes it to the builder overload. The fromJson overloads likewise build a new
 * Gson on each call. Most of the org.json helpers parse or read in one step and turn a parse or
 * lookup failure into a fallback value (null, empty string, false or an empty list) instead of
 * throwing. Calls share no state apart from the constants.
 */
package com.mirobex.msg_center.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.common.itf.ActionCall;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc2.net.okhttp.request_bean.KeyValue;

/**
 * description : json
 */

public class MsgJsonUtils {

    /**
     * Fallback results of toJson: returned for a null source, and by the builder overload when
     * Gson throws during serialization.
     */
    public static final String EMPTY_JSON = "{}";
    public static final String EMPTY_JSON_ARRAY = "[]";
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";
    public static final double SINCE_VERSION_10 = 1.0;
    public static final double SINCE_VERSION_11 = 1.1;
    public static final double SINCE_VERSION_12 = 1.2;
    public static final double UNTIL_VERSION_10 = 1.0;
    public static final double UNTIL_VERSION_11 = 1.1;
    public static final double UNTIL_VERSION_12 = 1.2;

    /**
     * 获取json中所有的key
     */
    public static List<String> getJSONObjectKey(String jsonStr) {
        // The only call that can throw is the constructor, so a parse failure returns this list
        // empty. Keys come in the order JSONObject.keys() yields them.
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                list.add(iterator.next().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MsgLog.print("getJSONObjectKey" + e.getMessage());

        }
        return list;
    }
    /**
     * Returns null both when the key is absent and when jsonStr cannot be parsed. The has check
     * keeps a missing key away from getString, so a missing key is not logged.
     */
    public static String getJsonString(String jsonStr, String key) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(key))
                result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            MsgLog.print("getJsonString" + e.getMessage());
        }
        return result;
    }


    /**
     * @param tableKey         key
     * @param dbTableNumberKey 服务器数量
     * @param jsonStr          msgCountS
     * @return
     */
    public static boolean isNoChange(String tableKey, String dbTableNumberKey, String jsonStr) {
        try {
            // Empty input counts as changed. A null jsonStr throws NullPointerException here,
            // which the JSONException catch does not handle.
            if (jsonStr.equals("")) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(tableKey)) {
                MsgLog.print("第一级对比：接口key：" + tableKey + ",（接口和数据库数量）对比：" + dbTableNumberKey + "----" + jsonObject.getString(tableKey) + "，无需更新");
                // Example: with jsonStr {"t1":"5"} and tableKey t1, the method returns true when
                // dbTableNumberKey is "5" and false when it is "4". A jsonStr without t1 also
                // returns false.
                if (dbTableNumberKey.equals(jsonObject.getString(tableKey))) {//没更新
                    return true;
                } else {//更新了
                    MsgLog.print("====第一级对比：接口key：" + tableKey + ",数量：" + jsonObject.getString(tableKey) + "--" + dbTableNumberKey + ",需重新下载，此处新开线程删除数据库数据====");
                    return false;
                }
            } else {
                MsgLog.print("第一级对比：接口key：" + tableKey + ",数量：" + dbTableNumberKey + "--,数据库没记录，需全部下载");
                return false;//没有key
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a malformed jsonStr reaches this line, so an unparsable string is reported as
        // unchanged (true).
        return true;

    }


    public static String toJson(Object src, Type typeOfSrc, boolean serializeNulls, Double version, String dateFormatPattern, boolean excludeWithoutExpose) {
        if (src == null) {
            return EMPTY_JSON;
        } else {
            GsonBuilder builder = new GsonBuilder();
            if (serializeNulls) {
                builder.serializeNulls();
            }

            if (version != null) {
                builder.setVersion(version);
            }

            // A blank pattern falls back to DEFAULT_DATE_PATTERN, so dates always get an explicit
            // format on this path.
            builder.setDateFormat(isBlank(dateFormatPattern) ? DEFAULT_DATE_PATTERN : dateFormatPattern);
            if (excludeWithoutExpose) {
                builder.excludeFieldsWithoutExposeAnnotation();
            }

            return toJson(src, typeOfSrc, builder);
        }
    }

    /**
     * Whitespace-only strings count as blank, e.g. "  " selects the default date pattern in toJson
     * and skips setDateFormat in fromJson.
     */
    private static boolean isBlank(final String value) {
        return (value == null) || ("".equals(value.trim()));
    }

    public static String toJson(Object src, Type typeOfSrc, GsonBuilder builder) {
        if (src == null) {
            return EMPTY_JSON;
        } else {
            // A null builder gives a default Gson, so no @Expose filtering, version or date
            // pattern applies.
            Gson gson = builder == null ? new Gson() : builder.create();

            try {
                // With a null typeOfSrc Gson serializes by src.getClass(). Passing a Type matters
                // when the declared generic type should drive serialization.
                return typeOfSrc == null ? gson.toJson(src) : gson.toJson(src, typeOfSrc);
            } catch (Exception e) {
                // Any serialization exception is swallowed. Collections, iterators, enumerations
                // and arrays yield [] and everything else yields {}.
                return src instanceof Collection || src instanceof Iterator || src instanceof Enumeration || src.getClass().isArray() ? EMPTY_JSON_ARRAY : EMPTY_JSON;
            }
        }
    }

    /**
     * Returns null for blank json, and for any parse failure after printing the stack trace. The
     * date pattern is set only when non-blank; otherwise Gson's default date handling applies.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken, String dateFormatPattern) {
        if (isBlank(json)) {
            return null;
        } else {
            GsonBuilder builder = new GsonBuilder();
            if (!isBlank(dateFormatPattern)) {
                builder.setDateFormat(dateFormatPattern);
            }
            Gson gson = builder.create();

            try {
                return gson.fromJson(json, typeToken.getType());
            } catch (Exception e) {

                e.printStackTrace();
                return null;
            }
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken, (String) null);
    }

    /**
     * Same contract as the TypeToken overload, except that a parse failure returns null without
     * printing anything.
     */
    public static <T> T fromJson(String json, Class<T> type, String dateFormatPattern) {
        if (isBlank(json)) {
            return null;
        } else {
            GsonBuilder builder = new GsonBuilder();
            if (!isBlank(dateFormatPattern)) {
                builder.setDateFormat(dateFormatPattern);
            }
            Gson gson = builder.create();
            try {
                return gson.fromJson(json, type);
            } catch (Exception e) {

                return null;
            }
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, type, (String) null);
    }
    public static String toJson(Object object) {
        return toJson(object, null, false, null, null, true);
    }

    public static String toJson(Object object, String dateFormatPattern) {
        return toJson(object, null, false, null, dateFormatPattern, true);
    }

    public static String toJson(Object object, Double version) {
        return toJson(object, null, false, version, null, true);
    }

    public static String toJson(Object object, boolean excludeWithoutExpose) {
        return toJson(object, null, false, null, null, excludeWithoutExpose);
    }

    public static String toJson(Object object, Double version, boolean excludeWithoutExpose) {
        return toJson(object, null, false, version, null, excludeWithoutExpose);
    }

    public static String toJson(Object object, Type type) {
        return toJson(object, type, false, null, null, true);
    }

    public static String toJson(Object object, Type type, Double version) {
        return toJson(object, type, false, version, null, true);
    }

    public static String toJson(Object object, Type type, boolean excludeWithoutExpose) {
        return toJson(object, type, false, null, null, excludeWithoutExpose);
    }

    public static String toJson(Object object, Type type, Double version, boolean excludeWithoutExpose) {
        return toJson(object, type, false, version, null, excludeWithoutExpose);
    }

    //解析json列表
    public static <T> List<T> fromJsonArray(String json, Class<T> firmware) {
        // Each element must be a JSON object: a string or number element makes getJSONObject
        // throw, and the whole result becomes an empty list. An element Gson cannot map becomes
        // null in the list, because fromJson returns null instead of throwing. Example:
        // [{"a":1},{}] yields two items, while [1] yields an empty list.
        List<T> list = new ArrayList<T>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i).toString(), firmware));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }

    /**
     * Parses the same way as the overload above. exceptionHandler is called from the catch block,
     * so it must be non-null whenever parsing can fail.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> firmware, ActionCall<Exception> exceptionHandler) {
        List<T> list = new ArrayList<T>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i).toString(), firmware));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            exceptionHandler.call(e);
        }
        return new ArrayList<T>();
    }


    public static <T> String toJsonArray(List<T> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }


    /**
     * 根据json串得到json对象
     *
     * @param json
     * @return
     */
    public static JSONObject getJSONObject(String json) {
        // Returns null instead of throwing when json is not a valid object.
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 得到 json 串联的Array
     * 即 解析 json中 json["k"] 为 array类型的
     *
     * @param json 如[{"","","",},{}]
     * @return
     */
    public static JSONArray getArray(String json) {
        // Returns null when json is not a JSON array. The input must be the array itself, such as
        // [{},{}], not an object that holds one.
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 从json对象中获取子对象
     *
     * @param json
     * @param jsonObjectName
     * @return
     */
    public static JSONObject getJSONObject(JSONObject json,
                                           String jsonObjectName) {
        // Returns null when the name is absent or its value is not an object.
        JSONObject jsonObject = null;
        try {
            jsonObject = json.getJSONObject(jsonObjectName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 从json对象中获取字符串，失败时返回空串
     *
     * @param json
     * @param name
     * @return
     */
    public static String getString(JSONObject json, String name) {
        // Unlike getString(String, String) below, a failure here yields the empty string, not
        // null.
        String d = "";
        try {
            d = json.getString((name));
        } catch (JSONException e) {
            d = "";
            e.printStackTrace();
        }
        return d;
    }


    /**
     * 从json对象中获取boolean类型的值
     */
    public static boolean getBool(JSONObject json, String sName) {
        // A missing key and a value that cannot be read as boolean both give false, so false alone
        // cannot tell absence apart from a stored false.
        boolean b = false;
        try {
            b = json.getBoolean((sName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Parses json on every call. A parse failure and a missing key both return false.
     */
    public static boolean getBool(String json, String sName) {
        boolean b = false;
        try {
            JSONObject object = new JSONObject(json);
            b = object.getBoolean(sName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns a one-entry object such as {"k":1}, or the empty string when put throws.
     */
    public static String getJson(String key, Object object) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put(key, object);
            return jsonobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A repeated key overwrites the earlier entry, e.g. pairs (a,1) and (a,2) give {"a":2}. If a
     * put throws, the loop stops and the entries added before it are still returned.
     */
    public static String getJson(List<KeyValue> list) {
        JSONObject jsonobj = new JSONObject();
        try {
            for (int i = 0; i < list.size(); i++)
                jsonobj.put(list.get(i).getKey(), list.get(i).getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobj.toString();
    }

    /**
     * The sample t is used only for its runtime class, which sets the array element type Gson
     * decodes into, so t must be non-null. Example: json ["x","y"] with sample "s" returns a
     * mutable list [x, y]. A null json gives null from Gson and so a null list.
     */
    public static <T> List<T> getList(String json, T t) {
        Gson gson = new Gson();
        @SuppressWarnings("unchecked")
        T[] array = (T[]) gson.fromJson(json, Array.newInstance(t.getClass(), 0).getClass());
        List<T> list = array == null ? null : new ArrayList<T>(Arrays.asList(array));

        return list;
    }

    /**
     * Unlike getJsonString, a missing key reaches getString and throws. The failure is logged with
     * a stack trace before null is returned.
     */
    public static String getString(String jsonStr, String key) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
