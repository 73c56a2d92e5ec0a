/*
 * Read-only push record of image address, time and camera uid; no method here assigns them.
 */
package pnv.pnv2.bean.affair;

public class PushAffair {

    private String imgurl;
    private String time;
    private String uid;

    public String getImgurl() {
        return imgurl;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }
}
