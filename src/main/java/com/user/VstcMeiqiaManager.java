/*
 * Holds a singleton for the customer-service integration; init, entry, status and registration
 * calls are all empty, and askService reports true at once.
 */
package com.user;

import android.content.Context;

public class VstcMeiqiaManager {

    private static final String HB_GROUP_ID = "YOUR_HB_GROUP_ID";
    private static final String ENGLISH_GROUP_ID = "YOUR_ENGLISH_GROUP_ID";


    public void init(Context context) {
    }

    public void enterOnlineService(final Context context, String uuid) {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and JVM class initialization makes that creation happen once.
     */
    private static class VstcMeiqiaManagerHolder {
        private static VstcMeiqiaManager meiqiaManager = new VstcMeiqiaManager();
    }

    public static VstcMeiqiaManager getInstance() {
        return VstcMeiqiaManagerHolder.meiqiaManager;
    }

    public void setOnLine(Context context) {
    }

    public void setOffline(Context mContext) {
    }

    public void unRegisterOnlineService(Context mContext) {
    }

    public void registerOnlineService(Context mContext) {
    }

    /**
     * 直接回调成功
     *
     * @param callback 完成时调用
     */
    public void askService(final FinishCall<Boolean> callback) {
        callback.onFinish(true);
    }
}
