/*
 * SmartDevice kind that keeps only switch reports; updateStatus drops colour, brightness and
 * warm-light reports through accepts.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.Status.DeviceStatus;

/**
 * WS01 socket: a switch.
 */
public class SocketDevice extends SmartDevice {

    public SocketDevice(String deviceId, String param, String password) {
        super(deviceId, param, password);
    }

    @Override
    protected boolean accepts(byte s) {
        return s == DeviceStatus.TYPE_SWITCH;
    }
}
