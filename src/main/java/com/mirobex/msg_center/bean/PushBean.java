/*
 * Immutable value for one alarm push: its time, TF-card flag, alarm text and camera id are set
 * once by the constructor and only read through getters. Being Serializable lets the whole object
 * travel inside an Intent extra.
 */
package com.mirobex.msg_center.bean;

import java.io.Serializable;

/**
 * 一条报警推送: its time, TF-card flag, alarm text and camera id; handed to the push play screen as
 * the "pushBean" extra.
 */
public class PushBean implements Serializable {
    private final String date;
    private final String tfcard;
    private final String alter;
    private final String uid;

    public PushBean(String date, String tfcard, String alter, String uid) {
        this.date = date;
        this.tfcard = tfcard;
        this.alter = alter;
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public String getTfcard() {
        return tfcard;
    }

    public String getAlter() {
        return alter;
    }

    public String getUid() {
        return uid;
    }
}
