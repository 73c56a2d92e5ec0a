/*
 * One shared list, guarded by the instance lock, holds the items. Every event first drops any item
 * with the same id, so an add replaces an older copy and a delete simply removes it.
 */
package pnv.pnv2.utils.msg;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pnv.pnv2.utils.LogTools;

/**
 * 资讯: the news items the server pushes over MQTT ("添加资讯" adds one, "删除资讯" removes the
 * one with the same "id"), newest first, for the information page.
 */
public class InformationFragmentHelper {

    public static final String ADD = "添加资讯";
    public static final String DELETE = "删除资讯";

    private static final InformationFragmentHelper INSTANCE = new InformationFragmentHelper();
    private final List<JSONObject> news = new ArrayList<>();

    public static InformationFragmentHelper L() {
        return INSTANCE;
    }

    public synchronized void pushNewsAction(String event, JSONObject info) {
        // optString gives "" when id is missing, so items without an id all match one another.
        String id = info.optString("id");
        for (Iterator<JSONObject> it = news.iterator(); it.hasNext(); ) {
            if (id.equals(it.next().optString("id"))) {
                it.remove();
            }
        }
        if (ADD.equals(event)) {
            // Inserting at index 0 keeps the newest item first.
            news.add(0, info);
        }
        LogTools.debug("news", event + " id=" + id + ", " + news.size() + " items");
    }
}
