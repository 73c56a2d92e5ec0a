/*
 * Holds one voice item's server file name, display name, url and save time, plus two play flags
 * kept in memory; instances sort by time, oldest first.
 */
package pnv.pnv2.activity.voicemagt.entity;

/**
 * 私有云上的一条语音（也用作本地推送铃声的一行）：name 为服务器上的文件名（删除时用），
 * nameT 为显示的名字（未给时取 name 去掉 ".wav"），time 为保存时间（毫秒），按它排序。
 */
public class VoiceEntity implements Comparable<VoiceEntity> {
    private String name;
    private String nameT;
    private String url;
    private long time;
    /**
     * transient keeps these flags out of serialization, so they carry play state only in memory.
     */
    private transient boolean phonePlay;
    private transient boolean videoPlay;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameT() {
        if (nameT == null && name != null) {
            // Strips only a trailing ".wav", so "bell.wav" gives "bell" while "bell.mp3" stays
            // whole; when both names are null the result is null.
            return name.endsWith(".wav") ? name.substring(0, name.length() - 4) : name;
        }
        return nameT;
    }

    public void setNameT(String nameT) {
        this.nameT = nameT;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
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
    public int compareTo(VoiceEntity o) {
        // Long.compare avoids the overflow that a subtraction cast to int could give.
        return Long.compare(time, o.time);
    }
}
