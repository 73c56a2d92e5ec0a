/*
 * Lazily created singleton that starts a VUID connection for a camera; an empty did is sent as
 * "0", the other arguments are passed to StartVUID as given.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import vstc2.nativecaller.NativeCaller;

/**
 * VUID 设备：登记后用 VUID 连接，由设备报出真实 UID
 */
public class VuidCheckUidUtils {
    private static VuidCheckUidUtils instance;

    public static synchronized VuidCheckUidUtils L() {
        if (instance == null) {
            instance = new VuidCheckUidUtils();
        }
        return instance;
    }

    public void addUidMap(String vuid, String pwd, String did, long time, int timeOut) {
        NativeCaller.StartVUID(did.length() == 0 ? "0" : did, pwd, 1, "", "", 0, vuid, time);
    }
}
