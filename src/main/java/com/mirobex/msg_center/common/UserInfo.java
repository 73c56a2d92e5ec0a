/*
 * Process-wide singleton whose getters read LoginData's static fields on every call, so they
 * always return the current login values rather than a copy taken earlier.
 */
package com.mirobex.msg_center.common;

import com.common.data.LoginData;

/**
 * 消息中心的当前用户: the signed-in account's user id and authkey.
 */
public class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getUserInfo() {
        return INSTANCE;
    }

    public String getUserid() {
        return LoginData.LOGIN_SUCESS_USERID;
    }

    public String getAuthkey() {
        return LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
    }
}
