/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: one day.
 */
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * The constructor here is package-private and there are no setters, unlike the library's Calendar,
 * which has a public constructor and setters.
 */
public class Calendar implements Serializable {

    private final int year;
    private final int month;
    private final int day;
    private final int week;

    /** month 1-12; week 0 (Sunday) to 6 (Saturday). */
    Calendar(int year, int month, int day, int week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    /** 1-12 */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Day of the week: 0 Sunday to 6 Saturday. */
    public int getWeek() {
        return week;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month
                && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
