/*
 * Extends SQLiteOpenHelper directly, so every method gets the cached writable database through
 * getDb(), and nothing here closes it. The time column has no unique constraint, so a caller keeps
 * one row per time by calling isExit before inset. The short inset stores type 0, unread, and no
 * did.
 */
package pnv.pnv2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息库: each push payload once, keyed by its "time" (MSGTABLE, also served by the push
 * content provider).
 */
public class PushDbHelper extends SQLiteOpenHelper {

    public static final String TABLE = "MSGTABLE";

    public PushDbHelper(Context context) {
        super(context.getApplicationContext(), "push_msg", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT,"
                + " content TEXT, type INTEGER, isread INTEGER, did TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDb() {
        // The helper caches the database, so repeated calls return the same open connection.
        return getWritableDatabase();
    }

    public boolean isExit(String time) {
        // A null time becomes the text "null" through String.valueOf, so it never matches a row
        // stored with a null time.
        Cursor c = getDb().query(TABLE, new String[]{"_id"}, "time=?", new String[]{String.valueOf(time)},
                null, null, null);
        try {
            // Counts every matching row and returns true for one or more.
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public long inset(String time, String content) {
        // Defaults: type 0, isread 0 (unread), did null.
        return inset(time, content, 0, 0, null);
    }

    /** type: the push channel, isread 0 unread; returns the new row id. */
    public long inset(String time, String content, int type, int isread, String did) {
        ContentValues v = new ContentValues();
        v.put("time", time);
        v.put("content", content);
        v.put("type", type);
        v.put("isread", isread);
        v.put("did", did);
        // insert returns -1 on failure instead of throwing.
        return getDb().insert(TABLE, null, v);
    }
}
