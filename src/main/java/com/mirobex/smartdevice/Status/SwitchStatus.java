/*
 * Single-byte switch state with type 16; its payload is {16, status}.
 */
package com.mirobex.smartdevice.Status;

/**
 * On (1) or off (0).
 */
public class SwitchStatus extends DeviceStatus {
    public final byte status;

    public SwitchStatus(byte status) {
        this.status = status;
    }

    public boolean isOn() {
        // Any non-zero byte counts as on, so a value such as 2 reads as on.
        return status != 0;
    }

    @Override
    protected byte getType() {
        return TYPE_SWITCH;
    }

    @Override
    protected byte[] getStatus() {
        return new byte[]{status};
    }
}
