/*
 * Keeps the app-wide, in-memory camera registry as static state. listItems holds one mutable
 * key/value map per camera, serviceData holds a parallel list built from server results, and
 * several sets and maps track per-ID flags such as new, linked, online, 4G and low-power state.
 * Every lookup goes through find, a linear scan of listItems by cameraid. The private put/get pair
 * does nothing or returns null for unknown IDs, and the public getters turn that into fixed
 * defaults. Mutating methods synchronize on the class, the link listeners are called back from
 * inside that lock, and clearAllData resets everything.
 */
package com.common.data;

import android.content.Context;

import com.common.bean.CameraParamsBean;
import com.common.bean.SmartZoneBean;
import com.common.itf.ActionCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import pnv.pnv2.utilss.SystemVer;

/**
 * 内存中的摄像机列表（首页、播放、推送共用）。
 * listItems 每项的键：cameraid, camera_name, camera_user, camera_pwd, pppp_status(Integer),
 * camera_type(Integer), camera_type_zoom(Integer), camera_type_link(String), camera_flag, camera_nvs,
 * camera_push, camera_permission, camera_sensor_status(Integer) 等。
 * serviceData 是服务器返回的设备列表，供与本地列表比较。
 */
public class LocalCameraData {

    /**
     * Public and mutable: other code reads the per-camera maps directly, so the value types
     * written here (Integer for pppp_status, String for camera_type_link) must match what readers
     * cast to.
     */
    public static final ArrayList<Map<String, Object>> listItems = new ArrayList<>();
    /**
     * AddServiceCamera replaces entries here rather than merging them; delCamera leaves this list
     * alone and only clearAllData empties it.
     */
    public static final ArrayList<Map<String, Object>> serviceData = new ArrayList<>();

    /** 低功耗设备状态：21 在线，22 休眠，23 服务器推送的休眠，6 离线，0 其它 */
    public static final Map<String, Integer> LowerPowerDevices = new ConcurrentHashMap<>();
    /** 固定在 30（保持在线）的低功耗设备 */
    public static final Map<String, Integer> LowerPowerDevicesFix = new ConcurrentHashMap<>();
    /** 型号缓存（MySharedPreferenceUtil.saveModel/getModel） */
    public static final Map<String, String> getModel_Map = new ConcurrentHashMap<>();
    public static final Map<String, String> getModel_Map_4G = new ConcurrentHashMap<>();

    /** 4G 设备信息：camera_signal, camera_iccid, camera_operator */
    private static final Map<String, Map<String, Object>> mobileCameras = new ConcurrentHashMap<>();
    /** 支持报警联动的摄像机 */
    private static final Set<String> linkCameras = new HashSet<>();
    /**
     * Holds IDs passed to newAddCamera(Context, did) until removeNewAddCamera drops them; it is a
     * plain HashSet, so it is reached only from synchronized methods.
     */
    private static final Set<String> newCameras = new HashSet<>();
    /**
     * Filled by addOnlineCamera, cleared per ID by delCamera and entirely by clearAllData.
     */
    private static final Set<String> onlineCameras = new HashSet<>();
    /** 低功耗设备被点击唤醒的记录 */
    private static final Set<String> lowPowerClick = new HashSet<>();

    /**
     * One listener slot each: setting a new listener replaces the old one, and
     * setLinkCameraDataInterfaceToNull clears both.
     */
    private static LinkCameraDataInterface linkCameraDataInterface;
    private static LinkCameraStatusChangeInterfece linkCameraStatusChangeInterfece;

    /**
     * Receives one SmartZoneBean per linked camera, with source 0 and the camera's current
     * camera_sensor_status.
     */
    public interface LinkCameraDataInterface {
        void LinkCamera(SmartZoneBean cam);
    }

    /**
     * Receives the arming value passed to UpdataSensorStatus, for linked cameras only.
     */
    public interface LinkCameraStatusChangeInterfece {
        void LinkCameraStatusChange(String did, int status);
    }

