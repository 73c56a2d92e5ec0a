/*
 * Keeps at most one notice per uid, in memory only. Both methods are synchronized on the instance,
 * so an add and a lookup never interleave.
 */
package pnv.pnv2.mk.data.source;

import java.util.HashMap;
import java.util.Map;

import pnv.pnv2.mk.data.MqttPushInfo;

/**
 * The MQTT cloud-renewal notices received in this run, by device: the push playback screen offers
 * renewal for a device that has one.
 */
public class MqttPushTasksRepository {

    private final Map<String, MqttPushInfo> tasks = new HashMap<>();

    /**
     * Null info or a null or empty uid is dropped; a later notice for the same uid replaces the
     * earlier one.
     */
    public synchronized void addMqttPushTask(MqttPushInfo info) {
        if (info != null && info.getUid() != null && !info.getUid().isEmpty()) {
            tasks.put(info.getUid(), info);
        }
    }

    /**
     * Only presence matters; a null uid answers false.
     */
    public synchronized boolean getMqttPushTaskNotify(String uid) {
        return uid != null && tasks.containsKey(uid);
    }
}
