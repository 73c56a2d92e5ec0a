/*
 * One zone's arm flag within one scene mode; the mode, zone id and zone name are fixed, and only
 * status can change.
 */
package pnv.pnv2.bean;

/** 情景模式里的一个防区: in scene mode 0-2, whether the zone is armed (status 1) or not (0). */
public class SceneModeBean {

    private int mode;
    private String zoneId;
    private String zoneName;
    private int status;

    public SceneModeBean(int mode, String zoneId, String zoneName, int status) {
        this.mode = mode;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int given; the class limits neither status to 0 or 1 nor mode to 0-2.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
