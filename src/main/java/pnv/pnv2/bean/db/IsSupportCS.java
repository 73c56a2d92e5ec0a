/*
 * Wraps one camera uid, set in the constructor and never changed afterwards.
 */
package pnv.pnv2.bean.db;

/** A stored row for each camera that supports cloud storage (looked up by uid). */
public class IsSupportCS {

    private String uid;

    public IsSupportCS(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
