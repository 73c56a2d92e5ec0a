/*
 * Sends smoke-alarm plan requests to the native CGI layer and turns a device reply string into an
 * on/off flag for whichever listeners are registered. getDevicePlan sends the query with the
 * credentials it is given but stores nothing, so setDid and setPwd must be called before
 * justEnable or reSetPlan, which read the stored values. sort takes a reply string, pulls its
 * enable value and posts it on the main thread to the plan-details listener and the main listener,
 * each only if it has been set.
 */
package pnv.pnv2.helper.ai;

import java.util.HashMap;
import java.util.Map;

import pnv.pnv2.itf.IsAlarmEnableInterfaces;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AISomkeAlarmCgiHelper {
    private Map<Integer, Integer> planList = new HashMap<>();
    private String did;
    private String pwd;
    private ResetPlanDeatils mResetPlanDeatils;
    private IsAlarmEnableInterfaces mainInterfaces;


    /**
     * Holder idiom: the single instance is built on the first call to l(), and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static AISomkeAlarmCgiHelper helper = new AISomkeAlarmCgiHelper();
    }

    public static AISomkeAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }

    public void getDevicePlan(String did, String pwd) {
        Native_CGI.getDevicePlanSomke(did, pwd);
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void sort(String json) {
        String command = MyStringUtils.spitValue(json, "command=");
        String plan_enable = MyStringUtils.spitValue(json, "enable=");

        if (mResetPlanDeatils != null){
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact text "1" counts as enabled; "0", "2" or any other value gives
                    // false.
                    mResetPlanDeatils.planEnable(plan_enable.equals("1"));
                }
            });
        }

        if (mainInterfaces != null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mainInterfaces.isEnable(plan_enable.equals("1"));
                }
            });
        }
    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }

    public void justEnable(boolean isAllDay){
        Native_CGI.setAISomkePlan(getDid(), getPwd(), isAllDay);
    }

    public void reSetPlan( boolean isAllDay, Map<Integer, Integer> listPlan){
        Native_CGI.setAISomkePlan(getDid(), getPwd(), isAllDay);
    }

    public interface ResetPlanDeatils {

        void planEnable(boolean isAllDay);

        void planChange(Map<Integer, Integer> planList);

    }

    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }
}
