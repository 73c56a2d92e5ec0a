/*
 * Immutable triple of install flags for three payment apps, fixed in the constructor; the "1"/"0"
 * strings are stored without any check.
 */
package pnv.pnv2.bean;

/** Which payment apps the phone has: "1" installed, "0" not. */
public class OtherApp {

    private final String ali;
    private final String wechat;
    private final String google;

    public OtherApp(String ali, String wechat, String google) {
        this.ali = ali;
        this.wechat = wechat;
        this.google = google;
    }

    public String getAli() {
        return ali;
    }

    public String getWechat() {
        return wechat;
    }

    public String getGoogle() {
        return google;
    }
}
