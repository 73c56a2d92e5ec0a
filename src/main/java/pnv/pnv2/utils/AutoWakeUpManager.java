/*
 * Eager singleton that asks NativeCaller to wake one device through two calls, and runs the
 * callback when either call returns 1.
 */
package pnv.pnv2.utils;

import vstc2.nativecaller.NativeCaller;

/**
 * 低功耗唤醒: sends the wake-up order to a sleeping Wi-Fi/4G low-power camera, through both of the
 * SDK's wake-up channels; when the order went out, the caller may start P2P.
 */
public class AutoWakeUpManager {

    private static final AutoWakeUpManager INSTANCE = new AutoWakeUpManager();

    public interface NeedStartP2P {
        void onStart();
    }

    public static AutoWakeUpManager l() {
        return INSTANCE;
    }

    public void sendWakeUpOrder(String did, NeedStartP2P callback) {
        // Both calls always run, the second one even when the first already returned 1. A null
        // callback only skips the notification.
        int mag = NativeCaller.MagLowpowerAwakenDevice(did);
        int flow = NativeCaller.FlowAwakenDevice(did);
        LogTools.debug("lowpower", "wake up " + did + " mag=" + mag + " flow=" + flow);
        if ((mag == 1 || flow == 1) && callback != null) {
            callback.onStart();
        }
    }
}
