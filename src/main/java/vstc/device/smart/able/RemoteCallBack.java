/*
 * The host application implements this contract, and ReflectionBp offers static methods with the
 * same names as a fallback. The five getters supply account data; the other methods ask the host
 * to store, delete, draw or forward something for a device.
 */
package vstc.device.smart.able;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What the host app hands the smart module through RemoteBp.smartInit: its account data and the
 * actions the module asks it to run.
 */
public interface RemoteCallBack {
    String remoteGetVersion();

    String remoteGetToken();

    String remoteGetUserId();

    String remoteGetUserName();

    String remoteGetUserPwd();

    /**
     * Passes a key and a value for the host to keep.
     */
    void saveSmartInsertTime(String dateKey, String dateValue);

    void backForConfig(Context context);

    void delSmartDb(String devId);

    void delMsgInfo(String devId);

    Bitmap getShareCodeBitmap(String shareKey, int size);

    void NativeCallerTransferMessage(String action, String tag, int msg);
}
