/*
 * SQLiteOpenHelper for smartdev.db, which holds one onedev table. OneDev and DevLocationInfo write
 * and read rows through their own helper instances, and this class adds rename, name lookup and
 * delete by the mackey column. Every method here closes the helper when it is done, so the next
 * call reopens the database.
 */
package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local table of the account's smart devices (OneDev rows). A device is found by its key:
 * mac32 for devices named by a long id (ismac32, mac 0), otherwise the decimal mac. Each call
 * closes the database again, as callers do not.
 */
public class HelperBenond extends SQLiteOpenHelper {
    static final String TABLE = "onedev";
    private static final String DB_NAME = "smartdev.db";

    public HelperBenond(Context context) {
        // The application context is passed so the helper does not keep an activity alive.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mackey stores OneDev.getKey at insert time and is the column every keyed query here
        // filters on.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, mackey TEXT,"
                + " mac INTEGER, mac32 TEXT, ismac32 INTEGER, type INTEGER, ver INTEGER, devname TEXT,"
                + " fromname TEXT, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Renames the device with this key whose name is oldName.
     */
    public void updataName(String newName, String mac, String oldName) {
        ContentValues cv = new ContentValues();
        cv.put("devname", newName);
        // Both the key and the old name must match; a row whose stored name differs is left
        // unchanged.
        getWritableDatabase().update(TABLE, cv, "mackey=? AND devname=?", new String[]{mac, oldName});
        close();
    }

    /**
     * Name of the device with this key, or null.
     */
    public String getDataName(String mac) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"devname"}, "mackey=?", new String[]{mac},
                null, null, null);
        try {
            // If several rows share the key, the first one the query returns wins; no match gives
            // null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
            close();
        }
    }

    public void delDev(String mac, String devName) {
        // Removes only rows matching both key and name, whereas OneDev.delFromDatabase removes
        // every row with the key.
        getWritableDatabase().delete(TABLE, "mackey=? AND devname=?", new String[]{mac, devName});
        close();
    }
}
