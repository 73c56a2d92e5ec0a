/*
 * Converts between ms and two fixed text patterns with a new SimpleDateFormat on each call, in the
 * default time zone and US locale, so no formatter is shared between threads.
 */
package pnv.pnv2.push.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of the push playback screen: a push's time "yyyy-MM-dd HH:mm:ss" and the compact
 * "yyyyMMddHHmmss" that SD-card record names and cloud clips start with, to and from ms (local
 * time). A text that does not parse gives 0.
 */
public class TimeConversion {

    private static final String PUSH_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String FILE_FORMAT = "yyyyMMddHHmmss";

    public static long string2long(String time) {
        return parse(PUSH_FORMAT, time);
    }

    public static long string2long1(String time) {
        return parse(FILE_FORMAT, time);
    }

    public static String long2string1(long time) {
        return new SimpleDateFormat(FILE_FORMAT, Locale.US).format(time);
    }

    private static long parse(String format, String time) {
        if (time == null) {
            return 0;
        }
        try {
            // trim() drops surrounding spaces; parsing ignores text after a valid time and is
            // lenient, so an hour of 25 rolls into the next day.
            return new SimpleDateFormat(format, Locale.US).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
