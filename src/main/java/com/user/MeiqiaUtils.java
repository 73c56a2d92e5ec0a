/*
 * Exposes a lazily created singleton for online customer service whose only working paths forward
 * entry requests to VstcMeiqiaManager and answer service queries at once; the remaining methods do
 * nothing.
 */
package com.user;

import android.content.Context;

import java.util.Random;

public class MeiqiaUtils {

    public void init(final Context context) {
    }

    public void  getUnReadMessage(Context mContext, String url){
    }

    /**
     * 访问在线客服
     */
    public void enterOnlineService(final Context context, final String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            Random random = new Random();
            random.nextInt(2500);
        }
        // uuid is passed on unchanged, even when null or empty.
        VstcMeiqiaManager.getInstance().enterOnlineService(context, uuid);
    }

    public static MeiqiaUtils getInstance() {
        return MeiqiaUtilsHolder.meiqiaManager;
    }

    public void setOnLine(Context mContext) {

    }

    public void setOffline(Context mContext) {

    }

    public void showNotifyCation() {
    }

    /**
     * 直接回调成功
     */
    public void askService(FinishCall<Boolean> callback) {
        // The callback runs synchronously on the caller's thread.
        callback.onFinish(true);
    }

    private static class MeiqiaUtilsHolder {
        private static MeiqiaUtils meiqiaManager = new MeiqiaUtils();
    }
}
