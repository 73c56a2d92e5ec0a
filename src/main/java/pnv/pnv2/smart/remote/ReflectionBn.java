/*
 * Static wrappers that forward each call to one shared RemoteBn, so a caller that looks them up by
 * reflection needs no instance. The method names and signatures are the lookup keys, so renaming
 * or retyping one makes that lookup miss it.
 */
package pnv.pnv2.smart.remote;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The static entry points that the smart module's ReflectionBp finds by name when no
 * RemoteCallBack is registered; they answer as RemoteBn does.
 */
public class ReflectionBn {
    /**
     * One instance serves all calls. RemoteBn has no fields and reads everything from the
     * application context and login data on each call.
     */
    private static final RemoteBn BN = new RemoteBn();

    public static String getAppversion() {
        return BN.remoteGetVersion();
    }

    public static String getToken() {
        return BN.remoteGetToken();
    }

    public static String getUserid() {
        return BN.remoteGetUserId();
    }

    public static String getUserName() {
        return BN.remoteGetUserName();
    }

    public static String getUserPwd() {
        return BN.remoteGetUserPwd();
    }

    public static void saveSmartInsertTime(String dateKey, String dateValue) {
        BN.saveSmartInsertTime(dateKey, dateValue);
    }

    public static void backForConfig(Context context) {
        BN.backForConfig(context);
    }

    public static void delSmartDb(String devId) {
        BN.delSmartDb(devId);
    }

    public static void delMsgInfo(String devId) {
        BN.delMsgInfo(devId);
    }

    public static Bitmap getShareCodeBitmap(String shareKey, int size) {
        return BN.getShareCodeBitmap(shareKey, size);
    }

    public static void NativeCallerTransferMessage(String action, String tag, int msg) {
        BN.NativeCallerTransferMessage(action, tag, msg);
    }
}
