/*
 * Turns stored or server-sent camera passwords into clear text through the camera SDK, with
 * fallbacks when decoding gives null, and keeps a per-camera key to tell when a password has
 * changed.
 */
package pnv.pnv2.mk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.util.MySharedPreferenceUtil;

import vstc2.nativecaller.NativeCaller;
import vstc2.utils.EncryptionUtils;

/**
 * 设备密码加解密: the server hands camera passwords encrypted ("encryptionPwd" with the camera's
 * own key, "securityPwd" with the account's key "save_device_new_pwd_key"); the local store may
 * hold them either way. Decoding goes through the camera SDK; a value that does not decode is
 * taken as plain text.
 */
public class EncryptionPwdUtils {

    /**
     * Built once with the application context, so later callers' contexts are not kept.
     */
    private static EncryptionPwdUtils INSTANCE;

    private final Context context;
    private final SharedPreferences prefs;

    private EncryptionPwdUtils(Context context) {
        this.context = context.getApplicationContext();
        // Maps each did to the key last produced for it by GetDevEncryptKey.
        prefs = context.getApplicationContext().getSharedPreferences("pwd_key", Context.MODE_PRIVATE);
    }

    public static synchronized EncryptionPwdUtils getINSTANCE(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new EncryptionPwdUtils(context);
        }
        return INSTANCE;
    }

    private static String deviceKey(String did) {
        // The per-camera decoding key is the MD5 of its did.
        return EncryptionUtils.MD5(did);
    }

    /** A stored password in clear; one that is not encrypted comes back as it is. */
    public String decryptPwd(String did, String stored) {
        String pwd = NativeCaller.DeviceDecryptStr(stored, deviceKey(did));
        // A null result means the text did not decode, so the stored value is returned as it is.
        return pwd != null ? pwd : stored;
    }

    /** The server's encrypted password in clear, or the plain one when it does not decode. */
    public String syncServerEnPwd(String did, String enPwd, String plain) {
        String pwd = NativeCaller.DeviceDecryptStr(enPwd, deviceKey(did));
        // Unlike decryptPwd, the fallback is the separate plain value, not the encrypted one.
        return pwd != null ? pwd : plain;
    }

    /** A dual-authentication camera's password in clear, the value as given when it does not decode. */
    public String syncServerEnPwdDualauthentication(String did, String enPwd) {
        String pwd = NativeCaller.DeviceDecryptStr(enPwd, deviceKey(did));
        return pwd != null ? pwd : enPwd;
    }

    /** The security password in clear (the add encrypts it with the account's key), or null. */
    public String syncServerEnPwdForSecurityPwd(String securityPwd) {
        String key = MySharedPreferenceUtil.getString(context, "save_device_new_pwd_key", "");
        // The account's key comes from shared preferences; no fallback is applied here.
        return NativeCaller.DeviceDecryptStr(securityPwd, key);
    }

    /**
     * Keeps the camera's key for the password it was last reached with; false when the password
     * changed since (or the camera is new).
     */
    public boolean comparePwdKey(String did, String pwd) {
        // Recomputed from did and pwd each call; the first call for a camera stores the key and
        // returns false, the next with the same pwd returns true.
        String key = NativeCaller.GetDevEncryptKey(did, pwd);
        boolean same = key.equals(prefs.getString(did, null));
        if (!same) {
            prefs.edit().putString(did, key).apply();
        }
        return same;
    }
}
