/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: a month
 * grid (a weekday row, then up to six weeks, Sunday first) that starts on today's month. A tap on
 * a day selects it and reports it with isClick true; a horizontal fling or scrollToNext /
 * scrollToPre pages the month and reports the new one.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This view sets no date range, so it never calls onCalendarOutOfRange.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};
    private static final int SELECTED = 0xFF0EA6FF;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private final TextView[] cells = new TextView[42];
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private final GestureDetector flings;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attrs go only to LinearLayout; none of the library's calendar attributes are read,
        // so XML styling of the calendar has no effect here.
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        LinearLayout head = row();
        for (String w : WEEK) {
            head.addView(cell(w));
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                final TextView t = cell("");
                final int index = r * 7 + c;
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar day = dayAt(index);
                        if (day != null) {
                            selected = day;
                            fill();
                            if (selectListener != null) {
                                selectListener.onCalendarSelect(day, true);
                            }
                        }
                    }
                });
                cells[index] = t;
                line.addView(t);
            }
        }
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                if (vx < 0) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }
        });
        fill();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** Today's year. */
    public int getCurYear() {
        return curYear;
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return curMonth;
    }

    /** The day last tapped, or null. */
    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void scrollToNext() {
        page(1);
    }

    public void scrollToPre() {
        page(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        flings.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void page(int step) {
        int m = showYear * 12 + showMonth - 1 + step;
        showYear = m / 12;
        showMonth = m % 12 + 1;
        fill();
        if (monthListener != null) {
            monthListener.onMonthChange(showYear, showMonth);
        }
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private Calendar dayAt(int index) {
        int day = index - firstWeekday() + 1;
        if (day < 1 || day > daysInMonth()) {
            return null;
        }
        return new Calendar(showYear, showMonth, day, index % 7);
    }

    private void fill() {
        for (int i = 0; i < cells.length; i++) {
            Calendar day = dayAt(i);
            TextView t = cells[i];
            t.setText(day == null ? "" : String.valueOf(day.getDay()));
            boolean isSelected = day != null && day.equals(selected);
            boolean isToday = day != null && day.getYear() == curYear && day.getMonth() == curMonth && day.getDay() == curDay;
            t.setBackgroundColor(isSelected ? SELECTED : Color.TRANSPARENT);
            t.setTextColor(isSelected ? Color.WHITE : isToday ? SELECTED : Color.BLACK);
        }
    }

    private LinearLayout row() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(HORIZONTAL);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    private TextView cell(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        t.setPadding(0, pad, 0, pad);
        t.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return t;
    }
}
