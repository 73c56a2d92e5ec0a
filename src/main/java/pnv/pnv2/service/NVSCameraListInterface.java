/*
 * Declares one callback reporting a device's model, channel, firmware, online and shared state and
 * stillReadKeyOfPhone.
 */
package pnv.pnv2.service;

public interface NVSCameraListInterface {
    public void nvsCameraListback(String deviceId, String modelName, int channel, String firmwareVersion, String onlineStatus, String shared, int stillReadKeyOfPhone);
}
