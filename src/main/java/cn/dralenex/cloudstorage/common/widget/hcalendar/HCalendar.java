/*
 * Wraps a Date, fixing its year, month and day in the local calendar at construction, plus
 * selection flags that equality ignores. equals, hashCode and compareTo all use one packed day
 * key, so they agree with each other and sort days in time order.
 */
package cn.dralenex.cloudstorage.common.widget.hcalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the strip. Two HCalendar are equal when they fall on the same calendar day, whatever
 * the time of day, so a bare Date finds its cell through indexOf.
 */
public class HCalendar implements Comparable<HCalendar> {
    private final Date date;
    private final int year;
    private final int month;
    private final int day;
    private boolean canSelect;
    private boolean selected;

    public HCalendar(Date date) {
        this.date = date;
        // The fields come from the default time zone, so the same instant can fall on a different
        // day under another zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    /**
     * 1-based month
     */
    public int getMonth() {
        return month;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int dayKey() {
        // The day is packed as Y*10000 + month*100 + day. For example, month 3, day 7 adds 307.
        // Month and day each fit in two digits, so a later day always has a larger key.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        // canSelect and selected are ignored, so a selected cell and an unselected cell for the
        // same day are equal.
        return o instanceof HCalendar && ((HCalendar) o).dayKey() == dayKey();
    }

    @Override
    public int hashCode() {
        return dayKey();
    }

    @Override
    public int compareTo(HCalendar another) {
        return Integer.compare(dayKey(), another.dayKey());
    }
}
