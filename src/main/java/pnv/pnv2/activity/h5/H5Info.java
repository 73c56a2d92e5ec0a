/*
 * Serializable holder of a device uid and password, plus the API host, ids and URLs.
 */
package pnv.pnv2.activity.h5;

import java.io.Serializable;

public class H5Info implements Serializable {
    public String uid;
    public String pwd;
    public String signa;
    public String apiHost;
    public String ccid;
    public String url;
    public String operator;
    public String orderUrl;
    public String deviceCover;

}