    /**
     * Returns the first entry whose cameraid equals did, or null for a null or unknown ID. It
     * takes no lock itself, so every caller holds the class lock (put, get and the synchronized
     * public methods).
     */
    private static Map<String, Object> find(String did) {
        if (did == null) {
            return null;
        }
        for (Map<String, Object> m : listItems) {
            if (did.equals(m.get("cameraid"))) {
                return m;
            }
        }
        return null;
    }

    /**
     * Defaults for a fresh entry: pppp_status -1 matches the unknown value getCameraStatus
     * returns. camera_type_link is the String "0", while camera_type and camera_type_zoom are
     * Integer 0, so readers must cast accordingly. camera_flag, camera_nvs and camera_push are
     * left to the callers.
     */
    private static Map<String, Object> newItem(String name, String did, String user, String pwd) {
        Map<String, Object> m = new HashMap<>();
        m.put("cameraid", did);
        m.put("camera_name", name);
        m.put("camera_user", user);
        m.put("camera_pwd", pwd);
        m.put("pppp_status", -1);
        m.put("camera_type", 0);
        m.put("camera_type_zoom", 0);
        m.put("camera_type_link", "0");
        m.put("camera_sensor_status", 0);
        return m;
    }

    /**
     * Writes for IDs not in listItems are dropped, so an update that arrives before AddCamera is
     * lost rather than creating an entry.
     */
    private static synchronized void put(String did, String key, Object value) {
        Map<String, Object> m = find(did);
        if (m != null) {
            m.put(key, value);
        }
    }

    /**
     * Returns null both for an unknown ID and for a key never set; the public getters cannot tell
     * these apart.
     */
    private static synchronized Object get(String did, String key) {
        Map<String, Object> m = find(did);
        return m == null ? null : m.get(key);
    }

    // ---------------- 增 / 删 / 改 ----------------

    /**
     * 加入列表（已有则不重复加入）。flag 为首页显示标记，isNvs "1" 表示来自 NVS
     */
    public static synchronized void AddCamera(String name, String did, String user, String pwd, String flag, String isNvs) {
        // A duplicate ID keeps the first entry unchanged; name, password and flags from the second
        // call are ignored.
        if (find(did) != null) {
            return;
        }
        Map<String, Object> m = newItem(name, did, user, pwd);
        m.put("camera_flag", flag);
        m.put("camera_nvs", isNvs);
        listItems.add(m);
    }

    /** 记下新添加的摄像机（首次上线时由 removeNewAddCamera 清除） */
    public static synchronized void newAddCamera(Context context, String did) {
        newCameras.add(did);
    }

    /** 新添加的摄像机放在列表最前面 */
    public static synchronized void newAddCamera(String name, String did, String user, String pwd) {
        // Same duplicate rule as AddCamera, but the entry goes in at index 0 with camera_flag and
        // camera_nvs fixed to "0"; for example [A, B] becomes [N, A, B].
        if (find(did) != null) {
            return;
        }
        Map<String, Object> m = newItem(name, did, user, pwd);
        m.put("camera_flag", "0");
        m.put("camera_nvs", "0");
        listItems.add(0, m);
    }

    public static synchronized boolean queryIsNewCamera(String did) {
        return newCameras.contains(did);
    }

    public static synchronized void removeNewAddCamera(String did) {
        newCameras.remove(did);
    }

    public static synchronized void addOnlineCamera(String did) {
        onlineCameras.add(did);
    }

    /** 服务器设备列表中的一项 */
    public static synchronized void AddServiceCamera(String name, String did, String user, String pwd, int status, String push, String securityPwd) {
        // A new map is built on every call, so a repeated ID replaces the old entry at the same
        // position and drops keys added to it, such as camera_doublecheck; a null securityPwd
        // leaves camera_securityPwd absent.
        Map<String, Object> m = newItem(name, did, user, pwd);
        m.put("pppp_status", status);
        m.put("camera_push", push);
        if (securityPwd != null) {
            m.put("camera_securityPwd", securityPwd);
        }
        for (int i = 0; i < serviceData.size(); i++) {
            if (did.equals(serviceData.get(i).get("cameraid"))) {
                serviceData.set(i, m);
                return;
            }
        }
        serviceData.add(m);
    }

