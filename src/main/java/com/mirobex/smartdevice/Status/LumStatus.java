/*
 * Single-byte brightness state with type 18; for example, half brightness has the payload {18,
 * 50}.
 */
package com.mirobex.smartdevice.Status;

/**
 * Brightness 0..100.
 */
public class LumStatus extends DeviceStatus {
    public final byte lum;

    public LumStatus(byte lum) {
        this.lum = lum;
    }

    @Override
    protected byte getType() {
        return TYPE_LUM;
    }

    @Override
    protected byte[] getStatus() {
        return new byte[]{lum};
    }
}
