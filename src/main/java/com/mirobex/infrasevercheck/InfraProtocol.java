/*
 * Turns the Base64 text of a learned IR frame into upper-case hex, returning null for empty,
 * undecodable or zero-length input.
 */
package com.mirobex.infrasevercheck;

import android.util.Base64;

/**
 * Frames of the camera's IR blaster.
 */
public class InfraProtocol {

    /**
     * The code the blaster learned, as the camera reports it (Base64 of the raw frame), in the
     * form a library slot keeps: upper-case hex of the frame. Null when there is no valid frame.
     */
    public static String unpackInfraStudyData(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        byte[] frame;
        try {
            frame = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (frame.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(frame.length * 2);
        for (byte b : frame) {
            // Masking with 0xff avoids sign extension, so bytes 0x0A and 0xFF give "0AFF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
