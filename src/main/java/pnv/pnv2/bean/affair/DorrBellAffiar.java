/*
 * Adds nothing to AlarmAffiar; its own type lets a doorbell call be told apart from an alarm, for
 * example with instanceof.
 */
package pnv.pnv2.bean.affair;

/** 一次门铃呼叫: the camera, its login, when, what happened and the name shown (the fields of an alarm). */
public class DorrBellAffiar extends AlarmAffiar {

    public DorrBellAffiar(String uid, String user, String pwd, String date, String event, String linkname) {
        super(uid, user, pwd, date, event, linkname);
    }
}
