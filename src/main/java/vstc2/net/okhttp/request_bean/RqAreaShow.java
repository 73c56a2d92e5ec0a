/*
 * Gson reads the three private fields by reflection, so their names are the JSON keys and renaming
 * one changes the request.
 */
package vstc2.net.okhttp.request_bean;

/**
 * 云存储区域查询的请求正文（Gson 序列化）
 */
public class RqAreaShow {
    private String authkey;
    private String uid;
    private String userid;

    public RqAreaShow(String authkey, String uid, String userid) {
        this.authkey = authkey;
        this.uid = uid;
        this.userid = userid;
    }
}
