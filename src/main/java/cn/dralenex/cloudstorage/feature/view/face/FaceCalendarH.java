/*
 * Wraps a calendar widget in a FrameLayout, with a text label showing the year and month of the
 * page on screen. The inflated layout supplies both the label and the calendar, and this view
 * registers itself for select and month-change callbacks. onMonthChange keeps the stored year and
 * month and the label in step. A user click on a day passes those stored values, not fields of the
 * clicked Calendar, to the OnCloseListener.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

/**
 * 横屏人脸日历
 */
public class FaceCalendarH extends FrameLayout implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    View view;
    private TextView calendarview_date_tv;
    private CalendarView calendarView;
    /**
     * The year and month of the page on screen. They start at the calendar's current month and are
     * updated only by onMonthChange.
     */
    private int mMonth, mYear;
    public OnCloseListener mOnCloseListener;

    public FaceCalendarH(Context context) {
        super(context);
        init(context);
    }

    public FaceCalendarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a null context nothing is inflated, so the view has no child and its fields stay
        // null.
        if (null != context) {
            view = LayoutInflater.from(context).inflate(R.layout.cstorage_view_calendar, null);
            addView(view);
            initView(view);
        }
    }

    private void initView(View view) {
        calendarview_date_tv = view.findViewById(R.id.calendarview_date_tv);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        mYear = calendarView.getCurYear();
        mMonth = calendarView.getCurMonth();
        // Joins year and month with a hyphen and no zero padding, so month 3 shows as year-3, not
        // year-03.
        calendarview_date_tv.setText(mYear + "-" + mMonth);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user clicks notify the listener; selections with isClick false are ignored, as is
        // any click made while no listener is set.
        if (isClick && null != mOnCloseListener) {
            mOnCloseListener.onCalendar(mYear, mMonth);
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        mYear = year;
        mMonth = month;
        calendarview_date_tv.setText(mYear + "-" + mMonth);
    }

    /**
     * Receives the year and month of the calendar page on screen when a day is clicked.
     */
    public interface OnCloseListener {
        void onCalendar(int year, int month);
    }

    public void setmOnCloseListener(OnCloseListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }
}
