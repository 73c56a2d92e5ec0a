/*
 * Reads values out of camera CGI reply text, and maps infrared remote types and keys to display
 * strings. spitValueError decides whether a reply is worth reading, and spitValue extracts one key
 * at a time. The infrared name helpers all go through infraredTypeChange for the type word.
 */
package pnv.pnv2.utils;

import android.content.Context;

import pnv.pnv2.client.R;

/**
 * 摄像机 CGI 回复解析: a reply reads "var key=value;\r\nvar key2=value2;..." and callers ask for
 * one value at a time.
 */
public class MyStringUtils {

    /**
     * The value of key in a "key=value;" reply, as written (quotes kept, spaces trimmed). The key
     * may be given with its '=' ("sys_ver=") or without ("haveMotor"); it must start a name, so
     * "pixel" does not match inside "support_pixel_shift=". "-1" when the key is absent.
     */
    public static String spitValue(String text, String key) {
        if (text == null || key == null || key.length() == 0) {
            return "-1";
        }
        // Both key forms become "key=", so "ver" and "ver=" match alike.
        String name = key.endsWith("=") ? key : key + "=";
        int from = 0;
        while (true) {
            int idx = text.indexOf(name, from);
            if (idx < 0) {
                return "-1";
            }
            // Example: in "var sys_ver=1.2;\r\nvar ver=3;", the key ver first hits inside sys_ver,
            // where '_' comes before it. The search resumes one past that hit and finds "ver="
            // after a space, giving "3".
            if (idx == 0 || !isNameChar(text.charAt(idx - 1))) {
                int start = idx + name.length();
                int end = text.indexOf(';', start);
                if (end < 0) {
                    // A last value with no closing ';' runs to the end of the text.
                    end = text.length();
                }
                return text.substring(start, end).trim();
            }
            from = idx + 1;
        }
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * Whether a reply can be parsed: false for an empty reply, one with no "key=value" in it, or
     * one whose result is negative (the camera refused the command).
     */
    public static boolean spitValueError(String text) {
        if (text == null || text.trim().length() == 0 || text.indexOf('=') < 0) {
            return false;
        }
        String result = spitValue(text, "result=");
        // The "result=" presence check comes first because spitValue returns "-1" for a missing
        // key, which would otherwise look like a refusal. Example: "var result=0;" gives true and
        // "var result=-1;" gives false.
        return text.indexOf("result=") < 0 || !result.startsWith("-");
    }

    /** The string resource naming an infrared remote type ("Tv", "Air", "STB"...). */
    public static int infraredTypeChange(String type) {
        if ("Tv".equals(type)) {
            return R.string.rzi_type_tv;
        } else if ("Air".equals(type)) {
            return R.string.rzi_type_air;
        } else if ("Projector".equals(type)) {
            return R.string.rzi_type_projector;
        } else if ("STB".equals(type)) {
            return R.string.rzi_type_stb;
        } else if ("Box".equals(type)) {
            return R.string.rzi_type_box;
        } else if ("Fan".equals(type)) {
            return R.string.rzi_type_fan;
        } else if ("Switch".equals(type)) {
            return R.string.rzi_type_switch;
        }
        // Unknown types, and null, map to the other-type string.
        return R.string.rzi_type_other;
    }

    /** A remote's name with its leading type word ("Tv2") shown in the user's language. */
    public static String infraredNameChange(Context context, String name, String type) {
        if (name == null || type == null || !name.startsWith(type)) {
            return name;
        }
        // Example: name "Tv2" with type "Tv" becomes the localised TV word followed by "2". A name
        // that does not start with its type is returned unchanged.
        return context.getString(infraredTypeChange(type)) + name.substring(type.length());
    }

    /** A learnt ("stu") remote: its type in the user's language followed by the given name. */
    public static String infraredStuNameChange(Context context, String name, String type, String custom) {
        // The type word and custom are joined by a space; the name argument takes no part.
        return context.getString(infraredTypeChange(type)) + " " + custom;
    }

    /**
     * The name of the set-top box key being learned, from StbStudyFragment's mode + 1: 1 power,
     * 2..10 the digits 1..9, 12 the 0 key, then back, up, left, ok, right, down, volume up/down,
     * channel up/down and menu (13..23).
     */
    public static String stbNumchangeKey(Context context, String key) {
        int[] names = {R.string.rzi_key_power, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, R.string.rzi_key_back,
                R.string.rzi_key_up, R.string.rzi_key_left, R.string.smart_ok, R.string.rzi_key_right,
                R.string.rzi_key_down, R.string.rzi_key_vol_up, R.string.rzi_key_vol_down,
                R.string.rzi_key_ch_up, R.string.rzi_key_ch_down, R.string.rzi_key_menu};
        // key must be a number from 1 to 23. Other text makes parseInt throw, and other numbers
        // index past the table.
        int mode = Integer.parseInt(key) - 1;
        // Zero entries are digit keys, named by mode % 11. Example: key "3" gives mode 2 and the
        // text "2", key "12" gives mode 11 and "0", and key "13" gives mode 12 and the back
        // string.
        return names[mode] != 0 ? context.getString(names[mode]) : String.valueOf(mode % 11);
    }

    /** A compact hex mac ("A1B2C3") spaced into byte pairs ("A1 B2 C3"). */
    public static String changMac(String mac) {
        // Spaces are removed first, so an already spaced mac comes back the same. An odd length
        // leaves a single last character, so "A1B" gives "A1 B". mac must not be null.
        String compact = mac.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < compact.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(compact, i, Math.min(i + 2, compact.length()));
        }
        return sb.toString();
    }
}
