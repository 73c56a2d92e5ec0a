/*
 * Wraps one scanned hot spot's SSID, set once in the constructor and only read afterwards.
 */
package pnv.pnv2.bean;

/** 可绑定的智能设备 found by a scan: the name (SSID) of the hot spot it opened. */
public class BindSmartBean {

    private String SSID;

    public BindSmartBean(String ssid) {
        this.SSID = ssid;
    }

    public String getSSID() {
        return SSID;
    }
}
