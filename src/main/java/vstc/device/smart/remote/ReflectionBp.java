/*
 * Each public method calls the static method of the same name on the host class by reflection. The
 * lookup is repeated on every call, and every failure is swallowed. Getters turn a missing or null
 * result into their default value, while actions simply do nothing.
 */
package vstc.device.smart.remote;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Method;

/**
 * Fallback of RemoteBp when no RemoteCallBack is registered: calls the static method of the same
 * name on the host class named by RemoteBp.REFLECTION_CALSS. When that class or method is absent
 * the getters give the "not known" value RemoteBp tests for ("-1", or "0" for the user id).
 */
public class ReflectionBp {

    /**
     * Any exception gives null: a missing class, a missing method, or an exception thrown inside
     * the host method, which arrives wrapped in InvocationTargetException.
     */
    private static Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            Class<?> c = Class.forName(RemoteBp.REFLECTION_CALSS);
            Method m = c.getMethod(name, types);
            // The receiver is null because the target methods are static; a void method also
            // returns null here.
            return m.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getString(String name, String def) {
        Object ret = invoke(name, new Class<?>[0]);
        // A host method that returns null cannot be told apart from an absent one; both give def.
        return ret == null ? def : ret.toString();
    }

    public static String getAppversion() {
        return getString("getAppversion", "-1");
    }

    public static String getToken() {
        return getString("getToken", "-1");
    }

    public static String getUserid() {
        // The user id falls back to "0", not "-1".
        return getString("getUserid", "0");
    }

    public static String getUserName() {
        return getString("getUserName", "-1");
    }

    public static String getUserPwd() {
        return getString("getUserPwd", "-1");
    }

    public static void saveSmartInsertTime(String dateKey, String dateValue) {
        invoke("saveSmartInsertTime", new Class<?>[]{String.class, String.class}, dateKey, dateValue);
    }

    public static void backForConfig(Context context) {
        invoke("backForConfig", new Class<?>[]{Context.class}, context);
    }

    public static void delSmartDb(String devId) {
        invoke("delSmartDb", new Class<?>[]{String.class}, devId);
    }

    public static void delMsgInfo(String devId) {
        invoke("delMsgInfo", new Class<?>[]{String.class}, devId);
    }

    public static Bitmap getShareCodeBitmap(String shareKey, int size) {
        return (Bitmap) invoke("getShareCodeBitmap", new Class<?>[]{String.class, int.class}, shareKey, size);
    }

    public static void NativeCallerTransferMessage(String action, String tag, int msg) {
        // getMethod needs the exact parameter types, so int.class finds only a host method
        // declared with a primitive int, not one declared with Integer.
        invoke("NativeCallerTransferMessage", new Class<?>[]{String.class, String.class, int.class}, action, tag, msg);
    }
}
