package pnv.pnv2.bean;

/**
 * 情景模式里一个防区的布防状态: mode 0 居家 / 1 离家 / 2 睡眠, status 1 布防 / 0 撤防.
 */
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

    public void setStatus(int status) {
        this.status = status;
    }
}
