/*
 * Stores each device's push_config from the device list in NewPushDaoHelper, keyed by userid and
 * did, and reads it back as an InfoBean for display and for the settings screen. updateInfo writes
 * the data. load reads it and falls back to an empty InfoBean, and both getFacePushType and
 * toAiRemind rely on load. Missing data therefore shows as defaults instead of failing.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.entity.BaseInfo;
import com.common.entity.InfoBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备报警推送设置：从设备列表保存到本地、显示、进入设置页
 */
public class NewPushUtils {

    /**
     * 设备列表中的一项：info 里有 push_config 时保存为这台设备的推送设置
     */
    public static void updateInfo(Context context, JSONObject device, String userid) {
        JSONObject info = device.optJSONObject("info");
        String did = device.optString("did");
        // Devices without a did, or without push_config in info, are skipped, and any earlier
        // stored value is left untouched.
        if (info == null || !info.has("push_config") || TextUtils.isEmpty(did)) {
            return;
        }
        // Wraps the raw push_config value in an object, such as {"push_config":{...}}, giving the
        // shape that load parses as InfoBean.
        NewPushDaoHelper.getInstance().updateData(userid, did,
                "{\"push_config\":" + info.opt("push_config") + "}");
    }

    private static InfoBean load(String userid, String did) {
        String json = NewPushDaoHelper.getInstance().getData(userid, did);
        // No stored row gives null here, and the next line turns that into an empty InfoBean.
        InfoBean info = json == null ? null : JSON.parseObject(json, InfoBean.class);
        return info == null ? new InfoBean() : info;
    }

    /** 提示音的显示名："0" 跟随系统，push_voice_N 为第 N 个提示音 */
    public static String getVoiceText(Context context, String fileName) {
        // An empty name and "0" both mean the system default sound.
        if (TextUtils.isEmpty(fileName) || "0".equals(fileName)) {
            return context.getString(R.string.push_voice_default);
        }
        if (fileName.startsWith("push_voice_")) {
            // For example, push_voice_3 passes "3" to the push_voice_n format; any other name is
            // shown as it is.
            return context.getString(R.string.push_voice_n, fileName.substring("push_voice_".length()));
        }
        return fileName;
    }

    /** 某个人脸的报警开了哪些通知方式（人脸报警 key 为 "43"） */
    public static String getFacePushType(Context context, String faceId, String userid, String did) {
        // Face alarms live under key "43"; each enabled channel adds its label.
        InfoBean.PushConfig.app_faceID f = load(userid, did).getPushConfigForId("43").getAppFaceID(faceId);
        List<String> on = new ArrayList<>();
        if (f.isApp()) on.add(context.getString(R.string.push_type_app));
        if (f.isEmail()) on.add(context.getString(R.string.push_type_email));
        if (f.isWechat()) on.add(context.getString(R.string.push_type_wechat));
        if (f.isVoice()) on.add(context.getString(R.string.push_type_voice));
        if (f.isSms()) on.add(context.getString(R.string.push_type_sms));
        // Labels are joined with ", ", and push_type_off is shown when none are enabled.
        return on.isEmpty() ? context.getString(R.string.push_type_off) : TextUtils.join(", ", on);
    }

    /**
     * 打开报警通知设置页（extras：PushConfig、BaseInfo、info、faceId）
     */
    public static void toAiRemind(Activity activity, Class<?> cls, String key, String faceId, String authkey, String userid, String did) {
        InfoBean info = load(userid, did);
        InfoBean.PushConfig pc = info.getPushConfigForId(key);
        if (!TextUtils.isEmpty(faceId)) {
            pc.getAppFaceID(faceId);
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("PushConfig", pc);
        // BaseInfo bundles userid, did and authkey for the target screen.
        intent.putExtra("BaseInfo", new BaseInfo(userid, did, authkey));
        intent.putExtra("info", info);
        intent.putExtra("faceId", faceId);
        activity.startActivity(intent);
    }
}
