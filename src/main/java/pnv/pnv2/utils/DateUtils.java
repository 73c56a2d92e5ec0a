/*
 * Formats the current time, or a given instant, as text in the device's default locale and time
 * zone.
 */
package pnv.pnv2.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 时间格式 */
public class DateUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** Now, in the given pattern ("" for yyyy-MM-dd HH:mm:ss). */
    public static String getDateNow(String pattern) {
        // A fresh SimpleDateFormat is built per call, since one shared instance cannot be used
        // from several threads at once.
        return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? FULL : pattern, Locale.getDefault())
                .format(new Date());
    }

    public static String getDateTime(long millis) {
        return new SimpleDateFormat(FULL, Locale.getDefault()).format(new Date(millis));
    }

    /** A unix time in seconds (as text) as yyyy-MM-dd HH:mm:ss; text that is no number comes back as is. */
    public static String getUnixToNormal(String seconds) {
        try {
            // Example: " 12 " is trimmed, parsed to 12 and shown as the instant 12000 ms after the
            // epoch. Null or "abc" comes back unchanged.
            return getDateTime(Long.parseLong(seconds.trim()) * 1000L);
        } catch (NumberFormatException | NullPointerException e) {
            return seconds;
        }
    }
}