    public static synchronized void AddServiceCamera(String name, String did, String user, String pwd, int status, String push, String doubleCheck, String securityPwd) {
        // The entry is added or replaced first and camera_doublecheck is stamped afterwards; the
        // order matters because the replacement discards any earlier doublecheck value.
        AddServiceCamera(name, did, user, pwd, status, push, securityPwd);
        for (Map<String, Object> m : serviceData) {
            if (did.equals(m.get("cameraid"))) {
                m.put("camera_doublecheck", doubleCheck);
            }
        }
    }

    /**
     * 修改（设备 ID 也可能改变），找不到 oldId 时返回 false
     */
    public static synchronized boolean UpdateCamera(String oldId, String name, String did, String user, String pwd) {
        // The entry is found by the old ID and cameraid is rewritten in place, so the camera keeps
        // its list position.
        Map<String, Object> m = find(oldId);
        if (m == null) {
            return false;
        }
        m.put("cameraid", did);
        m.put("camera_name", name);
        m.put("camera_user", user);
        m.put("camera_pwd", pwd);
        return true;
    }

    /**
     * Only listItems changes; the server copy is updated separately by UpdateCameraInfoFromNet.
     */
    public static synchronized void updateCameraInfo(String did, String name, String pwd) {
        put(did, "camera_name", name);
        put(did, "camera_pwd", pwd);
    }

    /** 服务器的名称/密码写回服务器列表 */
    public static synchronized void UpdateCameraInfoFromNet(String did, String name, String pwd) {
        // Every serviceData entry with this ID is updated; an unknown ID changes nothing.
        for (Map<String, Object> m : serviceData) {
            if (did.equals(m.get("cameraid"))) {
                m.put("camera_name", name);
                m.put("camera_pwd", pwd);
            }
        }
    }

    /**
     * This method takes no lock itself; put takes the class lock for the lookup and the write.
     */
    public static void upDateCameraName(String did, String name) {
        put(did, "camera_name", name);
    }

    /** 在线状态；联动摄像机的状态变化不在这里通知（见 UpdataSensorStatus） */
    public static void upDateCameraStatus(String did, int status) {
        put(did, "pppp_status", status);
    }

    /** P2P 连接方式 */
    public static void UpdataCameraType(String did, int type) {
        put(did, "camera_type", type);
    }

    public static void upDateCameraDeviceTypeLink(String did, String typeLink) {
        put(did, "camera_type_link", typeLink);
    }

    public static void UpdataCameraDeviceType(String did, String typeLink, int typeZoom) {
        put(did, "camera_type_link", typeLink);
        put(did, "camera_type_zoom", typeZoom);
    }

    /** 固件版本；低功耗的（BMW/BMG）这时记入 LowerPowerDevices（新手机上首页交给 initLowDevices 时还不知道固件） */
    public static void upDateCameraSystemFrim(String did, String version) {
        // sys_ver is stored only for listed IDs, but the low-power registration below runs even
        // for an unknown ID; putIfAbsent with 0 keeps any state already recorded, so a device at
        // 21 stays 21 when its firmware string arrives again.
        put(did, "sys_ver", version);
        if (SystemVer.isBMW(version) || SystemVer.isBMG(version)) {
            LowerPowerDevices.putIfAbsent(did, 0);
        }
    }

    public static void updateCameraPushStatus(String did, String push) {
        put(did, "camera_push", push);
    }

    /** 布防状态，通知情景模式页 */
    public static void UpdataSensorStatus(String did, int isArming) {
        // The status is stored first and the listener is notified outside put's lock. The listener
        // is read into a local so a concurrent reset to null cannot clear it between the check and
        // the call. Cameras that are not linked are stored but not reported.
        put(did, "camera_sensor_status", isArming);
        LinkCameraStatusChangeInterfece l = linkCameraStatusChangeInterfece;
        if (l != null && getCameraIsLink(did)) {
            l.LinkCameraStatusChange(did, isArming);
        }
    }

    public static void updateCameraPermission(String did, String permission) {
        put(did, "camera_permission", permission);
    }

    public static String getCameraPermission(String did) {
        return (String) get(did, "camera_permission");
    }

    public static void updateCameraDualAuthenticationStatus(String did, int status) {
        put(did, "camera_dualauthentication_status", status);
    }

