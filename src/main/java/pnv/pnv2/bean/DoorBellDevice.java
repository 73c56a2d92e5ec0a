/*
 * Mutable holder for one doorbell event: device id, password, name, event text and date, each set
 * through its own setter.
 */
package pnv.pnv2.bean;

public class DoorBellDevice {

    /**
     * Kept as the raw string given; no date parsing or format check happens here.
     */
    private String date;
    private String devPwd;
    private String did;
    private String event;
    private String name;
    /**
     * Write-only in this class: setUser stores it, but there is no getter to read it back.
     */
    private String user;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDevPwd() {
        return devPwd;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
