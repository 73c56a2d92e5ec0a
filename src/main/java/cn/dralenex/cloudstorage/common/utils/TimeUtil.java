/*
 * Text and date helpers for the face screens' day ranges. parse accepts either form, strictly, in
 * local time. getDateContrast uses it to check the order of a range, and getLastDay uses it to
 * close a range at the end of its day.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.content.Context;

import cn.dralenex.cloudstorage.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the face screens: a day is written "y-M-d" (no zero padding), a range end
 * "y-M-d HH:mm:ss", a face time is epoch seconds.
 */
public class TimeUtil {
    public static final String DAY = "yyyy-M-d";
    public static final String DAY_TIME = "yyyy-M-d HH:mm:ss";

    /**
     * Epoch seconds (as text) formatted with pattern; "" when date is not a number.
     */
    public static String timeToString(String date, String pattern) {
        try {
            // trim allows surrounding spaces. A null, blank or non-numeric date throws and is
            // caught, which gives "". The result is shown in the device's zone because no zone is
            // set.
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(date.trim()) * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @param week 0 = Sunday ... 6 = Saturday
     */
    public static String getWeekOfDate(Context context, int week) {
        String[] weeks = context.getResources().getStringArray(R.array.cstorage_weeks);
        // The double modulo maps any int into 0..6, negatives included: -1 gives 6 (Saturday) and
        // 8 gives 1.
        return weeks[((week % 7) + 7) % 7];
    }

    /**
     * True when start falls on or before end.
     */
    public static boolean getDateContrast(String start, String end) {
        Date s = parse(start);
        Date e = parse(end);
        // Equal instants count as in order, and unparsable text on either side gives false.
        return s != null && e != null && !s.after(e);
    }

    /**
     * The last second of the given day, the inclusive end of a range ending on that day.
     */
    public static String getLastDay(String day) {
        Date d = parse(day);
        // Unparsable input is returned unchanged rather than as null.
        if (d == null) return day;
        // Reformatting with DAY drops any time part, so a full date-time input also maps to
        // 23:59:59 of its day.
        return new SimpleDateFormat(DAY, Locale.US).format(d) + " 23:59:59";
    }

    /**
     * Parses "y-M-d HH:mm:ss" or "y-M-d" in local time; null otherwise.
     */
    public static Date parse(String text) {
        if (text == null) return null;
        // DAY_TIME is tried first because parsing with DAY alone would accept the date-time text
        // and silently drop the trailing time.
        for (String pattern : new String[]{DAY_TIME, DAY}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient parsing rejects out-of-range fields, such as month 13 or day 32, instead
            // of rolling them over into the next month or year.
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
