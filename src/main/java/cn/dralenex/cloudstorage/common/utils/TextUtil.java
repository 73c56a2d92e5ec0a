/*
 * Regex helper that pulls one matched value out of text.
 */
package cn.dralenex.cloudstorage.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * First match of regex in text (its first group when the regex has one), or null.
     */
    public static String getMatcher(String regex, String text) {
        if (text == null) return null;
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) return null;
        // With several groups, only group 1 is returned, and it is null when that group took no
        // part in the match.
        return m.groupCount() > 0 ? m.group(1) : m.group();
    }
}
