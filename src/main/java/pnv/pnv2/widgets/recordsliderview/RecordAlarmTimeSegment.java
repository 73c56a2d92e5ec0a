/*
 * Pair of start and end times in milliseconds, fixed at construction. The values are stored
 * unchecked, so nothing ensures the start comes before the end.
 */
package pnv.pnv2.widgets.recordsliderview;

/**
 * 录像时间轴上的一段（起止毫秒）。
 */
public class RecordAlarmTimeSegment {

    private long startTimeInMillisecond;
    private long endTimeInMillisecond;

    public RecordAlarmTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }
}
