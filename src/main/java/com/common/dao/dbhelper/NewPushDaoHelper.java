/*
 * Stores each device's push settings JSON in one private SharedPreferences file, keyed by account
 * ID and device ID joined with an underscore.
 */
package com.common.dao.dbhelper;

import android.content.Context;

import com.common.app.BaseCApplication;

/**
 * 每台设备的推送设置（InfoBean 的 JSON），按 账号 + 设备 保存在本地
 */
public class NewPushDaoHelper {

    private static final String FILE = "new_push_info";
    private static final NewPushDaoHelper instance = new NewPushDaoHelper();

    public static NewPushDaoHelper getInstance() {
        return instance;
    }

    public void updateData(String userid, String did, String json) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // following getData already sees the new JSON; for example user "u1" and device "D9" give
        // the key "u1_D9".
        BaseCApplication.getContextBase().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(userid + "_" + did, json).apply();
    }

    /** 没有保存过时为 null */
    public String getData(String userid, String did) {
        return BaseCApplication.getContextBase().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getString(userid + "_" + did, null);
    }
}
