/*
 * Stand-in for the vivo phone-maker push: that push service exists only on vivo phones, and this
 * build carries no vivo push SDK, so no token can be had and nothing is registered.
 */
package pnv.pnv2.push.vivo;

import pnv.pnv2.utils.LogTools;

public class VivoPushManager {
    private static VivoPushManager manager;

    public static synchronized VivoPushManager l() {
        if (manager == null) {
            manager = new VivoPushManager();
        }
        return manager;
    }

    /**
     * 上传vivo推送的token
     */
    public void pushToken() {
        LogTools.debug("push", "vivo push: no vivo push service here, no token to commit");
    }
}
