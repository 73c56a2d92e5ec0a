/*
 * Reads and writes the stranger (face recognition) alarm schedule through the native CGI layer and
 * keeps the last schedule the device reported so it can be sent back. getDevicePlan stores the
 * credentials and listener, then issues the query with the user id saved in shared preferences.
 * The answer is later handed to sort, which parses it, caches the plan map and notifies the
 * listeners on the main thread. reSetPlan writes a plan back with the stored credentials, so
 * getDevicePlan must have run first.
 */
package pnv.pnv2.helper.ai;

import com.common.util.MySharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.itf.IsAlarmEnableInterfaces;
import pnv.pnv2.itf.PlanCallback;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AIStrangerAlarmCgiHelper {
    private Map<Integer, Integer> strangerPlanList = new HashMap<>();

    private String did;
    private String pwd;
    private ResetPlanDeatils mResetPlanDeatils;

    private IsAlarmEnableInterfaces mainInterfaces;
    private IsAlarmEnableInterfaces mainInterfacesSecondLevel;
    private static class InstanceHolder {
        private static AIStrangerAlarmCgiHelper helper = new AIStrangerAlarmCgiHelper();
    }

    public static AIStrangerAlarmCgiHelper l() {
        return AIStrangerAlarmCgiHelper.InstanceHolder.helper;
    }

    public void getDevicePlan(String did, String pwd, ResetPlanDeatils resetPlanDeatils) {
        getPlan(did,pwd,resetPlanDeatils,null,null);
    }

    private void getPlan(String did, String pwd, ResetPlanDeatils resetPlanDeatils, IsAlarmEnableInterfaces mainInterfaces,IsAlarmEnableInterfaces mainInterfacesSecondLevel) {
        this.setDid(did);
        this.setPwd(pwd);
        // The user id falls back to an empty string when none has been saved.
        String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        // A null argument keeps any listener registered earlier; it does not clear it.
        if (resetPlanDeatils != null) {
            setmResetPlanDeatils(resetPlanDeatils);
        }
        if (mainInterfaces != null){
            setMainInterfaces(mainInterfaces);
        }

        if (mainInterfacesSecondLevel!=null){
            setMainInterfacesSecondLevel(mainInterfacesSecondLevel);
        }
        Native_CGI.getDevicePlanStranger(did, pwd,userid);

    }

    private String getDid() {
        return did;
    }

    private void setDid(String did) {
        this.did = did;
    }

    private String getPwd() {
        return pwd;
    }

    private void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void sort(String json) {

        StringUtils.cgiConvert("face_recognition_plan", json, new PlanCallback() {
            @Override
            public void callback(String command, String did, String plan_enable, Map<Integer, Integer> planlist) {
                // The map is cached before the UI post, so a later reSetPlan with a null map
                // resends exactly this schedule.
                strangerPlanList = planlist;
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mResetPlanDeatils != null){
                            // Any value other than "0" counts as enabled, so "1" and "2" both give
                            // true.
                            mResetPlanDeatils.planEnable(!plan_enable.equals("0"));
                            mResetPlanDeatils.planChange(planlist);
                        }

                        // Both main-level listeners get the same flag. getDevicePlan passes null
                        // for them, so they can only be set through their public setters.
                        if (mainInterfaces != null){
                            mainInterfaces.isEnable(!plan_enable.equals("0"));
                        }

                        if (mainInterfacesSecondLevel!=null){
                            mainInterfacesSecondLevel.isEnable(!plan_enable.equals("0"));
                        }
                    }
                });
            }
        });
    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }


    /**
     * With a null map the cached schedule is sent. That is the one from the latest sort, or an
     * empty map if no reply has arrived yet.
     */
    public void reSetPlan(boolean isChecked, Map<Integer, Integer> listPlan) {
        if (listPlan == null) {
            String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
            Native_CGI.setAIStrangerPlan(getDid(), getPwd(),userid, isChecked, strangerPlanList);
        } else {
            String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
            Native_CGI.setAIStrangerPlan(getDid(), getPwd(),userid, isChecked, listPlan);
        }
    }

    public interface ResetPlanDeatils {

        void planEnable(boolean isChecked);

        void planChange(Map<Integer, Integer> planlist);

    }

    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }
    public void setMainInterfacesSecondLevel(IsAlarmEnableInterfaces mainInterfacesSecondLevel) {
        this.mainInterfacesSecondLevel = mainInterfacesSecondLevel;
    }
}
