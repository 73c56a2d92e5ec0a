/*
 * Stand-in for the vendor's native smart-device SDK (com.mirobex.smartdevice.NativeCaller, module
 * "Pnv2"). It keeps the user id, the token and the added devices in this process. An add is
 * accepted once a user id and a token are set; it is answered on a worker thread through the
 * add listener and then the device's connection state (0 online, 5 wrong password) through the
 * registered SmartDeviceListener. A device whose password is empty counts as a wrong password.
 * Raw messages reach the listener (publishMessage / responseMessage) when a test delivers them
 * through deliverMessage.
 */
package com.mirobex.smartdevice;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeCaller {

    public interface SmartDeviceListener {
        void connectState(String deviceId, int state);

        void publishMessage(String deviceId, byte[] data);

        void responseMessage(String deviceId, byte[] data);
    }

    public interface AddSmartDeviceListener {
        /**
         * @param success whether the device was added
         * @param deviceId the device
         * @param message "ok", or why the add failed
         */
        void addSmartDevice(boolean success, String deviceId, String message);
    }

    private static int userId;
    private static String token;
    private static volatile SmartDeviceListener listener;
    private static final Map<String, String> devices = new ConcurrentHashMap<>();

    public static boolean setUserId(int id) {
        if (id == 0) {
            return false;
        }
        userId = id;
        return true;
    }

    public static boolean setToken(String t) {
        if (TextUtils.isEmpty(t)) {
            return false;
        }
        token = t;
        return true;
    }

    public static void setSmartDeviceListener(SmartDeviceListener l) {
        listener = l;
    }

    public static boolean addSmartDevice(final String deviceId, final String password, String module,
                                         final AddSmartDeviceListener addListener) {
        if (userId == 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            return false;
        }
        devices.put(deviceId, password == null ? "" : password);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean wrongPassword = TextUtils.isEmpty(password);
                if (addListener != null) {
                    addListener.addSmartDevice(true, deviceId, "ok");
                }
                SmartDeviceListener l = listener;
                if (l != null && devices.containsKey(deviceId)) {
                    l.connectState(deviceId, wrongPassword ? 5 : 0);
                }
            }
        }, "SmartDeviceAdd").start();
        return true;
    }

    public static boolean removeSmartDevice(String deviceId) {
        return deviceId != null && devices.remove(deviceId) != null;
    }

    /**
     * For tests: a message from an added device. response true delivers it as a reply.
     */
    public static boolean deliverMessage(String deviceId, byte[] data, boolean response) {
        SmartDeviceListener l = listener;
        if (l == null || deviceId == null || !devices.containsKey(deviceId)) {
            return false;
        }
        if (response) {
            l.responseMessage(deviceId, data);
        } else {
            l.publishMessage(deviceId, data);
        }
        return true;
    }
}
