/*
 * Parses a face-detection plan reply with StringUtils.cgiConvert under the "face_detect_plan"
 * prefix. It forwards the result on the main thread to two optional listeners. The plan listener
 * gets the enable flag and then the plan map, while the main listener gets only the flag.
 */
package pnv.pnv2.helper.ai;

import java.util.Map;

import pnv.pnv2.itf.IsAlarmEnableInterfaces;
import pnv.pnv2.itf.PlanCallback;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ThreadUtils;

/**
 * 人脸侦测报警计划的回复（cmd=2017 type=8，face_detect_plan1..21 和 face_detect_plan_enable），
 * 在主线程通知监听
 */
public class AIFaceDetectAlarmCgiHelper {
    private ResetPlanDeatils mResetPlanDeatils;
    private IsAlarmEnableInterfaces mainInterfaces;

    private static class InstanceHolder {
        private static AIFaceDetectAlarmCgiHelper helper = new AIFaceDetectAlarmCgiHelper();
    }

    public static AIFaceDetectAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }

    public void sort(String json) {
        StringUtils.cgiConvert("face_detect_plan", json, new PlanCallback() {
            @Override
            public void callback(String command, String did, String plan_enable, Map<Integer, Integer> planlist) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mResetPlanDeatils != null) {
                            // planEnable is called before planChange, so the switch state is set
                            // before the plan is redrawn.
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

    /**
     * There is one plan listener; a later set replaces it and null stops delivery.
     */
    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }

    /**
     * Read inside the posted runnable, so a change made before it runs takes effect.
     */
    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    public interface ResetPlanDeatils {
        void planEnable(boolean isChecked);

        void planChange(Map<Integer, Integer> planlist);
    }
}
