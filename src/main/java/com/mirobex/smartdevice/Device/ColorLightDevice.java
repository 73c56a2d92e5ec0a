/*
 * SmartDevice kind that keeps switch, colour and brightness reports; updateStatus consults accepts
 * and drops any other type.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.Status.DeviceStatus;

/**
 * WC01 colour light: switch, colour and brightness.
 */
public class ColorLightDevice extends SmartDevice {

    public ColorLightDevice(String deviceId, String param, String password) {
        super(deviceId, param, password);
    }

    @Override
    protected boolean accepts(byte s) {
        // Warm-light reports (type 19) fail this test and are ignored.
        return s == DeviceStatus.TYPE_SWITCH || s == DeviceStatus.TYPE_COLOR || s == DeviceStatus.TYPE_LUM;
    }
}
