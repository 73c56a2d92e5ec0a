/*
 * Carrier that the cloud list screen builds from its first and last record days and passes to the
 * face search screen as the "info" extra; it has no setters.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * The device a face search runs on, and the days it has cloud records for ("y-M-d").
 */
public class PararInfo implements BaseEntity {
    public String uid;
    public String mLicenseKey;
    private String staDate;
    private String endDate;

    public PararInfo(String uid, String licenseKey, String staDate, String endDate) {
        this.uid = uid;
        this.mLicenseKey = licenseKey;
        this.staDate = staDate;
        this.endDate = endDate;
    }

    public String getStaDate() {
        return staDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
