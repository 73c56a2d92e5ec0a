/*
 * Colour state stored as four raw bytes. getPayload prefixes type 17, giving five bytes {17, red,
 * green, blue, lum}, and parse rebuilds it only when at least five bytes are present.
 */
package com.mirobex.smartdevice.Status;

/**
 * Colour light: red, green, blue and brightness.
 */
public class ColorStatus extends DeviceStatus {
    public final byte red;
    public final byte green;
    public final byte blue;
    public final byte lum;

    public ColorStatus(byte red, byte green, byte blue, byte lum) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.lum = lum;
    }

    @Override
    protected byte getType() {
        return TYPE_COLOR;
    }

    @Override
    protected byte[] getStatus() {
        return new byte[]{red, green, blue, lum};
    }
}
