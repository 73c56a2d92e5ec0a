/*
 * Keeps one shared BridgeService reference: getBridgeService returns whatever setBridgeService
 * stored last, or null before the first set.
 */
package pnv.pnv2.helper;

import pnv.pnv2.service.BridgeService;

public class CameraHelper {
    public static CameraHelper L() {
        return Holder.helper;
    }
    private static class Holder {
        private static CameraHelper helper = new CameraHelper();
    }

    protected BridgeService bridgeService;
    public BridgeService getBridgeService() {
        return bridgeService;
    }
    public void setBridgeService(BridgeService bridgeService) {
        this.bridgeService = bridgeService;
    }
}
