/*
 * Checks whether an id has the VUID shape.
 */
package pnv.pnv2.mk.dualauthentication.crl;

/**
 * VUID：字母前缀 + 数字 + 字母校验位，不带 "-"（普通 UID 形如 VSTA-123456-ABCDE）
 */
public class VuidUtils {

    public static boolean isVuid(String uid) {
        if (uid == null) {
            return false;
        }
        // Example: " abcd123456efgh " passes once trimmed and upper-cased.
        return uid.trim().toUpperCase().matches("[A-Z]{4,8}\\d{6,10}[A-Z]{4,6}");
    }
}
