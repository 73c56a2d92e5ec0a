/*
 * Stand-in for the OPPO phone-maker push: that push service exists only on OPPO phones, and this
 * build carries no OPPO push SDK, so no token can be had and nothing is registered.
 */
package pnv.pnv2.push.oppo;

import pnv.pnv2.utils.LogTools;

public class OppoPushManager {
    private static OppoPushManager manager;

    public static synchronized OppoPushManager l() {
        if (manager == null) {
            manager = new OppoPushManager();
        }
        return manager;
    }

    /**
     * 上传OPPO推送的token
     */
    public void pushToken() {
        LogTools.debug("push", "OPPO push: no OPPO push service here, no token to commit");
    }
}
