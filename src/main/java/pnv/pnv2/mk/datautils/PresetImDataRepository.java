/*
 * Process-wide singleton that caches, per camera uid, a five-entry list of picture paths loaded
 * lazily from that camera's preferences. saveLocalPresetIm writes the JPEG and updates only the
 * cached list. saveRemotePresetIm writes only the preference and then fires downLoadCompelete.
 * deletePresetIm clears all three: file, cached entry and preference.
 */
package pnv.pnv2.mk.datautils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of a camera's five PTZ presets (slots 1..5; list entry 0 is slot 1, null = no
 * picture). A picture is written to the app's files; its path is kept in the preferences
 * "<uid>_preset" under "<uid>_<slot>", where the settings screens read it too.
 */
public class PresetImDataRepository {

    public static final int PRESET_COUNT = 5;

    public interface PresetImDataRepositoryCallBack {
        void downLoadCompelete();
    }

    private static PresetImDataRepository instance;

    private final Context context;
    private final Map<String, List<String>> lists = new HashMap<>();
    /**
     * One listener at a time; setmCallBack replaces it.
     */
    private PresetImDataRepositoryCallBack mCallBack;

    private PresetImDataRepository(Context context) {
        // Keeps the application context when there is one, so the singleton holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized PresetImDataRepository getInstace(Context context) {
        if (instance == null) {
            instance = new PresetImDataRepository(context);
        }
        return instance;
    }

    public void setmCallBack(PresetImDataRepositoryCallBack callBack) {
        mCallBack = callBack;
    }

    private SharedPreferences prefs(String uid) {
        return context.getSharedPreferences(uid + "_preset", Context.MODE_PRIVATE);
    }

    /** Loads the saved pictures of a camera; a path whose file is gone counts as none. */
    public synchronized void initPresetImList(String uid) {
        List<String> list = new ArrayList<>();
        SharedPreferences sp = prefs(uid);
        for (int slot = 1; slot <= PRESET_COUNT; slot++) {
            String path = sp.getString(uid + "_" + slot, null);
            // Slot 3's path sits at list index 2; a path whose file no longer exists becomes null.
            list.add(path != null && new File(path).exists() ? path : null);
        }
        lists.put(uid, list);
    }

    public synchronized List<String> getPresetImList(String uid) {
        // The first request for a uid loads it from preferences. Later requests return the cached
        // list, so preference changes made afterwards show only after initPresetImList runs again.
        if (!lists.containsKey(uid)) {
            initPresetImList(uid);
        }
        return lists.get(uid);
    }

    /** Writes the picture of a slot (1..5) and returns its path, or null when it could not be written. */
    public synchronized String saveLocalPresetIm(String uid, int slot, Bitmap bitmap) {
        if (bitmap == null || slot < 1 || slot > PRESET_COUNT) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "preset");
        // The mkdirs result is not checked; a missing directory surfaces as the IOException below.
        dir.mkdirs();
        // One file per camera and slot, overwritten on each save, for example preset/ABC_2.jpg for
        // uid ABC and slot 2.
        File file = new File(dir, uid + "_" + slot + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; try-with-resources closes the stream even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        // The cached list takes the new path at slot - 1; the preference is written separately by
        // saveRemotePresetIm.
        getPresetImList(uid).set(slot - 1, file.getPath());
        return file.getPath();
    }

    /** Keeps the slot's path for the other screens of this camera and tells the listener. */
    public void saveRemotePresetIm(String uid, int slot, String path) {
        // A null path changes nothing and fires no callback. Otherwise the path is stored as given
        // and the cached list is left untouched.
        if (path == null) {
            return;
        }
        prefs(uid).edit().putString(uid + "_" + slot, path).apply();
        if (mCallBack != null) {
            mCallBack.downLoadCompelete();
        }
    }

    public synchronized void deletePresetIm(String uid, int slot) {
        if (slot < 1 || slot > PRESET_COUNT) {
            return;
        }
        // set returns the old path, which names the file to delete.
        String path = getPresetImList(uid).set(slot - 1, null);
        if (path != null) {
            new File(path).delete();
        }
        // apply writes the preference asynchronously.
        prefs(uid).edit().remove(uid + "_" + slot).apply();
    }
}
