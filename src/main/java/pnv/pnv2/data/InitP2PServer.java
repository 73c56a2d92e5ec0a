/*
 * Makes sure NativeCaller.Init runs at most once per process, whatever from value is passed.
 */
package pnv.pnv2.data;

import pnv.pnv2.utils.LogTools;
import vstc2.nativecaller.NativeCaller;

/** P2P 初始化: starts the camera SDK's P2P layer once, at app start (0) or after a login (1). */
public class InitP2PServer {

    private static boolean started = false;

    /**
     * synchronized keeps two threads from both seeing started as false and calling Init twice;
     * from is only logged.
     */
    public static synchronized void startin(int from) {
        LogTools.debug("native", "InitP2PServer.startin(" + from + ") started=" + started);
        if (!started) {
            NativeCaller.Init();
            // Set only after Init returns, so a throwing Init leaves started false and a later
            // call tries again.
            started = true;
        }
    }
}
