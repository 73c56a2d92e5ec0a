/*
 * Wraps the calendar view of its layout in a dialog, registers itself as that view's select
 * listener, and forwards tapped days to OnCloseListener.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.entity.PararInfo;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

/**
 * A month calendar; the day the user taps goes to the listener and closes the dialog.
 */
public class DateDialog extends Dialog implements CalendarView.OnCalendarSelectListener {
    private final OnCloseListener mListener;

    public DateDialog(Activity activity, Context context, PararInfo pi, OnCloseListener listener) {
        super(context);
        mListener = listener;
        setContentView(R.layout.cstorage_dialog_date);
        CalendarView calendarView = findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selections not made by a tap are ignored and leave the dialog open.
        if (!isClick) return;
        // The dialog is closed before the listener is called, and it is passed to the listener as
        // the second argument.
        dismiss();
        mListener.onClick(calendar, this);
    }

    public interface OnCloseListener {
        void onClick(Calendar calendar, Dialog dialog);
    }
}
