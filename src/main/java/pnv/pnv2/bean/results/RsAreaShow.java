/*
 * Read-only license key and url strings; nothing in this class assigns them.
 */
package pnv.pnv2.bean.results;

public class RsAreaShow {

    private String licenseKey;
    private String url;

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getUrl() {
        return url;
    }
}
