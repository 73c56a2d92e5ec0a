/*
 * initSceneMode must run first: it sets the in-memory zone list that getSceneModes walks, and it
 * inserts default rows for new zones. Statuses are stored by (mode, zone id) and kept across
 * calls. Zones missing from the latest list keep their rows but are no longer returned. The helper
 * is never closed here.
 */
package pnv.pnv2.db.scene;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.bean.SmartZoneBean;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.bean.SceneModeBean;

/**
 * 情景模式: for each of the three scene modes, whether each zone is armed. A zone the store has not
 * seen yet starts armed in mode 1 (away) and disarmed in modes 0 (home) and 2 (sleep).
 */
public class SceneModeUtils {

    private static final String TABLE = "scene_mode";

    private final Helper helper;
    /**
     * Empty until initSceneMode runs, so getSceneModes returns an empty list before that.
     */
    private final List<SmartZoneBean> zones = new ArrayList<>();

    public SceneModeUtils(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    /** Takes the current zones, adding those not stored yet. */
    public void initSceneMode(Context context, List<SmartZoneBean> zoneList) {
        // Replaced, not merged: the list passed in is taken as the full set of current zones.
        zones.clear();
        zones.addAll(zoneList);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (int mode = 0; mode < 3; mode++) {
            for (SmartZoneBean z : zoneList) {
                ContentValues v = new ContentValues();
                v.put("mode", mode);
                v.put("zone", z.getId());
                // For a new zone "3" this adds (0, 3, 0), (1, 3, 1) and (2, 3, 0). CONFLICT_IGNORE
                // leaves the status of an existing row untouched.
                v.put("status", mode == 1 ? 1 : 0);
                db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /** The zones of a mode, in the order initSceneMode was given. */
    public ArrayList<SceneModeBean> getSceneModes(int mode) {
        ArrayList<SceneModeBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        for (SmartZoneBean z : zones) {
            // One query per zone; a zone with no row reads as status 0 (disarmed).
            Cursor c = db.query(TABLE, new String[]{"status"}, "mode=? AND zone=?",
                    new String[]{String.valueOf(mode), z.getId()}, null, null, null);
            int status = c.moveToFirst() ? c.getInt(0) : 0;
            c.close();
            list.add(new SceneModeBean(mode, z.getId(), z.getName(), status));
        }
        return list;
    }

    public void updateSceneModeBean(SceneModeBean bean) {
        ContentValues v = new ContentValues();
        v.put("status", bean.getStatus());
        // Changes only an existing row. For a zone initSceneMode never saw, nothing is stored and
        // no error is raised.
        helper.getWritableDatabase().update(TABLE, v, "mode=? AND zone=?",
                new String[]{String.valueOf(bean.getMode()), bean.getZoneId()});
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "scene_mode", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (mode INTEGER, zone TEXT, status INTEGER, PRIMARY KEY (mode, zone))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
