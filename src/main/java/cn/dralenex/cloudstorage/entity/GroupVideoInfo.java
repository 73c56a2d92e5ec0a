/*
 * Models a group of recorded video segments, with helpers that derive times and keys from the
 * segment list. Each segment key embeds a timestamp in yyyy-MM-dd:HH_mm_ss form. DATE_REGEX pulls
 * that timestamp out, and the nested segment class turns it into epoch seconds. The group's start
 * and end times come from its first and last segments. Groups sort by start in a direction set by
 * a static flag shared by all instances, and segments sort by their start index.
 */
package cn.dralenex.cloudstorage.entity;

import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.common.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GroupVideoInfo implements BaseEntity, Comparable<GroupVideoInfo> {
    /**
     * Shared by every instance and read on each comparison: 0 orders groups by descending start
     * and any other value by ascending start, so set it before sorting.
     */
    public static int direction;
    private int start;
    private int end;
    private int duration;
    /**
     * Can be null; the helpers below return null, 0 or an empty list for a null or empty list
     * rather than failing.
     */
    private List<Original> original;
    private String date;
    private String uid;
    private String coverUrl;
    private int coverUrlLoadStatus;


    /**
     * One segment of the group. Segments compare by start index but are equal only when their keys
     * match.
     */
    public static class Original implements BaseEntity, Comparable<Original> {
        private String key;
        private String hour;
        private int start_index;
        private int end_index;
        private String videoType;
        private String videoUrl;
        private File videoFile;
        private String type;
        /**
         * Starts as an empty string rather than null.
         */
        private String eventMark = "";

        /**
         * Extracts the first timestamp in the key and parses it as yyyy-MM-dd:HH_mm_ss. The result
         * is whole epoch seconds truncated to int, for example 5_000_750 ms becomes 5000. An empty
         * key or a null parse result gives 0.
         */
        public int getStartTimestamp() {
            if (TextUtils.isEmpty(key)) return 0;
            String time = TextUtil.getMatcher(DATE_REGEX, key);
            Date date = DateUtil.GTMToLocal(time, "yyyy-MM-dd:HH_mm_ss");
            if (date != null) {
                return (int) (date.getTime() / 1000L);
            } else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Original original = (Original) o;

            // Equality uses only the key, and two null keys are equal; hashCode uses the same
            // field so hashed collections stay consistent.
            return key != null ? key.equals(original.key) : original.key == null;
        }

        @Override
        public int hashCode() {
            return key != null ? key.hashCode() : 0;
        }

        @Override
        public int compareTo(Original another) {
            int start = this.start_index;
            int end = another.start_index;
            int tmp = start - end;
            return tmp;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public int getStart_index() {
            return start_index;
        }

        public void setStart_index(int start_index) {
            this.start_index = start_index;
        }

        public int getEnd_index() {
            return end_index;
        }

        public void setEnd_index(int end_index) {
            this.end_index = end_index;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public File getVideoFile() {
            return videoFile;
        }

        public void setVideoFile(File videoFile) {
            this.videoFile = videoFile;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEventMark() {
            return eventMark;
        }

        public void setEventMark(String eventMark) {
            this.eventMark = eventMark;
        }

        @Override
        public String toString() {
            return "Original{" +
                    "key='" + key + '\'' +
                    ", hour='" + hour + '\'' +
                    ", start_index=" + start_index +
                    ", end_index=" + end_index +
                    ", videoType=" + videoType +
                    ", videoUrl=" + videoUrl +
                    ", videoFile=" + videoFile +
                    '}';
        }
    }

    /**
     * With more than one segment it returns the second segment's key, otherwise the first; for
     * example 3 segments give the key at index 1. A null or empty list makes the lookup throw,
     * which is swallowed, so the result is null.
     */
    public String getFirstOriginalKey() {
        String key = null;
        try {
            List<Original> originals = this.original;
            Original original;
            int index = originals.size() > 1 ? 1 : 0;
            original = originals.get(index);
            key = original.getKey();
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * Uses the first segment in list order, which need not be the earliest unless the list was
     * sorted.
     */
    public int getStartTimestamp() {
        Original original = null;
        try {
            original = this.original.get(0);
        } catch (Exception e) {
        }
        if (original == null) return 0;
        return original.getStartTimestamp();
    }

    /**
     * Same as getStartTimestamp but for the last segment; an empty or null list yields 0.
     */
    public int getLastStartTimestamp() {
        Original original = null;
        try {
            original = this.original.get(this.original.size() - 1);
        } catch (Exception e) {
        }
        if (original == null) return 0;
        return original.getStartTimestamp();
    }

    /**
     * The end is start plus duration seconds. Example: a start at 10:59:00 with duration 90 ends
     * at 11:00:30, giving "10:59 - 11:00". When the start timestamp is 0 or below, the result is
     * null.
     */
    public String getStartAndEndTime() {
        String result = null;
        int time = getStartTimestamp();
        if (time <= 0) {
            return null;
        }
        Date start = new Date(time * 1000L);
        Date end = new Date(start.getTime() + (duration * 1000L));
        result = DateUtil.formatDate(start, "HH:mm") + " - " + DateUtil.formatDate(end, "HH:mm");
        return result;
    }

    /**
     * Returns null when there are no segments and skips empty keys, so the list can be shorter
     * than the segment count.
     */
    public List<String> getAllOriginalKeys() {
        List<Original> originals = getOriginal();
        if (originals == null || originals.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>(originals.size());
        for (Original original : originals) {
            String key = original.getKey();
            if (!TextUtils.isEmpty(key)) {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * Keeps only segments with both a key and a video URL, then sorts them by start index. The
     * result is a new list, and the field's own list is not reordered.
     */
    public List<Original> fullSortOriginals() {
        List<Original> originals_ = new ArrayList<>();
        List<Original> originals = getOriginal();
        if (originals == null || originals.isEmpty()) {
            return originals_;
        }
        for (Original original : originals) {
            String key = original.getKey();
            String videoUrl = original.getVideoUrl();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(videoUrl)) {
                continue;
            } else {
                originals_.add(original);
            }
        }
        if (!originals_.isEmpty()) {
            Collections.sort(originals_);
        }
        return originals_;
    }

    @Override
    public int compareTo(GroupVideoInfo another) {
        if (direction == 0) {
            int start = another.start;
            int end = this.start;
            int tmp = start - end;
            return tmp;
        }
        int start = this.start;
        int end = another.start;
        int tmp = start - end;

        return tmp;
    }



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

    public List<Original> getOriginal() {
        return original;
    }

    public void setOriginal(List<Original> original) {
        this.original = original;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverUrlLoadStatus() {
        return coverUrlLoadStatus;
    }

    public void setCoverUrlLoadStatus(int coverUrlLoadStatus) {
        this.coverUrlLoadStatus = coverUrlLoadStatus;
    }

    @Override
    public String toString() {
        return "GroupVideoInfo{" +
                "start=" + start +
                ", end=" + end +
                ", duration=" + duration +
                ", original=" + original +
                ", date=" + date +
                ", uid=" + uid +
                ", coverUrl=" + coverUrl +
                ", coverUrlLoadStatus=" + coverUrlLoadStatus +
                '}';
    }

    /**
     * The single capture group matches the yyyy-MM-dd:HH_mm_ss timestamp that
     * Original.getStartTimestamp parses.
     */
    private static final String DATE_REGEX = "(\\d{4}-\\d{2}-\\d{2}:\\d{2}_\\d{2}_\\d{2})";
}
