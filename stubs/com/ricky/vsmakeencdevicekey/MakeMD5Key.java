/*
 * Stand-in for the vendor's native device-key library (com.ricky.vsmakeencdevicekey).
 * The key is derived from its input: the MD5 of it, as 32 lower-case hex digits.
 */
package com.ricky.vsmakeencdevicekey;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MakeMD5Key {

    public static String MakeDevEncryptKey(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((input == null ? "" : input).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
