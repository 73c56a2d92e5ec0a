/*
 * Static time helpers: a UTC offset captured once when the class loads, and two formatters that
 * turn ms timestamps into strings in the phone's time zone.
 */
package pnv.pnv2.mvp.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers of the cloud recordings. The cloud names its clips in UTC; GreemTime is the phone's
 * offset from UTC in ms (set from GreemknTime()), added to turn cloud times into local ones.
 */
public class CTimeHelper {

    /**
     * Set once at class load. A later time zone or daylight-saving change is not reflected unless
     * it is reassigned. UTC+8 gives 28800000.
     */
    public static long GreemTime = GreemknTime();

    /** The phone's present offset from UTC (Greenwich) in ms, daylight saving included. */
    public static long GreemknTime() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** ms → "yyyy-MM-dd HH:mm:ss" (local time). */
    public static String long2string(long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** ms → "yyyyMMddHHmmss" (local time), as used in saved video names. */
    public static String long2stringVideo(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
    }
}
