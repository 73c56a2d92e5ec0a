/*
 * Static helpers with no shared state: regex checks for what users type, readers that pull fields
 * out of camera UIDs, share QR texts and key=value CGI replies, and small text helpers. The QR and
 * CGI readers go through MyStringUtils.spitValue. The UID readers throw on bad input and leave
 * catching to their callers, except the string and long-form ones.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import pnv.pnv2.itf.PlanCallback;

/**
 * 字符串规则: account, password, e-mail and phone rules of the register and login screens, the
 * camera UID and share QR formats, and small text helpers.
 */
public class StringUtils {

    /** 用户名长度 6-30, 密码长度 6-20 */
    public static final int ACCOUNT_MIN = 6;
    public static final int ACCOUNT_MAX = 30;
    public static final int PWD_MIN = 6;
    public static final int PWD_MAX = 20;

    /** 普通用户名: 字母开头, 字母数字下划线 */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z][A-Za-z0-9_]*$");
    /** 密码: 字母和数字都要有, 只允许可见 ASCII 字符 */
    private static final Pattern PWD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7E]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Eleven digits starting with 1 and then 3 to 9, so a second digit of 0 to 2, or any other
     * length, fails.
     */
    private static final Pattern TEL = Pattern.compile("^1[3-9][0-9]{9}$");
    /** 摄像机 UID: 字母前缀, 6 位数字, 5 位字母, e.g. VSTC123456ABCDE */
    private static final Pattern UID = Pattern.compile("^[A-Za-z]{3,7}-?[0-9]{6}-?[A-Za-z]{5}$");
    /**
     * The plain form, upper case only and without dashes; this is what convertCameraUid makes of
     * any uidFormat match.
     */
    private static final Pattern UID_COMPACT = Pattern.compile("^[A-Z]{3,7}[0-9]{6}[A-Z]{5}$");

    /** 门铃分享码: DOORSHARE;userid=..;uid=..;share_type=..;name=.. (BLESHARE also has security=) */
    public static final String QR_DOOR = "DOORSHARE;";
    public static final String QR_BLE = "BLESHARE;";
    /** 双重认证分享码: DUALSHARE: followed by {"code","id","type","time"} */
    public static final String QR_DUAL = "DUALSHARE:";

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isMatchShortLength(String account) {
        return account != null && account.length() >= ACCOUNT_MIN;
    }

    public static boolean isMatchLongLength(String account) {
        // Null fails both this and the minimum check, so a null account is reported as wrong on
        // both counts.
        return account != null && account.length() <= ACCOUNT_MAX;
    }

    public static boolean isPwdShortLength(String pwd) {
        return pwd != null && pwd.length() >= PWD_MIN;
    }

    public static boolean isPwdLongLength(String pwd) {
        return pwd != null && pwd.length() <= PWD_MAX;
    }

    public static boolean isPwdCorrect(String pwd) {
        // The lookaheads need at least one letter and one digit anywhere, and only visible ASCII
        // 0x21 to 0x7E is allowed, so a space or non-ASCII character fails; "abc123" passes and
        // "abcdef" fails. Length is checked by the Pwd length methods.
        return pwd != null && PWD.matcher(pwd).matches();
    }

    public static boolean isStringFormatCorrect(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    public static boolean isStringEmailCorrect(String account) {
        return emailFormat(account);
    }

    public static boolean emailFormat(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean telFormat(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }

    /** "\u4e2d" escapes in server text turned into the characters. */
    public static String decodeUnicode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // i + 5 < length makes sure four characters follow the backslash and u; a shorter tail
            // is copied as it is.
            if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                try {
                    // The four characters are parsed as hex into one char, and i moves past all
                    // six; a non-hex group throws, so only the backslash is copied and reading
                    // goes on from the next character.
                    sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as written
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    public static void printIntentInfo(Intent intent, int from) {
        Bundle extras = intent == null ? null : intent.getExtras();
        StringBuilder sb = new StringBuilder("intent(" + from + ")");
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra is appended as key=value using its string form, so one log line shows
                // the whole bundle; a null intent logs only the header.
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        LogTools.debug("intent", sb.toString());
    }

    /** 53.210 and 53.235 firmware (x.53.210.x) stream H.264 only. */
    public static boolean getIsH264(Context context, String did, String version) {
        try {
            String[] temp = version.split("\\.");
            int app = Integer.parseInt(temp[1]);
            int sys = Integer.parseInt(temp[2]);
            return app == 53 && (sys == 210 || sys == 235);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 短 UID 为 16 位十六进制: mac 12 位, type 2 位, ver 2 位. A long (32+) UID reads
     * "mac32#type#ver", with type and ver in decimal.
     */
    public static long convertUidMac(String uid) {
        // Short form: characters 0 to 12 as hex, so "0123456789AB0A02" gives mac 0x0123456789AB,
        // type 10 and ver 2.
        return parseHex(uid, 0, 12);
    }

    public static int convertUidType(String uid) {
        // A UID of 32 or more characters is split on "#" and field 1 is read as decimal, so a
        // 32-character mac followed by "#7#3" gives type 7; shorter UIDs read hex characters 12 to
        // 14.
        return uid != null && uid.length() >= 32 ? longUidField(uid, 1) : (int) parseHex(uid, 12, 14);
    }

    public static int convertUidVer(String uid) {
        return uid != null && uid.length() >= 32 ? longUidField(uid, 2) : (int) parseHex(uid, 14, 16);
    }

    private static int longUidField(String uid, int index) {
        String[] parts = uid.split("#");
        try {
            // A missing field or a non-number gives 0 instead of throwing.
            return parts.length > index ? Integer.parseInt(parts[index]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The mac of a short UID as a decimal string ("" when it is no hex); a long (32+) UID as it is. */
    public static String convertUidMacString(String uid) {
        if (uid == null) {
            return "";
        }
        if (uid.length() >= 32) {
            return uid;
        }
        try {
            // A short UID that is not hex, or shorter than 12 characters, throws from parseHex and
            // comes back as "".
            return String.valueOf(convertUidMac(uid));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Throws on a UID that is too short or no hex, which the callers take as a bad UID. */
    private static long parseHex(String uid, int from, int to) {
        // substring throws when uid is shorter than to, parseLong throws on non-hex and a null uid
        // throws too, all as RuntimeExceptions.
        return Long.parseLong(uid.substring(from, to), 16);
    }

    public static boolean uidFormat(String uid) {
        // The text is trimmed first, letters may be either case and both dashes are optional, so "
        // vstc-123456-abcde " passes.
        return uid != null && UID.matcher(uid.trim()).matches();
    }

    /** A UID written in lower case or with dashes, which convertCameraUid makes plain. */
    public static boolean uidFormat2(String uid) {
        // True only for a valid UID that convertCameraUid would change beyond trimming, such as
        // one in lower case or with dashes.
        return uidFormat(uid) && !UID_COMPACT.matcher(uid.trim()).matches();
    }

    public static String convertCameraUid(String uid) {
        // Throws on null; " vstc-123456-abcde " becomes "VSTC123456ABCDE".
        return uid.trim().replace("-", "").toUpperCase();
    }

    /** The length of a scanned text that fits no known QR form (logged). */
    public static int convertCameraShare(String text) {
        return text == null ? 0 : text.length();
    }

    public static boolean convertQrCode(String text) {
        return text != null && text.startsWith(QR_DOOR);
    }

    public static boolean convertQrCodeBle(String text) {
        return text != null && text.startsWith(QR_BLE);
    }

    public static String convertQrToUserid(String text) {
        return qrField(text, "userid=");
    }

    public static String convertQrToUid(String text) {
        return qrField(text, "uid=");
    }

    public static String convertQrToShareType(String text) {
        return qrField(text, "share_type=");
    }

    public static String convertQrToNickname(String text) {
        return qrField(text, "name=");
    }

    public static String convertQrToSecurity(String text) {
        return qrField(text, "security=");
    }

    private static String qrField(String text, String key) {
        String value = MyStringUtils.spitValue(text, key);
        // A "-1" result becomes "" only when the key is absent from the text, so a field that
        // really holds -1 still comes back as "-1".
        return "-1".equals(value) && text.indexOf(key) < 0 ? "" : value;
    }

    public static boolean dualauthenticationShare(String text) {
        return text != null && text.startsWith(QR_DUAL);
    }

    /** The JSON part ({code,id,type,time}) of a dual-authentication share code. */
    public static String dualauthenticationQrCode(String text) {
        // Everything after "DUALSHARE:" with outer spaces trimmed; this throws on null or on text
        // shorter than the prefix, so dualauthenticationShare should be checked first.
        return text.substring(QR_DUAL.length()).trim();
    }

    /**
     * A plan reply: name + "1=" to name + "21=" are the 21 plan slots (-1 when absent or not a
     * number) and name + "_enable=" the switch; command= and uid= name the reply.
     */
    public static void cgiConvert(String name, String text, PlanCallback callback) {
        Map<Integer, Integer> plans = new HashMap<>();
        // All slots 1 to 21 are always in the map; with name "plan", the text "plan3=255" maps 3
        // to 255, and a slot that does not parse maps to -1.
        for (int i = 1; i <= 21; i++) {
            String value = MyStringUtils.spitValue(text, name + i + "=");
            try {
                // The value is parsed as long and then cast, so an unsigned 32-bit value such as
                // 4294967295 arrives as -1 in the int.
                plans.put(i, (int) Long.parseLong(value));
            } catch (NumberFormatException e) {
                plans.put(i, -1);
            }
        }
        String enable = MyStringUtils.spitValue(text, name + "_enable=");
        // The callback gets the command, the uid, the raw switch text and the slot map, all on the
        // calling thread.
        callback.callback(MyStringUtils.spitValue(text, "command="), MyStringUtils.spitValue(text, "uid="),
                enable, plans);
    }
}
