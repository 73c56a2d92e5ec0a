/*
 * open() must come before any other call, because add, search and update use db directly. There is
 * no open count, so close() closes the helper for everyone using this instance. Rows are only
 * added and updated, never deleted, and nothing makes the uid and name pair unique.
 */
package pnv.pnv2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pnv.pnv2.data.RecoderDownInfo;

/** 录像下载记录: which recordings of which camera were downloaded, and in what state. */
public class RecoderDownDBManager {

    private static final String TABLE = "recoder_down";

    private final Helper helper;
    private SQLiteDatabase db;

    public RecoderDownDBManager(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        db = null;
    }

    public long add(RecoderDownInfo info) {
        // Adding the same uid and name twice gives two rows; later searches find both, and later
        // updates change both.
        return db.insert(TABLE, null, values(info));
    }

    public ArrayList<RecoderDownInfo> searchDataForUidAndName(String uid, String name) {
        ArrayList<RecoderDownInfo> list = new ArrayList<>();
        Cursor c = db.query(TABLE, new String[]{"uid", "name", "status", "format"}, "uid=? AND name=?",
                new String[]{uid, name}, null, null, "_id");
        while (c.moveToNext()) {
            RecoderDownInfo info = new RecoderDownInfo();
            info.uid = c.getString(0);
            info.name = c.getString(1);
            info.status = c.getString(2);
            info.format = c.getString(3);
            list.add(info);
        }
        c.close();
        return list;
    }

    public int updateDataForUidAndName(String uid, String name, RecoderDownInfo info) {
        // Overwrites all four columns from info, including uid and name, so a row can be renamed.
        // Returns the number of rows changed; 0 means none matched, and nothing is added in that
        // case.
        return db.update(TABLE, values(info), "uid=? AND name=?", new String[]{uid, name});
    }

    private static ContentValues values(RecoderDownInfo info) {
        // Null fields of info are stored as SQL NULL.
        ContentValues v = new ContentValues();
        v.put("uid", info.uid);
        v.put("name", info.name);
        v.put("status", info.status);
        v.put("format", info.format);
        return v;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "recoder_down", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, name TEXT,"
                    + " status TEXT, format TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
