/*
 * Immutable record of one alarm event: all six strings are fixed by the constructor and only read
 * afterwards. Being Serializable, an instance can be written out whole, for example as an Intent
 * extra, and DorrBellAffiar reuses the same fields.
 */
package pnv.pnv2.bean.affair;

import java.io.Serializable;

/** 一次报警: the camera, its login, when, what happened and the name shown. */
public class AlarmAffiar implements Serializable {

    private final String uid;
    private final String user;
    private final String pwd;
    private final String date;
    private final String event;
    private final String linkname;

    /**
     * All six arguments are strings in the order uid, user, pwd, date, event, linkname, so a
     * swapped pair compiles without error.
     */
    public AlarmAffiar(String uid, String user, String pwd, String date, String event, String linkname) {
        this.uid = uid;
        this.user = user;
        this.pwd = pwd;
        this.date = date;
        this.event = event;
        this.linkname = linkname;
    }

    public String getUid() {
        return uid;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDate() {
        return date;
    }

    public String getEvent() {
        return event;
    }

    public String getLinkname() {
        return linkname;
    }
}
