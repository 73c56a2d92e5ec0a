/*
 * Holds SPUtils key prefixes for per-device flags, and decides whether to show the update dialog
 * for a version saved under "app_update".
 */
package com.common.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.bean.AppUpdateBean;
import com.common.content.Custom;
import com.common.manager.UpdateManager;

/**
 * MQTT 消息留下的数据：新版本提示、云存储到期、推送受限
 */
public class MqttUtil {

    /** SPUtils 键前缀 + did："1" 云存储已到期 */
    public static final String CLOUD_EXPIRE = "cloud_expire_";
    /** SPUtils 键前缀 + did："1" 设备推送受限 */
    public static final String PUSH_LIMIT = "push_limit_";

    /**
     * MQTT 收到的新版本（SPUtils "app_update"）比已安装的新、且没被忽略时，弹出更新提示
     */
    public static void checkUpdate(Activity activity) {
        if (!Custom.isAppAutoUpdata) {
            return;
        }
        String update = SPUtils.get("app_update", "");
        if (TextUtils.isEmpty(update)) {
            return;
        }
        AppUpdateBean bean;
        try {
            // Unparseable JSON ends the check instead of crashing the caller.
            bean = JSON.parseObject(update, AppUpdateBean.class);
        } catch (RuntimeException e) {
            return;
        }
        // Compares with the installed versionCode, so a saved code of 12 with 12 installed shows
        // nothing.
        if (bean == null || bean.getVersionCode() <= SystemUtil.getVersionName(activity)) {
            return;
        }
        // An empty entry under the version string means the user has not chosen ignore in
        // UpdateManager.
        if (TextUtils.isEmpty(SPUtils.get(bean.getVersion(), ""))) {
            UpdateManager.getInstance().showDialog(activity, bean);
        }
    }
}
