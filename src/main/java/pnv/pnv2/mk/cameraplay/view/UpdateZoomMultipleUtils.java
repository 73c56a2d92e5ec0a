/*
 * Holds one app-wide listener for zoom-multiple text and passes each update string to it through
 * ThreadUtils' runOnMainThread, as a singleton created lazily by a holder class. Updates sent
 * before a listener is set are dropped, and any exception the listener throws is swallowed.
 */
package pnv.pnv2.mk.cameraplay.view;

import pnv.pnv2.utils.ThreadUtils;

/**
 * 更新放大倍数
 */
public class UpdateZoomMultipleUtils {

    private CurZoomMultipleCall curZoomMultipleCall;

    public interface CurZoomMultipleCall {
        void call(String multiple);
    }

    private static class UtilsHolder {
        private static UpdateZoomMultipleUtils utils = new UpdateZoomMultipleUtils();
    }

    public static UpdateZoomMultipleUtils getInstance() {
        return UtilsHolder.utils;
    }

    public void setCurZoomMultipleCall(CurZoomMultipleCall curZoomMultipleCall) {
        this.curZoomMultipleCall = curZoomMultipleCall;
    }

    public void update(final String progress) {
        if (curZoomMultipleCall != null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        curZoomMultipleCall.call(progress);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
