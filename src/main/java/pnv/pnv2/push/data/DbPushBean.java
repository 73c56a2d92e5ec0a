/*
 * Carries one push's eight text fields and serializes itself with Gson, using the field names as
 * JSON keys.
 */
package pnv.pnv2.push.data;

import com.google.gson.Gson;

/**
 * 一条推送消息；toString() 给出 JSON 文本，收到推送后原样交给通知和 PushCallbackActivity
 */
public class DbPushBean {
    private String time;
    private String alert;
    private String event;
    private String uid;
    private String tfcard;
    private String type;
    private String dz;
    private String imgurl;

    public DbPushBean(String time, String alert, String event, String uid, String tfcard,
                      String type, String dz, String imgurl) {
        this.time = time;
        this.alert = alert;
        this.event = event;
        this.uid = uid;
        this.tfcard = tfcard;
        this.type = type;
        this.dz = dz;
        this.imgurl = imgurl;
    }

    @Override
    public String toString() {
        // Gson leaves null fields out by default, so a push missing a field gives JSON without
        // that key.
        return new Gson().toJson(this);
    }
}
