/*
 * Gives the phone clock as whole seconds in decimal text; integer division drops the milliseconds,
 * so 1234999 ms becomes "1234".
 */
package pnv.pnv2.utilss;

/** 登录签名辅助: the device time a login request carries. */
public class Sha1EncryptionUtil {

    /** The phone's time in seconds, as text. */
    public static String getCurrentDeviceTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
