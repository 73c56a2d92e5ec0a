/*
 * A singleton reached through l(), holding a map from camera uid to whether its messages can be
 * swiped; both methods lock the instance.
 */
package com.mirobex.msg_center;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心入口: keeps which cameras the user owns (main account), whose messages may be swiped away
 * and deleted.
 */
public class MSG {
    private static final MSG INSTANCE = new MSG();
    private final Map<String, Boolean> canSlideList = new HashMap<>();

    public static MSG l() {
        return INSTANCE;
    }

    public synchronized void setCanSlideList(HashMap<String, Boolean> list) {
        // The map's entries are copied in, and null just empties it.
        canSlideList.clear();
        if (list != null) {
            canSlideList.putAll(list);
        }
    }

    public synchronized boolean isCanSlide(String uid) {
        Boolean b = canSlideList.get(uid);
        // Unknown uids and null values count as false.
        return b != null && b;
    }
}
