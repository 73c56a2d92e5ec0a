/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding. Each call builds a fresh
 * Cipher from the key text, so calls share no state, and the cipher text travels as Base64 without
 * line breaks.
 */
package com.mirobex.infrasevercheck;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the learned IR libraries; the key is the text the caller gives (its first
 * 8 bytes are used), the cipher text is Base64.
 */
public class KeysUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = new byte[8];
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        // The key's UTF-8 bytes fill an 8-byte array: "abc" leaves five zero bytes, and longer
        // keys are cut after eight bytes.
        System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
        return c;
    }

    public static String desEncrypt(String plain, String key) throws Exception {
        if (plain == null) {
            return null;
        }
        // Padding rounds up to whole 8-byte blocks, so even empty text gives 8 bytes, or 12 Base64
        // characters.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * The plain text, or null for no input; a cipher text made with another key throws.
     */
    public static String desDecrypt(String cipherText, String key) throws Exception {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }
}