    public static void updateCameraDualAuthenticationCheckP2P(String did, int checkP2P) {
        put(did, "camera_dualauthentication_check", checkP2P);
    }

    /** 没有记录时为 0 */
    public static int getCameraDualAuthenticationCheckP2P(String did) {
        // Null means no entry or a value never set, and both map to 0;
        // updateCameraDualAuthenticationCheckP2P always stores an Integer, so the cast matches.
        Object v = get(did, "camera_dualauthentication_check");
        return v == null ? 0 : (Integer) v;
    }

    public static void updateCameraVuidStatus(String did, int status) {
        put(did, "camera_vuid_status", status);
    }

    /** 没有记录时为 0 */
    public static int getCameraVuidStatus(String did) {
        Object v = get(did, "camera_vuid_status");
        return v == null ? 0 : (Integer) v;
    }

    public static void updateCameraVuidTempUid(String did, String vuid) {
        put(did, "camera_vuid_tempuid", vuid);
    }

    public static String getCameraVuidTempUid(String did) {
        return (String) get(did, "camera_vuid_tempuid");
    }

    public static void updateCameraVuidTempTime(String did, long time) {
        put(did, "camera_vuid_temptime", time);
    }

    /** 没有记录时为 0 */
    public static long getCameraVuidTempTime(String did) {
        Object v = get(did, "camera_vuid_temptime");
        // updateCameraVuidTempTime autoboxes its long to Long, so this cast matches what was
        // stored.
        return v == null ? 0 : (Long) v;
    }

    public static synchronized void delCamera(String did) {
        // Removes the entry and the per-ID flags; serviceData, LowerPowerDevices,
        // LowerPowerDevicesFix, the getModel maps and lowPowerClick keep their records.
        Map<String, Object> m = find(did);
        if (m != null) {
            listItems.remove(m);
        }
        newCameras.remove(did);
        linkCameras.remove(did);
        onlineCameras.remove(did);
        mobileCameras.remove(did);
    }

    /**
     * 退出时清空全部数据，每台摄像机的 ID 先交给 call（例如停止 P2P）
     */
    public static synchronized void clearAllData(ActionCall<String> call) {
        // The loop runs over a copy so the callback can change listItems, for example through
        // delCamera, without breaking it; with a null call only the clearing happens.
        for (Map<String, Object> m : new ArrayList<>(listItems)) {
            if (call != null) {
                call.call((String) m.get("cameraid"));
            }
        }
        // Every collection is cleared except getModel_Map and getModel_Map_4G.
        listItems.clear();
        serviceData.clear();
        LowerPowerDevices.clear();
        LowerPowerDevicesFix.clear();
        mobileCameras.clear();
        linkCameras.clear();
        newCameras.clear();
        onlineCameras.clear();
        lowPowerClick.clear();
    }

    public static synchronized void clearLowPowerClickStatus() {
        lowPowerClick.clear();
    }

    // ---------------- 查询 ----------------

    /** 没有这台摄像机时名称和密码为 null（调用处都直接取值） */
    public static synchronized CameraParamsBean getCameraParams(String did) {
        Map<String, Object> m = find(did);
        // Never returns null: an unknown ID gives a bean whose name and password are null.
        return m == null ? new CameraParamsBean(null, null) : new CameraParamsBean((String) m.get("camera_name"), (String) m.get("camera_pwd"));
    }

    /** 没有这台摄像机时为 "" */
    public static String getCameraPwd(String did) {
        Object pwd = get(did, "camera_pwd");
        return pwd == null ? "" : (String) pwd;
    }

    /** 没有这台摄像机（包括四画面的空位 "0"）时为 "Camera" */
    public static String getCameraName(String did) {
        Object name = get(did, "camera_name");
        return name == null ? "Camera" : (String) name;
    }

    /** 没有这台摄像机时为 -1 */
    public static int getCameraStatus(String did) {
        Object s = get(did, "pppp_status");
        return s == null ? -1 : (Integer) s;
    }

    /**
     * Linear scan over names; a null name never matches, and the first equal name returns true.
     */
    public static synchronized boolean getCameraSameName(String name) {
        for (Map<String, Object> m : listItems) {
            if (name != null && name.equals(m.get("camera_name"))) {
                return true;
            }
        }
        return false;
    }

