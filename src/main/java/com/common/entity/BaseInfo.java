/*
 * Serializable carrier for the account ID, device ID and authkey handed to the push settings
 * screen; the fields are public and mutable.
 */
package com.common.entity;

import java.io.Serializable;

/**
 * 推送设置页的账号和设备
 */
public class BaseInfo implements Serializable {
    public String userid;
    public String did;
    public String authkey;

    public BaseInfo(String userid, String did, String authkey) {
        this.userid = userid;
        this.did = did;
        this.authkey = authkey;
    }
}
