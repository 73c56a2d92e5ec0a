/*
 * Keeps a list of devices and, once started, checks them every 5 seconds on a background thread.
 * Each pass initialises SmartDeviceManager with the current user id and token. Then, for each
 * listed device of type -112, it either drops the device from the manager's native-status list if
 * the manager already holds it, or adds it to the manager again. Access to the device list is
 * synchronized on this object; the thread iterates over a copy. startThread creates the thread
 * only after a one-second delay, and stopThread only affects a thread that already exists.
 */
package vstc.device.smart.service;

import android.text.TextUtils;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;

public class SmartCheckLineThread {

    CheckThread checkThread;
    private List<OneDev> devs;


    public void startThread() {
        // checkThread stays null, or keeps pointing to an earlier thread, until this timer fires
        // after 1000 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                checkThread = new CheckThread();
                checkThread.start();
            }
        }, 1000);
    }

    public void stopThread() {
        if(checkThread != null) {
            checkThread.stopThis();
        }

    }

    /**
     * Devices are deduplicated by device ID. The first entry with a given ID is kept and later
     * ones with the same ID are ignored.
     */
    public synchronized void addOneDev(OneDev oneDev) {
        if(devs == null) {
            devs = new ArrayList<>();
        }
        for(OneDev oneDev1 : devs) {
            if(oneDev1.getDeviceID().equals((oneDev.getDeviceID()))) {
                return;
            }
        }
        devs.add(oneDev);
    }

    public synchronized void clearDevs() {
        if(devs != null) {
            devs.clear();
        }
    }

    /**
     * Returns -1 if no device was ever added, and 0 if devices were added and then cleared.
     */
    public int checkDevs() {
        if(devs != null) {
            return devs.size();
        }
        return -1;
    }

    public class CheckThread extends Thread {
        /**
         * run sets this back to true on start. stopThis makes the loop exit after the current pass
         * and its sleep.
         */
        public boolean runFlag = true;
        /**
         * One counter is shared by all missing devices and decremented once per missing device per
         * pass. Example: with one missing device, it reaches 0 after 12 passes (about 60 seconds),
         * the device is added to the native-status list and the counter resets to 12.
         */
        public int count = 12;

        void stopThis() {
            runFlag = false;

        }
        @Override
        public void run() {
            super.run();
            runFlag = true;

            while (runFlag){
                if(!TextUtils.isEmpty(RemoteBp.getUserId())) {
                    // The user id is parsed with Integer.parseInt, so it must be a decimal integer
                    // string.
                    boolean flag = SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(RemoteBp.getUserId()),
                            RemoteBp.getToken());
                    if (flag){
                        List<OneDev> devs;
                        // Copying under the lock lets addOneDev and clearDevs run while this pass
                        // iterates.
                        synchronized (SmartCheckLineThread.this) {
                            devs = SmartCheckLineThread.this.devs == null ? null : new ArrayList<>(SmartCheckLineThread.this.devs);
                        }
                        if(devs != null && !devs.isEmpty()) {
                            for(int x = 0; x < devs.size(); x++) {
                                LogPrintf.info("smart_service", "CheckThread devs size=" + devs.size() +", uid=" + devs.get(x).getDeviceID() + ", name=" + devs.get(x).devname + ", type=" + (int) devs.get(x).type);
                                if(devs.get(x).type == -112) {
                                    SocketDevice smartDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(devs.get(x).getDeviceID());
                                    LogPrintf.info("smart_service", "CheckThread device status=" + (smartDevice!= null? smartDevice.getConnectStatus() :"null") + ", count=" + count);
                                    if(smartDevice != null) {
                                        // A device the manager already holds is taken off the
                                        // native-status list on every pass.
                                        SmartDeviceManager.getInstance().removeSmartDeviceNativeStatus(devs.get(x).getDeviceID());  //从重连列表删除
                                        if(smartDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online || smartDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect) {
                                        } else if(smartDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting) { //刚开始启动一直在连接状态
                                        }


                                    } else {
                                        // Pre-decrement, so the twelfth miss in a row triggers the
                                        // add and the reset.
                                        if(--count <=0) {
                                            count = 12;
                                            SmartDeviceManager.getInstance().addSmartDeviceNativeStatus(devs.get(x).getDeviceID()); //计数归零后加入重连列表，防止无法连接
                                        }
                                        // Re-registered with model "WS01", the stored password and
                                        // the current token on each pass while the manager lacks
                                        // it.
                                        SmartDeviceManager.getInstance().addSmartDevice(devs.get(x).getDeviceID(), "WS01",
                                                devs.get(x).devname, devs.get(x).getCameraPassWord(), null, RemoteBp.getToken());
                                    }

                                }
                            }

                        }
                    }
                }

                try {
                    // The sleep runs even when the user id is empty or initialisation fails. An
                    // interrupt is only printed, and the loop continues while runFlag is true.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
