/*
 * Logs each network broadcast with the connection type and Wi-Fi SSID, unless a static switch
 * turns logging off. The switch is static, so setNetAble affects every instance of the receiver.
 */
package pnv.pnv2.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.NetUtils;

/**
 * 网络变化监听: logs each Wi-Fi change while listening is on. The home screen turns it off while the
 * phone is joined to a camera's own hot spot ("IPC...") or has no network.
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Starts true, so changes are logged until setNetAble(false). It is volatile so a write from
     * any thread is seen by onReceive.
     */
    private static volatile boolean netAble = true;

    public static void setNetAble(boolean able) {
        netAble = able;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!netAble) {
            return;
        }
        // Only logs; no other state is changed.
        LogTools.debug("network", intent.getAction() + " type=" + NetUtils.getAPNType(context)
                + " ssid=" + NetWorkUtil.getWifissid(context));
    }
}