    /** true：列表里还没有这台摄像机（可以添加） */
    public static synchronized boolean CheckCameraInfo(String did) {
        return find(did) == null;
    }

    /** true：不在列表里的设备，其 P2P 通知不处理 */
    public static synchronized boolean CheckCameraID(String did) {
        // Same test as CheckCameraInfo; true means the ID is absent.
        return find(did) == null;
    }

    /**
     * NVS 返回的摄像机：2 新摄像机；已有时密码变了返回 0（需重连），否则返回 1（只更新记录）。
     * 已有的摄像机名称、密码随之更新。
     */
    public static synchronized int sourceIsFromNVS(String did, String name, String pwd) {
        Map<String, Object> m = find(did);
        if (m == null) {
            return 2;
        }
        // A null pwd counts as unchanged but is still written below. For example, stored "abc"
        // with incoming "abd" returns 0, incoming "abc" returns 1, and an unknown ID returns 2 and
        // stores nothing.
        boolean pwdChanged = pwd != null && !pwd.equals(m.get("camera_pwd"));
        m.put("camera_name", name);
        m.put("camera_pwd", pwd);
        return pwdChanged ? 0 : 1;
    }

    // ---------------- 报警联动 ----------------

    public static void setLinkCameraDataInterface(LinkCameraDataInterface l) {
        linkCameraDataInterface = l;
    }

    public static void setLinkCameraDataInterfaceToNull() {
        linkCameraDataInterface = null;
        linkCameraStatusChangeInterfece = null;
    }

    public static void setLinkCameraStatusChangeInterfece(LinkCameraStatusChangeInterfece l) {
        linkCameraStatusChangeInterfece = l;
    }

    /**
     * Builds the zone from the listItems entry with source 0, taking camera_sensor_status or 0
     * when it is missing; returns null for an unknown ID.
     */
    private static SmartZoneBean zoneOf(String did) {
        Map<String, Object> m = find(did);
        if (m == null) {
            return null;
        }
        Object s = m.get("camera_sensor_status");
        return new SmartZoneBean(did, (String) m.get("camera_name"), s == null ? 0 : (Integer) s, 0);
    }

    /** 把每台联动摄像机交给情景模式页 */
    public static synchronized void getLinkCamera() {
        // The listener runs inside the class lock: it may call back into this class on the same
        // thread, but other threads wait until it returns. Cameras are reported in listItems
        // order, not in linkCameras order.
        LinkCameraDataInterface l = linkCameraDataInterface;
        if (l == null) {
            return;
        }
        for (Map<String, Object> m : listItems) {
            String did = (String) m.get("cameraid");
            if (linkCameras.contains(did)) {
                l.LinkCamera(zoneOf(did));
            }
        }
    }

    /** 记下支持报警联动的摄像机，并通知情景模式页 */
    public static synchronized void getCurrentLinkCamera(String did) {
        // Set.add returns false for an ID already recorded, so each camera is announced once until
        // delCamera or clearAllData removes it; unknown IDs are not recorded at all.
        if (find(did) == null || !linkCameras.add(did)) {
            return;
        }
        LinkCameraDataInterface l = linkCameraDataInterface;
        if (l != null) {
            l.LinkCamera(zoneOf(did));
        }
    }

    public static synchronized boolean getCameraIsLink(String did) {
        return linkCameras.contains(did);
    }

    public static boolean getCameraInfoLink(String did) {
        return getCameraIsLink(did);
    }

    // ---------------- 4G ----------------

    public static void AddMobileCamera(String did, String signal, String iccid, String operator) {
        // Replaces any earlier 4G record for the ID as a whole.
        Map<String, Object> m = new HashMap<>();
        m.put("camera_signal", signal);
        m.put("camera_iccid", iccid);
        m.put("camera_operator", operator);
        mobileCameras.put(did, m);
    }

    /** 没有 4G 信息时为 null */
    public static Map<String, Object> getMobileCamera(String did) {
        return mobileCameras.get(did);
    }

    public static boolean isHavsMobileCamera(String did) {
        return mobileCameras.containsKey(did);
    }
}
