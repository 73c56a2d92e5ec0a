/*
 * Handles two replies for the leave alarm. sort parses the plan reply under the "depart_plan"
 * prefix and sends its flag and plan map to two optional listeners. dealLeavingTime sends the
 * leave duration to its own listener. Every delivery happens on the main thread.
 */
package pnv.pnv2.helper.ai;

import java.util.Map;

import pnv.pnv2.itf.IsAlarmEnableInterfaces;
import pnv.pnv2.itf.PlanCallback;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ThreadUtils;

/**
 * 离岗报警计划的回复（cmd=2017 type=7，depart_plan1..21 和 depart_plan_enable）与离岗时长（cmd=2136，depart_time=秒），
 * 在主线程通知监听
 */
public class AILeaveAlarmCgiHelper {
    private ResetPlanDeatils mResetPlanDeatils;
    private IsAlarmEnableInterfaces mainInterfaces;
    private LeavingTime mLeavingTime;

    private static class InstanceHolder {
        private static AILeaveAlarmCgiHelper helper = new AILeaveAlarmCgiHelper();
    }

    public static AILeaveAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }

    public void sort(String json) {
        StringUtils.cgiConvert("depart_plan", json, new PlanCallback() {
            @Override
            public void callback(String command, String did, String plan_enable, Map<Integer, Integer> planlist) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Plan listeners get the flag before the plan map; the main listener gets
                        // the flag only.
                        if (mResetPlanDeatils != null) {
                            mResetPlanDeatils.planEnable(plan_enable.equals("1"));
                            mResetPlanDeatils.planChange(planlist);
                        }
                        if (mainInterfaces != null) {
                            mainInterfaces.isEnable(plan_enable.equals("1"));
                        }
                    }
                });
            }
        });
    }

    /** cmd=2136：离岗多久报警 */
    public void dealLeavingTime(String json) {
        final String time = MyStringUtils.spitValue(json, "depart_time=");
        // Returns early with no listener or with a value that is not all digits. For example, "",
        // "-5" and "30s" are dropped, while "600" becomes 600.
        if (mLeavingTime == null || !time.matches("\\d+")) {
            return;
        }
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the listener can be cleared between posting and running.
                if (mLeavingTime != null) {
                    mLeavingTime.leavingTime(Integer.parseInt(time));
                }
            }
        });
    }

    /**
     * Setting null stops duration delivery.
     */
    public void setLeavingTime(LeavingTime leavingTime) {
        this.mLeavingTime = leavingTime;
    }

    public interface LeavingTime {
        /**
         * The duration arrives in seconds, parsed from depart_time.
         */
        void leavingTime(int seconds);
    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }

    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    public interface ResetPlanDeatils {
        void planEnable(boolean isChecked);

        void planChange(Map<Integer, Integer> planlist);
    }
}
