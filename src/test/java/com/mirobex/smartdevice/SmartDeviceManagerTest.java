/*
 * Runs SmartDeviceManager after RemoteBp.smartInit with a fixed host callback. The test adds
 * devices by type, waits for their connection status, delivers a published status through
 * NativeCaller and removes a device. The manager is a singleton, so devices added in one test
 * remain for the next. waitFor polls instead of reading the status at once, because the status is
 * only set later, after looper and thread work.
 */
package com.mirobex.smartdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Status.SwitchStatus;
import com.mirobex.smartdevice.Status.DeviceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vstc.device.smart.able.RemoteCallBack;
import vstc.device.smart.remote.RemoteBp;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceManagerTest {

    /**
     * Polls up to 100 times, idling the main looper and sleeping 20 ms between tries, so it waits
     * about two seconds. It returns the last device seen even when the status never matched,
     * leaving the assertion to report the mismatch.
     */
    private static SmartDevice waitFor(String id, SmartDevice.OnlineStatus status) throws InterruptedException {
        SmartDevice device = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            device = SmartDeviceManager.getInstance().getSmartDevice(id);
            if (device != null && device.getConnectStatus() == status) {
                return device;
            }
            Thread.sleep(20);
        }
        return device;
    }

    @Test
    public void addsDevicesThroughTheSdkAndRemovesThem() throws Exception {
        RemoteBp.smartInit("none", new Host());
        SmartDeviceManager manager = SmartDeviceManager.getInstance();

        // the way SmartCheckLineThread adds a WS01 socket of the account
        SmartDevice socket = manager.addSmartDevice("A1B2", "WS01", "Plug", "12345678", null, RemoteBp.getToken());
        assertTrue(socket instanceof SocketDevice);
        assertEquals("WS01", socket.getDeviceType());
        assertEquals(SmartDevice.OnlineStatus.device_online, waitFor("A1B2", SmartDevice.OnlineStatus.device_online).getConnectStatus());
        // an unknown type is not kept
        assertNull(manager.addSmartDevice("C3", "XX01", "x", "1", null, RemoteBp.getToken()));
        assertNull(manager.getSmartDevice("C3"));

        // a device without password is reported as a wrong password
        manager.addSmartDevice("D4", "WW01", "Lamp", "", null, RemoteBp.getToken());
        assertEquals(SmartDevice.OnlineStatus.device_password_err,
                waitFor("D4", SmartDevice.OnlineStatus.device_password_err).getConnectStatus());

        // a state the socket publishes reaches it
        assertTrue(NativeCaller.deliverMessage("A1B2", new SwitchStatus((byte) 1).getPayload(), false));
        assertTrue(((SwitchStatus) socket.getStatus(DeviceStatus.TYPE_SWITCH)).isOn());

        assertTrue(manager.removeSmartDevice("A1B2"));
        assertNull(manager.getSmartDevice("A1B2"));
        // Once the device is removed the id has no receiver, so delivery returns false.
        assertFalse(NativeCaller.deliverMessage("A1B2", new byte[]{16, 0}, false));
        // the other device stays (a home screen's watchdog of an earlier test may still add its own)
        assertNotNull(manager.getSmartDevice("D4"));
    }

    /**
     * Gives fixed answers to the SDK's host callbacks. The void and Bitmap methods do nothing, so
     * saving, deleting and share codes have no effect in these tests.
     */
    private static class Host implements RemoteCallBack {
        public String remoteGetVersion() { return "1.0"; }
        public String remoteGetToken() { return "token-7"; }
        public String remoteGetUserId() { return "7"; }
        public String remoteGetUserName() { return "user"; }
        public String remoteGetUserPwd() { return "pwd"; }
        public void saveSmartInsertTime(String dateKey, String dateValue) { }
        public void backForConfig(Context context) { }
        public void delSmartDb(String devId) { }
        public void delMsgInfo(String devId) { }
        public Bitmap getShareCodeBitmap(String shareKey, int size) { return null; }
        public void NativeCallerTransferMessage(String action, String tag, int msg) { }
    }
}
