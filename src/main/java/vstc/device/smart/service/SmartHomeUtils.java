/*
 * A synchronized singleton owns at most one SmartCheckLineThread. reInit may be called many times:
 * it creates and starts the thread only when none is held, and passes every stored device to it on
 * each call. destroy releases the thread so that a later reInit starts a fresh one.
 */
package vstc.device.smart.service;

import android.content.Context;

import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

/**
 * Keeps the account's Wi-Fi sockets connected while the home screen lives: reInit starts the
 * SmartCheckLineThread watchdog once and hands it the devices stored on this phone (the home screen
 * calls it again once the cloud sync has stored them), destroy stops it and drops the devices from
 * the SDK.
 */
public class SmartHomeUtils {
    private static final SmartHomeUtils INSTANCE = new SmartHomeUtils();
    private SmartCheckLineThread checkLineThread;

    public static SmartHomeUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void reInit(Context context) {
        // Only the first call, or the first call after destroy, starts a thread.
        if (checkLineThread == null) {
            checkLineThread = new SmartCheckLineThread();
            checkLineThread.startThread();
        }
        for (OneDev dev : DevLocationInfo.getAllDev(context)) {
            checkLineThread.addOneDev(dev);
        }
    }

    public synchronized void destroy() {
        if (checkLineThread != null) {
            checkLineThread.stopThread();
            // Clearing the field lets the next reInit create and start a new thread.
            checkLineThread = null;
        }
        // Runs even when no thread was held.
        SmartDeviceManager.getInstance().removeSmartDevice();
    }
}
