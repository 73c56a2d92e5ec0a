/*
 * Plain holder filled through its setters; the repository keys it by uid and ignores it when the
 * uid is null or empty.
 */
package pnv.pnv2.mk.data;

/** One device named in an MQTT "D004" notice (cloud storage running out): uid and expiry time. */
public class MqttPushInfo {

    private String uid;
    private String expirationTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}
