/*
 * Keeps a single shared registry of smart devices and a set of transport-status keys, and connects
 * them to the native NativeCaller layer. initSmartDeviceManager must succeed with a user id and
 * token before native adds; the add and refresh paths call it themselves while isInit is false,
 * taking credentials from RemoteBp. Device lists are registered natively one device at a time, and
 * each native add callback posts the next step to the main thread. Native callbacks for connection
 * state and messages are routed by device id to the matching listed device.
 */
package com.mirobex.smartdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Device.WarmLightDevice;

import java.util.ArrayList;
import java.util.List;

import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;

/**
 * Desc:智能设备的主控制，通过单例模式实现设备的管理和控制
 */
public class SmartDeviceManager implements NativeCaller.SmartDeviceListener {
    //智能设备列表
    private final ArrayList<SmartDevice> smartDevices = new ArrayList<>();
    //设备的传输状态
    private final ArrayList<String> smartDevicesNativeStatus = new ArrayList<>();

    /**
     * 唯一实例
     */
    private static SmartDeviceManager deviceManager = new SmartDeviceManager();
    /**
     * Native add callbacks post their follow-up work here, so the next queued device, the caller's
     * listener and registry changes run on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean mStatus = true;
    //是否已经连接服务
    private boolean isInit = false;

    public static SmartDeviceManager getInstance(){
        return deviceManager;
    }

    /**
     * 智能设备的服务初始化，分别设置用户ID和token
     */
    public boolean initSmartDeviceManager(int userId, String token){
        // Rejects a zero user id, an empty token or "-1" before checking isInit, so bad arguments
        // return false even after a successful init. The token is set only if setting the user id
        // succeeded, and isInit is set only when both did, so a failed attempt can be retried.
        try {
            if (userId == 0 || TextUtils.isEmpty(token) || token.equals("-1"))
                return false;
            if (isInit)
                return true;
            LogPrintf.info("smart_service", "user_id=" + userId + ", isInit=" + isInit);
            boolean res = NativeCaller.setUserId(userId);
            if (res){
                res = NativeCaller.setToken(token);
            }
            if (res) {
                // Registers the singleton, so connectState and the message callbacks below reach
                // this registry.
                NativeCaller.setSmartDeviceListener(deviceManager);
                isInit = true;
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取智能设备的传输通道状态
     */
    public String getSmartDeviceNativeStatus(String key){
        // Works as a membership test: returns the stored string equal to key, or null when key is
        // empty or not stored.
        try {
            if (TextUtils.isEmpty(key))
                return null;
            synchronized (smartDevicesNativeStatus) {
                String str = null;
                for (String val: smartDevicesNativeStatus){
                    if (val.equals(key))
                        str = val;
                }
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes key only when it is present; the lookup and the removal each take the lock
     * separately.
     */
    public void removeSmartDeviceNativeStatus(String key){
        try {
            String val = getSmartDeviceNativeStatus(key);
            if (val != null){
                synchronized (smartDevicesNativeStatus) {
                    smartDevicesNativeStatus.remove(val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds key only when it is not already stored, so keys added here are not duplicated.
     */
    public void addSmartDeviceNativeStatus(String key){
        try {
            String val = getSmartDeviceNativeStatus(key);
            if (val == null){
                synchronized (smartDevicesNativeStatus) {
                    smartDevicesNativeStatus.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取智能设备，如果添加过该设备就使用返回getSmartDevice方法
     * @param mDeviceId     设备的ID
     */
    public SmartDevice getSmartDevice(String mDeviceId){
        // Linear scan under the list lock; gives null for an empty id or no match, and the last
        // match if ids repeat.
        SmartDevice smartDevice = null;
        try {
            if (TextUtils.isEmpty(mDeviceId))
                return null;
            synchronized (smartDevices) {
                for (SmartDevice devices : smartDevices){
                    if (devices.getDeviceId().equals(mDeviceId))
                        smartDevice = devices;
                }
            }
            return smartDevice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smartDevice;
    }

    public List<SmartDevice> getSmartDevices(){
        // Returns a new list, so callers changing it do not change the registry.
        ArrayList<SmartDevice> devices = new ArrayList<>();
        devices.addAll(smartDevices);
        return devices;
    }

    /**
     * 添加设备到设备列表
     */
    public void addSmartDevice(SmartDevice smartDevice) {
        // Skips a device whose id is already listed, so the first one added stays. A null argument
        // throws inside the try and is only printed.
        try {
            SmartDevice mSmartDevice = getSmartDevice(smartDevice.getDeviceId());
            if (mSmartDevice == null) {
                synchronized (smartDevices) {
                    smartDevices.add(smartDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有已添加的设备
     */
    public void removeSmartDevice(){
        try {
            synchronized (smartDevices) {
                // Each device is removed natively while the lock is held, then the whole list is
                // cleared.
                for (SmartDevice device : smartDevices) {
                    NativeCaller.removeSmartDevice(device.getDeviceId());
                }
                smartDevices.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除指定的设备
     */
    public boolean removeSmartDevice(String mDeviceId){
        LogPrintf.info("smart_service", "device_id=" + mDeviceId);
        try {
            // The registry entry is dropped first; the native removal then runs for any non-empty
            // id, even one that was not listed.
            SmartDevice smartDevice = getSmartDevice(mDeviceId);
            if (smartDevice != null) {
                synchronized (smartDevices) {
                    smartDevices.remove(smartDevice);
                }
            }
            if (TextUtils.isEmpty(mDeviceId))
                return false;
            return NativeCaller.removeSmartDevice(mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从列表中移除一个指定的设备，新设备添加事需要检测是否存在
     */
    public void removeSmartDevice(SmartDevice smartDevice){
        // Changes only the registry; unlike the String overload it makes no native call.
        if (smartDevice != null){
            synchronized (smartDevices) {
                smartDevices.remove(smartDevice);
            }
        }
    }

    /**
     * Consumes the given list as a queue and removes devices from it, so the caller's list ends up
     * empty. Each call handles only the head. The next call comes from the main-thread post after
     * the native callback, or comes at once when the native add is refused or the device is
     * already listed.
     */
    public void addSmartDevice(final List<SmartDevice> devices){
        if (devices == null || devices.size() == 0)
            return;
        final SmartDevice smartDevice = devices.get(0);
        // The head is marked connecting before the lookup, so an already listed device is marked
        // as well.
        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connecting);
        if (getSmartDevice(smartDevice.getDeviceId()) == null){
            // A non-numeric user id from RemoteBp is printed, and the add goes on without init.
            if (!isInit){
                String user_id = RemoteBp.getUserId();
                String token = RemoteBp.getToken();
                try {
                    initSmartDeviceManager(Integer.parseInt(user_id), token);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            addSmartDevice(smartDevice);
            // Any earlier native registration under this id is dropped before adding it again.
            NativeCaller.removeSmartDevice(smartDevice.getDeviceId());
            boolean res = NativeCaller.addSmartDevice(smartDevice.getDeviceId(), smartDevice.getDevicePassword(), "Pnv2", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(boolean b, String s, String s1) {
                    // A failed callback marks the device as a connection error; either way the
                    // rest of the list is processed.
                    if (!b){
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            devices.remove(smartDevice);
                            SmartDeviceManager.this.addSmartDevice(devices);
                        }
                    });
                }
            });
            // When the native call is refused at once, the device is marked as an error and the
            // next device is handled immediately.
            if (!res){
                smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                devices.remove(smartDevice);
                addSmartDevice(devices);
            }
        } else {
            devices.remove(smartDevice);
            addSmartDevice(devices);
        }
    }

    /**
     * Re-registers the listed devices natively, head first, in the same chain as the list overload
     * of addSmartDevice. It neither adds to the registry nor sets the connecting status, which the
     * public refreshSmartDevice has already set.
     */
    private void refreshSmartDevice(final List<SmartDevice> devices){
        try {
            if (devices == null || devices.size() == 0)
                return;
            if (!isInit){
                String user_id = RemoteBp.getUserId();
                String token = RemoteBp.getToken();
                try {
                    initSmartDeviceManager(Integer.parseInt(user_id), token);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            final SmartDevice smartDevice = devices.get(0);
            NativeCaller.removeSmartDevice(smartDevice.getDeviceId());
            boolean res = NativeCaller.addSmartDevice(smartDevice.getDeviceId(), smartDevice.getDevicePassword(), "Pnv2", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(boolean b, String s, String s1) {
                    if (!b){
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            devices.remove(smartDevice);
                            refreshSmartDevice(devices);
                        }
                    });
                }
            });
            if (!res){
                smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                devices.remove(smartDevice);
                refreshSmartDevice(devices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects devices that are neither online nor already connecting and marks them connecting,
     * so a second refresh skips them. It then re-registers them after the lock is released.
     */
    public void refreshSmartDevice(){
        ArrayList<SmartDevice> devices = new ArrayList<>();
        synchronized (smartDevices) {
            for (SmartDevice smartDevice : smartDevices){
                if (smartDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online
                        || smartDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting){
                    continue;
                }
                smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connecting);
                devices.add(smartDevice);
            }
        }
        refreshSmartDevice(devices);
    }


    /**
     * 添加一个智能设备，如果该设备在设备列表中存在就直接获取
     * @param deviceId      设备的ID
     * @param deviceType    设备的类型
     * @param param         设备的参数
     * @param password      设备的访问密码
     * @param listener      添加设备时的回调
     */
    public SmartDevice addSmartDevice(String deviceId, String deviceType, String param, String password, final NativeCaller.AddSmartDeviceListener listener, String token){
        // Returns the listed device when the id is already known, with no native call. Otherwise
        // it creates and lists the device, then registers it natively. The caller's listener is
        // called on the main thread after a failed result has removed the device.
        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_type=" + deviceType
        + ", listener=" + listener);
        try {
            if (TextUtils.isEmpty(token) || token.equals("-1"))
                return null;
            // Unlike the other init paths, a non-numeric user id is not caught here; it ends in
            // the outer catch, which returns null.
            if (!isInit){
                String user_id = RemoteBp.getUserId();
                initSmartDeviceManager(Integer.parseInt(user_id), token);
            }
            SmartDevice mSmartDevice = getSmartDevice(deviceId);
            LogPrintf.info("smart_service", "get device=" + mSmartDevice);
            if (mSmartDevice == null) {
                // Listed before the native add, so that a connection state the SDK reports at
                // once finds the device.
                SmartDevice smartDevice = newSmartDevice(deviceId, deviceType, param, password);
                if (smartDevice != null) {
                    addSmartDevice(smartDevice);
                }
                // The native add runs even when newSmartDevice returned null for an unknown type.
                boolean bl = NativeCaller.addSmartDevice(deviceId, password, "Pnv2", new NativeCaller.AddSmartDeviceListener() {
                    @Override
                    public void addSmartDevice(final boolean b, final String s, final String s1) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogPrintf.info("smart_service", "NativeCaller success=" + b);
                                if (!b) {
                                    // Removes by the id passed back as the callback's first
                                    // string, both from the registry and natively.
                                    removeSmartDevice(s);
                                }
                                if (listener != null) {
                                    listener.addSmartDevice(b, s, s1);
                                }
                            }
                        });
                    }
                });
                LogPrintf.info("smart_service", "bl=" + bl);
                // The device stays listed only if the native add was accepted. An unknown
                // deviceType still returns null.
                if (bl) {
                    return smartDevice;
                }
                removeSmartDevice(smartDevice);
                return null;
            } else {
                return mSmartDevice;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据设备的类型匹配到指定的类中并创建，以后更新新设备可以这里先添加
     */
    public SmartDevice newSmartDevice(String deviceId, String deviceType, String param, String password){
        // Maps type codes to classes: WS01 socket, WC01 colour light, WW01 warm light. Other codes
        // give null, and a null type throws in the switch and also ends in null.
        try {
            SmartDevice smartDevice;
            switch (deviceType){
                case "WS01":
                    smartDevice = new SocketDevice(deviceId, param, password);
                    break;
                case "WC01":
                    smartDevice = new ColorLightDevice(deviceId, param, password);
                    break;
                case "WW01":
                    smartDevice = new WarmLightDevice(deviceId, param, password);
                    break;
                default:
                    smartDevice = null;
                    break;
            }
            if (smartDevice != null){
                smartDevice.setDeviceType(deviceType);
            }
            return smartDevice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 固件的回调实践监听
     * @param deviceId
     * @param state
     */
    @Override
    public void connectState(String deviceId, int state) {
        // Unknown ids are ignored. State codes 0 to 5 map to online, offline, none-connect,
        // disconnect, connect error and password error; any other code changes nothing.
        try {
            SmartDevice smartDevice = getSmartDevice(deviceId);
            if (smartDevice != null) {
                switch (state) {
                    case 5:
                        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_password_err");
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_password_err);
                        break;
                    case 0:
                        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_online");
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_online);
                        break;
                    case 1:
                        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_offline");
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_offline);
                        break;
                    case 3:
                        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_disconnect");
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_disconnect);
                        break;
                    case 2:
                        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_none_connect");
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_none_connect);
                        break;
                    case 4:
                        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_connect_err");
                        smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理设备发布的消息
     * @param deviceId  目标设备
     * @param data      数据
     */
    @Override
    public void publishMessage(String deviceId, byte[] data) {
        try {
            // Data for an unlisted id is dropped; otherwise it is handed to that device's
            // commandHandler.
            SmartDevice smartDevice = getSmartDevice(deviceId);
            LogPrintf.info("smart_service", "device_id=" + deviceId);
            if (smartDevice != null) {
                smartDevice.commandHandler(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void responseMessage(String deviceId, byte[] data) {
        try {
            // Same routing as publishMessage, but the data goes to responseHandler.
            SmartDevice smartDevice = getSmartDevice(deviceId);
            LogPrintf.info("smart_service", "device_id=" + deviceId);
            if (smartDevice != null) {
                smartDevice.responseHandler(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of nameConvType over the same three pairs; unknown codes give null, and a null
     * argument throws in the switch.
     */
    public String typeConvName(String deviceType){
        switch (deviceType){
            case "WC01":
                return "COLOR";
            case "WW01":
                return "WARM";
            case "WS01":
                return "SOCKET";
            default:
                return null;
        }
    }

    public String nameConvType(String deviceName){
        switch (deviceName){
            case "COLOR":
                return "WC01";
            case "WARM":
                return "WW01";
            case "SOCKET":
                return "WS01";
            default:
                return null;
        }
    }

    /**
     * Splits on underscores and needs at least two parts with a known first part: "COLOR_x" gives
     * true, while "COLOR" and "LAMP_x" give false. A null name throws.
     */
    public boolean isDevice(String deviceName){
        String[] deviceNames = deviceName.split("_");
        if (deviceNames.length > 1 && nameConvType(deviceNames[0]) != null)
            return true;
        return false;
    }
}
