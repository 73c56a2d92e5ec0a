/*
 * A mutable holder with no logic; the ms fields and their text forms are set apart, so nothing
 * here keeps them consistent, and every field stays null or 0 until set.
 */
package pnv.pnv2.push.utils;

/** One downloaded cloud clip to be merged: device, start/end in ms and as text, and its file. */
public class MergeFileBean {

    private String uid;
    private long sTime;
    private long eTime;
    private String startTime;
    private String endTime;
    private String file;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Accessor names follow the fields sTime and eTime, hence getsTime and geteTime.
     */
    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public long geteTime() {
        return eTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
