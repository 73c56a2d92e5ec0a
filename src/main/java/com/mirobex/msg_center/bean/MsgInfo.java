/*
 * An immutable record of one camera message: nine strings set in the constructor, each read
 * through its getter, with no setters. Equality is by identity, since equals is not overridden.
 */
package com.mirobex.msg_center.bean;

/**
 * 消息中心的一条消息 (one alarm message of a camera), as kept by MsgDbHelper.
 */
public class MsgInfo {
    private final String uid;
    private final String date;
    private final String dz;
    private final String type;
    private final String fileid;
    private final String tfcard;
    private final String alert;
    private final String imgurl;
    private final String event;

    /**
     * Arguments are stored in the order given and nothing is checked, so any may be null.
     */
    public MsgInfo(String uid, String date, String dz, String type, String fileid, String tfcard,
                   String alert, String imgurl, String event) {
        this.uid = uid;
        this.date = date;
        this.dz = dz;
        this.type = type;
        this.fileid = fileid;
        this.tfcard = tfcard;
        this.alert = alert;
        this.imgurl = imgurl;
        this.event = event;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    public String getDz() {
        return dz;
    }

    public String getType() {
        return type;
    }

    public String getFileid() {
        return fileid;
    }

    public String getTfcard() {
        return tfcard;
    }

    public String getAlert() {
        return alert;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getEvent() {
        return event;
    }

    @Override
    public String toString() {
        // The text lists six fields and leaves out alert, imgurl and event.
        return "MsgInfo{uid=" + uid + ", date=" + date + ", dz=" + dz + ", type=" + type
                + ", fileid=" + fileid + ", tfcard=" + tfcard + "}";
    }
}
