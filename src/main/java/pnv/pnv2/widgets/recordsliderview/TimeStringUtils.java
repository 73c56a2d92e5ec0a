/*
 * Converts between millisecond timestamps and text in the yyyy-MM-dd HH:mm:ss pattern, using the
 * device's default time zone.
 */
package pnv.pnv2.widgets.recordsliderview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "yyyy-MM-dd HH:mm:ss" 与毫秒时间互转。
 */
public class TimeStringUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return 毫秒；格式不符时为 0
     */
    public static long time2string(String time) {
        try {
            // Builds a new formatter per call, since SimpleDateFormat is not thread-safe. A null
            // argument throws NullPointerException, which, like a parse failure, yields 0.
            return new SimpleDateFormat(FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getDateFormat(long time) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(time));
    }
}
