/*
 * SmartDevice kind that keeps switch, warmth and brightness reports; updateStatus drops colour
 * reports because accepts returns false for them.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.Status.DeviceStatus;

/**
 * WW01 warm light: switch, warmth and brightness.
 */
public class WarmLightDevice extends SmartDevice {

    public WarmLightDevice(String deviceId, String param, String password) {
        super(deviceId, param, password);
    }

    @Override
    protected boolean accepts(byte s) {
        return s == DeviceStatus.TYPE_SWITCH || s == DeviceStatus.TYPE_WARM || s == DeviceStatus.TYPE_LUM;
    }
}
