/*
 * Bean that fastjson fills from each element of the "groups" array; FaceListPresenter copies its
 * start, end, duration and clip list into a GroupVideoInfo for playback.
 */
package cn.dralenex.cloudstorage.entity;

import java.util.List;

/**
 * One group of consecutive clips of a day's cloud record.
 */
public class GroupInfo implements BaseEntity {
    private int start;
    private int end;
    private int duration;
    /**
     * The group's clips; the presenter matches a face's payload key against each clip's key here,
     * and skips the group when this is null.
     */
    private List<GroupVideoInfo.Original> original;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<GroupVideoInfo.Original> getOriginal() {
        return original;
    }

    public void setOriginal(List<GroupVideoInfo.Original> original) {
        this.original = original;
    }
}
