/*
 * These static helpers convert between text and Date with a new SimpleDateFormat on every call, so
 * no formatter is shared between threads.
 */
package cn.dralenex.cloudstorage.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Parses a time written in GMT; the Date is the same instant, shown in local time by
     * formatDate. Null for a null or unparsable text.
     */
    public static Date GTMToLocal(String gmtTime, String pattern) {
        if (gmtTime == null) return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(gmtTime);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        // No zone is set, so the device's default zone applies. For example, an instant parsed
        // from 12:00 GMT prints as 20:00 on a phone set to GMT+8.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
