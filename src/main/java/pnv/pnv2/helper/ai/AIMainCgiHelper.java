/*
 * Turns camera replies for the AI master switches into listener calls on the main thread. The two
 * Deal methods read "enable=" (and "track_status=") from the raw reply text, and
 * peopleShapeDetection forwards a flag that is already parsed. Every path goes through post, which
 * moves to the main thread and only then checks the one shared listener, so whether an event is
 * delivered depends on the listener at the moment it runs.
 */
package pnv.pnv2.helper.ai;

import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.ThreadUtils;

/**
 * AI 主开关的回复：人形框（cmd=2126）、人形追踪（cmd=2127，enable 与 track_status）、
 * 人形侦测推送（motion_push_enable），在主线程通知监听
 */
public class AIMainCgiHelper {
    /**
     * The single listener for all three events; while it is null, posted events are dropped when
     * they run.
     */
    private AiMainCallBack callBack;

    private static class InstanceHolder {
        private static AIMainCgiHelper helper = new AIMainCgiHelper();
    }

    public static AIMainCgiHelper l() {
        return InstanceHolder.helper;
    }

    public void HumanFramedDeal(String json) {
        // Only the exact value "1" counts as on; every other value reads as off.
        final boolean enable = MyStringUtils.spitValue(json, "enable=").equals("1");
        post(new Runnable() {
            @Override
            public void run() {
                callBack.humanFramed(enable);
            }
        });
    }

    public void personDetectionTrackingDeal(String json) {
        final boolean enable = MyStringUtils.spitValue(json, "enable=").equals("1");
        final boolean tracking = MyStringUtils.spitValue(json, "track_status=").equals("1");
        post(new Runnable() {
            @Override
            public void run() {
                callBack.personTracking(enable, tracking);
            }
        });
    }

    public void peopleShapeDetection(final boolean enable) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.peopleShape(enable);
            }
        });
    }

    private void post(final Runnable r) {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    r.run();
                }
            }
        });
    }

    public void setCallBack(AiMainCallBack callBack) {
        this.callBack = callBack;
    }

    public interface AiMainCallBack {
        void humanFramed(boolean enable);

        void personTracking(boolean enable, boolean tracking);

        void peopleShape(boolean enable);
    }
}
