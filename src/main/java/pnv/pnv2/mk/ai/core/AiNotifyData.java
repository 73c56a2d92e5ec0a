/*
 * Registry of pending AI requests per camera uid, with every public method locked on the class.
 * Requests are added per uid, read as copies, removed by command kind or dropped all at once for a
 * uid. The getters find the newest pending request of a kind and return one of its fields, or null
 * when none is waiting.
 */
package pnv.pnv2.mk.ai.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 每台摄像机还在等待回复的请求（多线程读写）
 */
public final class AiNotifyData {
    /**
     * Lists keep insertion order, so higher indices hold newer requests, and one uid may hold
     * several requests of the same kind.
     */
    private static final Map<String, ArrayList<AiRequest>> requests = new HashMap<>();

    private AiNotifyData() {
    }

    public static synchronized void addRequest(String did, AiRequest request) {
        ArrayList<AiRequest> list = requests.get(did);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(did, list);
        }
        list.add(request);
    }

    /** 快照：遍历时别的线程可以继续增删 */
    public static synchronized ArrayList<AiRequest> getRequests(String did) {
        ArrayList<AiRequest> list = requests.get(did);
        return list == null ? new ArrayList<AiRequest>() : new ArrayList<>(list);
    }

    public static synchronized void removeRequest(String did, AiConfig.AI_CMD cmd) {
        ArrayList<AiRequest> list = requests.get(did);
        if (list == null) {
            return;
        }
        // Walking backwards lets remove(i) run without skipping the element that shifts into its
        // place.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).cmd == cmd) {
                list.remove(i);
            }
        }
    }

    public static synchronized void clearRequest(String did) {
        requests.remove(did);
    }

    private static synchronized AiRequest find(String did, AiConfig.AI_CMD cmd) {
        ArrayList<AiRequest> list = requests.get(did);
        if (list != null) {
            // Searching from the end returns the newest request of that kind.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).cmd == cmd) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    public static String getRequestPwd(String did, AiConfig.AI_CMD cmd) {
        AiRequest r = find(did, cmd);
        return r == null ? null : r.pwd;
    }

    public static String getRequestPathPhoto(String did, AiConfig.AI_CMD cmd) {
        AiRequest r = find(did, cmd);
        return r == null ? null : r.pathImage;
    }

    public static String getRequestPathSample(String did, AiConfig.AI_CMD cmd) {
        AiRequest r = find(did, cmd);
        return r == null ? null : r.pathImageSample;
    }
}
