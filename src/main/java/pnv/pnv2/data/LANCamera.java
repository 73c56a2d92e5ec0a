/*
 * Keeps the LAN search results in two static synchronized collections: a set of camera ids and a
 * list of address maps. add records an id, addIp replaces any map for the same id with a fresh
 * one, and cleanIp empties the list. startSearchLANCamera runs NativeCaller.StartSearch on a new
 * thread, and its answers come back through those calls.
 */
package pnv.pnv2.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vstc2.nativecaller.NativeCaller;

/**
 * 局域网摄像机: the cameras the LAN search found (ids, and their address entries with keys
 * cameraid, camera_addr, camera_port, camera_new, camera_version, hasvuid, camera_vuid_tempuid).
 */
public class LANCamera {

    /**
     * A set, so adding the same id twice keeps a single entry.
     */
    public static Set<String> localCameraset = Collections.synchronizedSet(new HashSet<String>());
    public static List<Map<String, Object>> localCameraIp = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static void add(String did) {
        localCameraset.add(did);
    }

    /** type is the camera's search answer type; a VUID camera also names its temporary uid. */
    public static void addIp(String did, String ip, int port, String type, boolean hasVuid, String tempUid) {
        // Iterating a synchronizedList needs a lock on the list itself; holding it across the
        // remove and the add also keeps other threads from ever seeing two maps for one id.
        synchronized (localCameraIp) {
            for (Map<String, Object> m : localCameraIp) {
                if (did.equals(m.get("cameraid"))) {
                    // break follows the remove at once, so the iterator is never advanced after
                    // the list changes; without it the loop would throw
                    // ConcurrentModificationException.
                    localCameraIp.remove(m);
                    break;
                }
            }
            Map<String, Object> m = new HashMap<>();
            m.put("cameraid", did);
            m.put("camera_addr", ip);
            m.put("camera_port", port);
            int isNew;
            // type is kept both as a number and as text: "3" gives camera_new 3, while a
            // non-numeric type such as "abc" gives camera_new 0 and camera_version "abc".
            try {
                isNew = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                isNew = 0;
            }
            m.put("camera_new", isNew);
            m.put("camera_version", type);
            m.put("hasvuid", hasVuid);
            m.put("camera_vuid_tempuid", tempUid);
            localCameraIp.add(m);
        }
    }

    public static void cleanIp() {
        // Empties only the address list; the id set in localCameraset is left as it was.
        localCameraIp.clear();
    }

    /** Asks the SDK to search the LAN; its answers come back through the bridge service. */
    public static void startSearchLANCamera() {
        // Runs the native search on its own thread so the calling thread does not wait on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.StartSearch();
            }
        }).start();
    }

    /** The SDK's search is one round of answers, so there is nothing left running to stop. */
    public static void stopSearchLanCamera() {
    }
}
