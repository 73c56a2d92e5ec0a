/*
 * Copies a camera's model, mark and activation time from the server's JSON into per-did storage.
 */
package pnv.pnv2.mk.utils;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

/** 设备信息: keeps what the server's device list says of a camera (model, mark, activation time). */
public class PackgeDataUt {

    public static void saveInfo(Context context, JSONObject info, String did) {
        // Each field is written only when its key is present, so an absent key stores nothing
        // through this method.
        if (info.has("model")) {
            MySharedPreferenceUtil.saveModel(context, did, info.optString("model"));
        }
        if (info.has("device_mark")) {
            MySharedPreferenceUtil.saveDeviceMark(context, did, info.optString("device_mark"));
        }
        if (info.has("activation_time")) {
            MySharedPreferenceUtil.saveActivationTime(context, did, info.optString("activation_time"));
        }
    }
}
