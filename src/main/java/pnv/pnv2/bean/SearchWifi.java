/*
 * Mutable record of one Wi-Fi network seen by a camera's scan: SSID, channel, two signal readings,
 * camera id, MAC, mode and security type.
 */
package pnv.pnv2.bean;

public class SearchWifi {

    /**
     * Only ssid has a getter; every other field is written through a setter but never read back by
     * this class.
     */
    private String ssid;
    private int channel;
    private int dbm0;
    private int dbm1;
    private String did;
    private String mac;
    private int mode;
    private int security;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }

    public void setDbm1(int dbm1) {
        this.dbm1 = dbm1;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSecurity(int security) {
        this.security = security;
    }
}
