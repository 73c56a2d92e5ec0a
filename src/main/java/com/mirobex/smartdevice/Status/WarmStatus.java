/*
 * Two-byte warm-light state with type 19. Its payload is {19, warm, lum}, and parse needs at least
 * three bytes to rebuild it.
 */
package com.mirobex.smartdevice.Status;

/**
 * Warm light: colour temperature and brightness.
 */
public class WarmStatus extends DeviceStatus {
    public final byte warm;
    public final byte lum;

    public WarmStatus(byte warm, byte lum) {
        this.warm = warm;
        this.lum = lum;
    }

    @Override
    protected byte getType() {
        return TYPE_WARM;
    }

    @Override
    protected byte[] getStatus() {
        return new byte[]{warm, lum};
    }
}
