/*
 * The helper is made once in the constructor, so the same file is reopened after every close. Each
 * data method reaches the database through db(), which opens it on demand. The token table has no
 * unique key on type and account, so a pair can have several rows; the other two tables replace
 * rows by their primary key. Explicit open() calls and the on-demand one share a single open
 * count.
 */
package pnv.pnv2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录信息库 (one for the app, not per account): the last login token per account type
 * ("dralenex", "qq", "sina") and account, the name of each account's camera database, and the
 * cameras whose push user need not be checked again. open()/close() pairs may come from several
 * threads on one instance: the database stays open until the last open() is closed.
 */
public class LoginTokenDB {

    private static final String DB_NAME = "login_token";
    private static final String T_TOKEN = "login_token";
    private static final String T_DBNAME = "login_dbname";
    private static final String T_NO_INSPECT = "no_inspect";

    private final Helper helper;
    private SQLiteDatabase db;
    private int opens;

    public LoginTokenDB(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    /**
     * Each call adds to the count, but the helper returns the same cached database each time, so
     * repeated opens share one connection.
     */
    public synchronized LoginTokenDB open() {
        opens++;
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Two opens then two closes: 2 to 1 returns early, then 1 to 0 closes the helper. A close()
     * with the count already at 0 closes the helper again.
     */
    public synchronized void close() {
        if (opens > 0 && --opens > 0) {
            return;
        }
        helper.close();
        db = null;
    }

    /**
     * The on-demand open() counts like an explicit one. A caller that never opened therefore
     * leaves the database open until one close() is made.
     */
    private synchronized SQLiteDatabase db() {
        return db != null ? db : open().db;
    }

    /** The last token of this account, "0" when it never logged in. */
    public String getLastLoginToken(String type, String account) {
        Cursor c = db().query(T_TOKEN, new String[]{"token"}, "type=? AND account=?",
                new String[]{type, account}, null, null, null);
        try {
            // If the pair has several rows, the first row the query returns wins; a stored null
            // token also reads as "0".
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "0";
        } finally {
            c.close();
        }
    }

    /**
     * A plain insert: calling it twice for one pair leaves two rows. Returns the row id, or -1 if
     * the insert fails.
     */
    public long saveFristLoginToken(String type, String account, String token) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("account", account);
        v.put("token", token);
        return db().insert(T_TOKEN, null, v);
    }

    public boolean updateLastLoginToken(String type, String account, String token) {
        ContentValues v = new ContentValues();
        v.put("token", token);
        // Updates every row of the pair and falls back to an insert only when none exists, so
        // first and later logins can both go through here.
        if (db().update(T_TOKEN, v, "type=? AND account=?", new String[]{type, account}) > 0) {
            return true;
        }
        return saveFristLoginToken(type, account, token) >= 0;
    }

    /** The database name of this account's cameras, null when none was given yet. */
    public String getDBNameByLoginUser(String account) {
        Cursor c = db().query(T_DBNAME, new String[]{"dbname"}, "account=?", new String[]{account},
                null, null, null);
        try {
            // account is the primary key, so at most one row matches.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public long saveDBNameByLoginUser(String account, String dbName) {
        ContentValues v = new ContentValues();
        v.put("account", account);
        v.put("dbname", dbName);
        // CONFLICT_REPLACE on the account key means saving again overwrites the name.
        return db().insertWithOnConflict(T_DBNAME, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insertNoInspectDid(String did, int check) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("checked", check);
        // Keyed on did, so saving the same did twice keeps only the latest checked value.
        return db().insertWithOnConflict(T_NO_INSPECT, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean deleteCheck(String did) {
        // True only if a row for did existed and was removed.
        return db().delete(T_NO_INSPECT, "did=?", new String[]{did}) > 0;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Schema version 1 has an empty onUpgrade, so a change to these tables needs a version
            // bump and upgrade code; otherwise existing installs keep the old layout.
            db.execSQL("CREATE TABLE " + T_TOKEN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                    + " account TEXT, token TEXT)");
            db.execSQL("CREATE TABLE " + T_DBNAME + " (account TEXT PRIMARY KEY, dbname TEXT)");
            db.execSQL("CREATE TABLE " + T_NO_INSPECT + " (did TEXT PRIMARY KEY, checked INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
