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
 * 情景模式存储: for each mode (0 居家, 1 离家, 2 睡眠) the armed state of every zone, kept in
 * SQLite. A zone seen for the first time is disarmed at home and armed when away or asleep.
 */
public class SceneModeUtils {
    private static final String TABLE = "scene_mode";
    private final Helper helper;
    private final List<SmartZoneBean> zones = new ArrayList<SmartZoneBean>();

    public SceneModeUtils(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    /** Remembers the zones (their order is the order of every list) and adds rows for new ones. */
    public void initSceneMode(Context context, List<SmartZoneBean> zoneList) {
        zones.clear();
        zones.addAll(zoneList);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (SmartZoneBean zone : zones) {
            for (int mode = 0; mode < 3; mode++) {
                ContentValues v = new ContentValues();
                v.put("mode", mode);
                v.put("zone_id", zone.getId());
                v.put("zone_name", zone.getName());
                v.put("status", mode == 0 ? 0 : 1);
                db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /** The zones of one mode, in the order of the zones given to initSceneMode. */
    public ArrayList<SceneModeBean> getSceneModes(int mode) {
        ArrayList<SceneModeBean> list = new ArrayList<SceneModeBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        for (SmartZoneBean zone : zones) {
            Cursor c = db.query(TABLE, new String[]{"status"}, "mode=? AND zone_id=?",
                    new String[]{String.valueOf(mode), zone.getId()}, null, null, null);
            int status = c.moveToFirst() ? c.getInt(0) : (mode == 0 ? 0 : 1);
            c.close();
            list.add(new SceneModeBean(mode, zone.getId(), zone.getName(), status));
        }
        return list;
    }

    public void updateSceneModeBean(SceneModeBean bean) {
        ContentValues v = new ContentValues();
        v.put("status", bean.getStatus());
        helper.getWritableDatabase().update(TABLE, v, "mode=? AND zone_id=?",
                new String[]{String.valueOf(bean.getMode()), bean.getZoneId()});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "scene_mode.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (mode INTEGER, zone_id TEXT, zone_name TEXT, "
                    + "status INTEGER, PRIMARY KEY (mode, zone_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
