/*
 * Base model of one controllable device. Subclasses choose through accepts which status types they
 * keep. Both unsolicited commands and request replies go into updateStatus, which parses the
 * bytes, replaces the stored status of that type and notifies listeners, while changeConnect
 * updates the connection state and notifies them too. The status and listener lists are guarded by
 * the object's lock, but callbacks run on a copied list outside it, so a listener may add or
 * remove listeners during a callback.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.Status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * One smart device of the account as the manager holds it: id, name, password, type, connection
 * state, and the last state of each function that the device reported.
 */
public abstract class SmartDevice {

    public enum OnlineStatus {
        device_online, device_offline, device_connecting, device_connect_err, device_password_err,
        device_disconnect, device_none_connect
    }

    public interface OnDeviceChangeListener {
        void onConnectChange(SmartDevice device, OnlineStatus status);

        void onStatusChange(SmartDevice device, DeviceStatus status);
    }

    private final String deviceId;
    private final String param;
    private final String password;
    private String deviceType;
    /**
     * Volatile so getConnectStatus sees the latest changeConnect value without locking;
     * device_none_connect until the first change.
     */
    private volatile OnlineStatus connectStatus = OnlineStatus.device_none_connect;
    /**
     * Holds at most one status per type byte, because updateStatus removes the old entry before
     * adding the new one.
     */
    private final List<DeviceStatus> statuses = new ArrayList<>();
    private final List<OnDeviceChangeListener> listeners = new ArrayList<>();

    public SmartDevice(String deviceId, String param, String password) {
        this.deviceId = deviceId;
        this.param = param;
        this.password = password;
    }

    /**
     * Status types this kind of device has.
     */
    protected abstract boolean accepts(byte statusType);

    public String getDeviceId() {
        return deviceId;
    }

    public String getParam() {
        return param;
    }

    public String getDevicePassword() {
        return password;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public OnlineStatus getConnectStatus() {
        return connectStatus;
    }

    public synchronized void addListener(OnDeviceChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(OnDeviceChangeListener listener) {
        listeners.remove(listener);
    }

    public void changeConnect(OnlineStatus status) {
        connectStatus = status;
        for (OnDeviceChangeListener l : copyListeners()) {
            l.onConnectChange(this, status);
        }
    }

    /**
     * Last reported state of the given type (DeviceStatus.TYPE_*), or null.
     */
    public synchronized DeviceStatus getStatus(byte statusType) {
        for (DeviceStatus s : statuses) {
            // Matches on the first payload byte, which is the type; getPayload builds a fresh
            // array on every call.
            if (s.getPayload()[0] == statusType) {
                return s;
            }
        }
        return null;
    }

    /**
     * A state the device publishes on its own (for example a button pressed on it).
     */
    public void commandHandler(byte[] data) {
        updateStatus(data);
    }

    /**
     * The device's answer to a request: it carries the state after the request.
     */
    public void responseHandler(byte[] data) {
        updateStatus(data);
    }

    private void updateStatus(byte[] data) {
        DeviceStatus status = DeviceStatus.parse(data);
        // Bytes that parse rejects, or a type this device kind does not accept, change nothing and
        // notify no one. data[0] is safe here because parse returns non-null only for two or more
        // bytes.
        if (status == null || !accepts(data[0])) {
            return;
        }
        synchronized (this) {
            // getStatus takes the same lock again, which Java's reentrant monitors allow.
            DeviceStatus old = getStatus(data[0]);
            if (old != null) {
                statuses.remove(old);
            }
            statuses.add(status);
        }
        // Listeners run after the lock is released, on the thread that delivered the data.
        for (OnDeviceChangeListener l : copyListeners()) {
            l.onStatusChange(this, status);
        }
    }

    private synchronized List<OnDeviceChangeListener> copyListeners() {
        return new ArrayList<>(listeners);
    }
}
