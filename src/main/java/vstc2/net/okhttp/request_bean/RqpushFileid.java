/*
 * Four strings fixed in the constructor. With no getters, they are read only by reflection, so
 * each field name is the JSON key that gets sent.
 */
package vstc2.net.okhttp.request_bean;

/**
 * 推送消息对应云存储文件的请求正文（Gson 序列化）；type 为 D005 或 D009
 */
public class RqpushFileid {
    private String userid;
    private String authkey;
    private String fileid;
    private String type;

    public RqpushFileid(String userid, String authkey, String fileid, String type) {
        this.userid = userid;
        this.authkey = authkey;
        this.fileid = fileid;
        this.type = type;
    }
}
