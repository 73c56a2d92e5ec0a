/*
 * Keeps an in-memory, per-camera copy of the face library, filled from the camera's quote-stripped
 * text replies and read back by camera id and name id. Paged list replies add or refresh names,
 * identities and welcome audio. Sample-list replies set which sample ids exist, and single calls
 * add or remove one face or sample. All public methods are static synchronized, so parsing and
 * reads from different threads don't interleave. Getters return strings or copies, never the live
 * maps.
 */
package pnv.pnv2.mk.ai.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pnv.pnv2.mk.ai.Utils.AiUtils;

/**
 * 每台摄像机的人脸库缓存：人名、身份、欢迎音和样本（样本 id → 本地图片路径，"" 为未下载）。
 * 摄像机的回复先去掉引号，如 {nameid_sum:1,pageSum:1,curPage:0,list:[{nameid:1,name:Tom,identity:...}]}
 */
public final class AiLocalData {

    /**
     * Fields start as "" so getters never return null for a known face; the TreeMap keeps sample
     * ids in ascending order.
     */
    private static class Face {
        String name = "";
        String identity = "";
        String audioName = "";
        String audioPath = "";
        final Map<Integer, String> samples = new TreeMap<>();
    }

    /**
     * The outer key is the camera id; the inner LinkedHashMap keeps faces in the order they first
     * appeared, which is the order getAiDiscernNameIdAll returns.
     */
    private static final Map<String, Map<String, Face>> faces = new HashMap<>();
    /**
     * Matches one brace group containing no braces or brackets, so each {nameid:..,name:..} entry
     * inside a list is found on its own.
     */
    private static final Pattern ITEM = Pattern.compile("\\{([^{}\\[\\]]*)\\}");

    private AiLocalData() {
    }

    /**
     * Creates missing camera and face entries for the writers; find only looks up, so readers
     * never add empty faces.
     */
    private static Face face(String did, String nameId) {
        Map<String, Face> all = faces.get(did);
        if (all == null) {
            all = new LinkedHashMap<>();
            faces.put(did, all);
        }
        Face f = all.get(nameId);
        if (f == null) {
            f = new Face();
            all.put(nameId, f);
        }
        return f;
    }

    private static Face find(String did, String nameId) {
        Map<String, Face> all = faces.get(did);
        return all == null ? null : all.get(nameId);
    }

    /** 一页人脸列表；第 0 页时先清掉旧的 */
    public static synchronized void addAiDiscernAllForDeal(String did, String text) {
        if ("0".equals(AiUtils.spitData(text, "curPage"))) {
            // Page 0 starts a fresh list, so faces removed on the camera vanish here together with
            // their samples; later pages only add or update.
            faces.remove(did);
        }
        int list = text.indexOf("list:[");
        if (list < 0) {
            return;
        }
        Matcher m = ITEM.matcher(text.substring(list));
        while (m.find()) {
            String item = "{" + m.group(1) + "}";
            String nameId = AiUtils.spitData(item, "nameid");
            if (nameId.isEmpty()) {
                continue;
            }
            // A face that is already cached keeps its samples; only its text fields are
            // overwritten.
            Face f = face(did, nameId);
            f.name = AiUtils.spitData(item, "name");
            f.identity = AiUtils.spitData(item, "identity");
            f.audioName = AiUtils.spitData(item, "audiotext");
            f.audioPath = AiUtils.spitData(item, "url");
        }
    }

    /** 一个人的样本 id 列表，如 {nameid:1,sampleid:[0,3]} */
    public static synchronized void addAiDiscernSampleListForDeal(String did, String text) {
        String nameId = AiUtils.spitData(text, "nameid");
        int at = text.indexOf("sampleid:[");
        if (nameId.isEmpty() || at < 0) {
            return;
        }
        Face f = face(did, nameId);
        // Downloaded paths survive for ids that are still listed: old {0:/a.jpg, 2:/b.jpg} with
        // sampleid:[0,3] becomes {0:/a.jpg, 3:""}.
        Map<Integer, String> old = new HashMap<>(f.samples);
        f.samples.clear();
        // 10 is the length of "sampleid:[", so this takes the text up to the closing bracket, such
        // as "0,3"; an empty list yields no ids and leaves samples empty.
        String ids = text.substring(at + 10, text.indexOf(']', at));
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                int sample = Integer.parseInt(id.trim());
                String path = old.get(sample);
                f.samples.put(sample, path == null ? "" : path);
            }
        }
    }

    public static synchronized void addAiDiscernSample(String did, String nameId, int sampleId, String path) {
        // A null path is stored as "", the same mark a listed but not yet downloaded sample gets.
        face(did, nameId).samples.put(sampleId, path == null ? "" : path);
    }

    public static synchronized void deleteAiDiscernNameId(String did, String nameId) {
        Map<String, Face> all = faces.get(did);
        if (all != null) {
            all.remove(nameId);
        }
    }

    public static synchronized void deleteAiDiscernSample(String did, String nameId, int sampleId) {
        Face f = find(did, nameId);
        if (f != null) {
            f.samples.remove(sampleId);
        }
    }

    public static synchronized ArrayList<String> getAiDiscernNameIdAll(String did) {
        Map<String, Face> all = faces.get(did);
        return all == null ? new ArrayList<String>() : new ArrayList<>(all.keySet());
    }

    public static synchronized String getAiDiscernName(String did, String nameId) {
        Face f = find(did, nameId);
        return f == null ? "" : f.name;
    }

    public static synchronized String getAiDiscernIdentity(String did, String nameId) {
        Face f = find(did, nameId);
        return f == null ? "" : f.identity;
    }

    public static synchronized String getAiDiscernAudioName(String did, String nameId) {
        Face f = find(did, nameId);
        return f == null ? "" : f.audioName;
    }

    public static synchronized String getAiDiscernAudioPath(String did, String nameId) {
        Face f = find(did, nameId);
        return f == null ? "" : f.audioPath;
    }

    /** 样本 id → 本地图片路径（"" 为还没下载） */
    public static synchronized Map<Integer, String> getAiDiscernSampleEffectiveMap(String did, String nameId) {
        Face f = find(did, nameId);
        return f == null ? new TreeMap<Integer, String>() : new TreeMap<>(f.samples);
    }

    public static synchronized String getAiDiscernSampleSingle(String did, String nameId, int index) {
        Face f = find(did, nameId);
        // Returns null when the face or that sample id is unknown, and "" when the sample is
        // listed but not yet downloaded.
        return f == null ? null : f.samples.get(index);
    }
}
