/*
 * Each instance opens the file named "act_" followed by the static dbName, so setDbName must be
 * called before the first open(). The data methods use db directly, so they must run between
 * open() and close(); after the last close db is null. The one table maps a did to an int flag,
 * and a repeated save replaces that flag.
 */
package pnv.pnv2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 权限一对一配置 (per account, like DatabaseUtil): the cameras whose push user must be sent again
 * after this account's client changed. open()/close() pairs may come from several threads on one
 * instance: the database stays open until the last open() is closed.
 */
public class ACTOneByOneDB {

    private static final String T_CHECK = "change_client_check";
    /**
     * Read only when the first open() of a cycle creates the helper, so a new name takes effect
     * only after the open count has fallen back to 0.
     */
    private static String dbName = "act";

    private final Context context;
    private Helper helper;
    private SQLiteDatabase db;
    private int opens;

    public ACTOneByOneDB(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void setDbName(String name) {
        dbName = name;
    }

    public synchronized ACTOneByOneDB open() {
        // Only the first of several nested opens builds the helper and the connection; later opens
        // just add to the count.
        if (opens++ == 0) {
            helper = new Helper(context, "act_" + dbName);
            db = helper.getWritableDatabase();
        }
        return this;
    }

    public synchronized void close() {
        // Two opens then one close leave the count at 1 and return early; the second close brings
        // it to 0 and closes. A close with the count already at 0 goes on and closes the helper
        // again.
        if (opens > 0 && --opens > 0) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        db = null;
    }

    public long saveChangeClientCheck(String did, int check) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("checked", check);
        // A repeated save for a did overwrites its flag. Returns the row id, or -1 if the insert
        // fails.
        return db.insertWithOnConflict(T_CHECK, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor getChangeCheck(String did) {
        // The caller must close the returned Cursor; it has at most one row, since did is the
        // primary key.
        return db.query(T_CHECK, new String[]{"did", "checked"}, "did=?", new String[]{did}, null, null, null);
    }

    public boolean deleteChangeClientCheck(String did) {
        // True only when a row for did existed and was removed.
        return db.delete(T_CHECK, "did=?", new String[]{did}) > 0;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_CHECK + " (did TEXT PRIMARY KEY, checked INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
