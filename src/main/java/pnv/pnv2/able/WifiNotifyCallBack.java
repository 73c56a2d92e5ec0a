/*
 * Callback forwarding a Wi-Fi state change as a command code plus an Android Message.
 */
package pnv.pnv2.able;

import android.os.Message;

public interface WifiNotifyCallBack {

    public void notifyWifiStateChange(int cmd, Message msg);
}
