/*
 * Converts a device function's state to and from bytes. Subclasses supply the type byte and the
 * status bytes, getPayload joins them, and parse builds the matching subclass back from such
 * bytes. For all four kinds, parse(getPayload()) yields a status with the same field values.
 */
package com.mirobex.smartdevice.Status;

/**
 * State of one function of a smart device, as it travels in the device messages and timer
 * payloads: a type byte (16 switch, 17 colour, 18 brightness, 19 warm light) then its status bytes.
 */
public abstract class DeviceStatus {
    public static final byte TYPE_SWITCH = 16;
    public static final byte TYPE_COLOR = 17;
    public static final byte TYPE_LUM = 18;
    public static final byte TYPE_WARM = 19;

    protected abstract byte getType();

    protected abstract byte[] getStatus();

    public byte[] getPayload() {
        // Builds a new array on each call: a WarmStatus with warm 40 and lum 80 gives {19, 40,
        // 80}.
        byte[] status = getStatus();
        byte[] payload = new byte[status.length + 1];
        payload[0] = getType();
        System.arraycopy(status, 0, payload, 1, status.length);
        return payload;
    }

    /**
     * Reads a payload of getPayload's form; null when the type is unknown or the bytes are short.
     */
    public static DeviceStatus parse(byte[] data) {
        // Two bytes, a type plus one value, is the shortest valid payload; null or shorter input
        // yields null.
        if (data == null || data.length < 2) {
            return null;
        }
        switch (data[0]) {
            case TYPE_SWITCH:
                return new SwitchStatus(data[1]);
            case TYPE_LUM:
                return new LumStatus(data[1]);
            case TYPE_COLOR:
                // Colour needs the type plus four bytes; in every case, bytes beyond those a type
                // needs are ignored.
                return data.length < 5 ? null : new ColorStatus(data[1], data[2], data[3], data[4]);
            case TYPE_WARM:
                return data.length < 3 ? null : new WarmStatus(data[1], data[2]);
            default:
                return null;
        }
    }
}
