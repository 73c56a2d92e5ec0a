/*
 * One local voice file with two play flags; name and url are fixed at construction, while
 * phonePlay and videoPlay start false and change only through their setters.
 */
package pnv.pnv2.bean.ai;

/** 本地提示音: a voice file's name and address, and whether it plays on the phone or the camera now. */
public class AiLocalVoiceBean {

    private String name;
    private String url;
    /**
     * The two flags are independent: nothing here stops both from being true at once.
     */
    private boolean phonePlay;
    private boolean videoPlay;

    public AiLocalVoiceBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPhonePlay() {
        return phonePlay;
    }

    public void setPhonePlay(boolean phonePlay) {
        this.phonePlay = phonePlay;
    }

    public boolean isVideoPlay() {
        return videoPlay;
    }

    public void setVideoPlay(boolean videoPlay) {
        this.videoPlay = videoPlay;
    }

    @Override
    public String toString() {
        // Lists all four fields, so one call gives a full log line.
        return "AiLocalVoiceBean{name=" + name + ", url=" + url + ", phonePlay=" + phonePlay + ", videoPlay=" + videoPlay + "}";
    }
}
