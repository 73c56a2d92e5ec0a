package vstc.device.smart.service;

import android.content.Context;

import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

/**
 * Keeps the account's Wi-Fi sockets connected while the home screen lives: reInit starts the
 * SmartCheckLineThread watchdog over the devices stored on this phone, destroy stops it and drops
 * the devices from the SDK.
 */
public class SmartHomeUtils {
    private static final SmartHomeUtils INSTANCE = new SmartHomeUtils();
    private SmartCheckLineThread checkLineThread;

    public static SmartHomeUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void reInit(Context context) {
        if (checkLineThread != null) {
            checkLineThread.stopThread();
        }
        checkLineThread = new SmartCheckLineThread();
        for (OneDev dev : DevLocationInfo.getAllDev(context)) {
            checkLineThread.addOneDev(dev);
        }
        checkLineThread.startThread();
    }

    public synchronized void destroy() {
        if (checkLineThread != null) {
            checkLineThread.stopThread();
            checkLineThread = null;
        }
        SmartDeviceManager.getInstance().removeSmartDevice();
    }
}
