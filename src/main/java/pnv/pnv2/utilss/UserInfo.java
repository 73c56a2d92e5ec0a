/*
 * A serializable holder for a user id and real name, so it can travel in an Intent extra.
 */
package pnv.pnv2.utilss;

import java.io.Serializable;

/** 用户信息 handed to the private-info screen (only whether it was given matters there). */
public class UserInfo implements Serializable {

    private String userid;
    private String realname;

    public UserInfo(String userid, String realname) {
        this.userid = userid;
        this.realname = realname;
    }

    @Override
    public String toString() {
        // Exposes both fields as text, as in "UserInfo{userid=…, realname=…}".
        return "UserInfo{userid=" + userid + ", realname=" + realname + "}";
    }
}
