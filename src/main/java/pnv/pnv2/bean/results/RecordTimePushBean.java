/*
 * Holds one recording matched against a push: uid, file name and size, the two times, and
 * absValue. Each value is stored separately, so the caller works out absValue and sets it itself;
 * nothing here derives it from the two times.
 */
package pnv.pnv2.bean.results;

/** 一个 SD 卡录像 as a candidate for a push: its file, start time and distance (ms) from the push time. */
public class RecordTimePushBean {

    private String uid;
    private String filename;
    private int filesize;
    private String startTime;
    private String pushTime;
    /**
     * A long, so a gap between two millisecond timestamps fits without overflow.
     */
    private long absValue;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getStartTime() {
        return startTime;
    }

    /** The record's start (first 14 characters of its name) and the push time it is matched to. */
    public void setStartTime(String startTime, String pushTime) {
        // The two times are set in one call, so a start time is never stored without the push time
        // it was compared against.
        this.startTime = startTime;
        this.pushTime = pushTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    /**
     * Spelled getAbsVlaue but returns absValue; callers must use this spelling.
     */
    public long getAbsVlaue() {
        return absValue;
    }

    public void setAbsValue(long absValue) {
        this.absValue = absValue;
    }
}
