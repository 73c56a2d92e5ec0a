/*
 * Turns a cry-detection reply into a boolean and hands it to the single registered listener on the
 * main thread.
 */
package pnv.pnv2.helper.ai;

import pnv.pnv2.itf.IsAlarmEnableInterfaces;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.ThreadUtils;

/**
 * 哭声侦测的回复（cmd=2112，enable=1 为开），在主线程通知监听
 */
public class AICryAlarmCgiHelper {
    private IsAlarmEnableInterfaces mainInterfaces;

    private static class InstanceHolder {
        private static AICryAlarmCgiHelper helper = new AICryAlarmCgiHelper();
    }

    public static AICryAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }

    public void sort(String json) {
        // The value is parsed on the calling thread; only its delivery is moved to the main
        // thread.
        final String enable = MyStringUtils.spitValue(json, "enable=");
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mainInterfaces != null) {
                    // Only "1" counts as on. The listener is read when the runnable runs, so
                    // clearing it before then drops the result.
                    mainInterfaces.isEnable(enable.equals("1"));
                }
            }
        });
    }

    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }
}
