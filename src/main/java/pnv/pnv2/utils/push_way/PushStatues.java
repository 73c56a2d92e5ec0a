/*
 * Holds one push-delivery setting record: whether the app channel is on, a beep value as a string,
 * and on/off flags for email, voice, sms and wechat. PushWayHelper.getJson builds it with Gson
 * from stored JSON text, so these field names must match the keys PushWayHelper.update writes.
 */
package pnv.pnv2.utils.push_way;

public class PushStatues {
    private boolean app;
    /**
     * Kept as given; the default record from PushWayHelper uses an empty string.
     */
    private String app_beep;
    private boolean email;
    private boolean voice;
    private boolean sms;
    private boolean wechat;

    public PushStatues(boolean app, String app_beep, boolean email, boolean voice, boolean sms, boolean wechat) {

        this.app = app;
        this.app_beep = app_beep;
        this.email = email;
        this.voice = voice;
        this.sms = sms;
        this.wechat = wechat;
    }

    public boolean isApp() {
        return app;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public String getApp_beep() {
        return app_beep;
    }

    public void setApp_beep(String app_beep) {
        this.app_beep = app_beep;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }
}
