/*
 * Keeps a small SQLite database through one shared helper bound to the application context. One
 * table maps each uid to a formatted time text, which is written on insert and parsed back to
 * milliseconds on read. The other table stores any object as its class name plus its Gson JSON.
 * Objects are found by reading each stored JSON back and comparing one field, and deleted by
 * matching the exact JSON text. All public access is synchronized on the helper instance.
 */
package pnv.pnv2.widgets.recordsliderview.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;

import pnv.pnv2.widgets.recordsliderview.TimeStringUtils;

/**
 * 本地小库：设备的添加时间（uid → "yyyy-MM-dd HH:mm:ss"），以及按类保存的数据对象（JSON）。
 */
public class MyDBUtils extends SQLiteOpenHelper {

    private static final String DB_NAME = "record_slider.db";
    private static final String T_UID = "uid_info";
    private static final String T_BEAN = "bean_info";
    /**
     * Created lazily under the class lock in getDbUtils and kept for the life of the process.
     */
    private static MyDBUtils dbUtils;
    /**
     * The same serializer writes JSON in save and in delete, so a bean that has not changed since
     * it was saved produces identical text and delete can match it.
     */
    private final Gson gson = new Gson();

    private MyDBUtils(Context context) {
        // The application context keeps the singleton from holding on to an activity; the schema
        // version is 1.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    public static synchronized MyDBUtils getDbUtils(Context context) {
        if (dbUtils == null) {
            dbUtils = new MyDBUtils(context);
        }
        return dbUtils;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because uid is the primary key, addUid's CONFLICT_IGNORE keeps the first time stored,
        // while forInsertTime's CONFLICT_REPLACE overwrites it.
        db.execSQL("CREATE TABLE " + T_UID + " (uid TEXT PRIMARY KEY, insert_time TEXT)");
        // The autoincrement _id records insertion order, which findSingleBean sorts by.
        db.execSQL("CREATE TABLE " + T_BEAN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cls TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 记录设备；已有记录时不变，否则以当前时间为添加时间
     */
    public synchronized void addUid(Context context, String uid) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        // Stored as formatted text; getInsertTime turns it back into milliseconds with
        // TimeStringUtils.time2string, so both must use the same format.
        values.put("insert_time", TimeStringUtils.getDateFormat(System.currentTimeMillis()));
        getWritableDatabase().insertWithOnConflict(T_UID, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 保存设备的添加时间
     */
    public synchronized void forInsertTime(String uid, String insertTime) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("insert_time", insertTime);
        getWritableDatabase().insertWithOnConflict(T_UID, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return 添加时间（毫秒），没有记录时为 0
     */
    public synchronized long getInsertTime(String uid) {
        try (Cursor cursor = getReadableDatabase().query(T_UID, new String[]{"insert_time"}, "uid=?",
                new String[]{uid}, null, null, null)) {
            // The try-with-resources closes the cursor on both the found and the not-found return.
            return cursor.moveToFirst() ? TimeStringUtils.time2string(cursor.getString(0)) : 0;
        }
    }

    public synchronized void deleteFromUid(String uid) {
        getWritableDatabase().delete(T_UID, "uid=?", new String[]{uid});
    }

    /** 以 xUtils 数据库的形式操作本库：delete 失败时抛 DbException */
    public Db getDb() {
        return new Db();
    }

    /**
     * An inner class, so each Db acts on the MyDBUtils instance that created it.
     */
    public class Db {
        public void delete(Object bean) throws DbException {
            try {
                // The qualifier picks the outer delete; a bare delete(bean) here would call
                // Db.delete itself and recurse.
                MyDBUtils.this.delete(bean);
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * Always inserts a new row, so saving the same bean twice leaves two rows; a later delete
     * removes both, since both have the same JSON.
     */
    public synchronized void save(Object bean) {
        ContentValues values = new ContentValues();
        values.put("cls", bean.getClass().getName());
        values.put("json", gson.toJson(bean));
        getWritableDatabase().insert(T_BEAN, null, values);
    }

    /**
     * 删除与 bean 内容相同的记录
     */
    public synchronized void delete(Object bean) {
        // Only rows whose class name and JSON are character-for-character equal match; a bean
        // changed since it was saved deletes nothing.
        getWritableDatabase().delete(T_BEAN, "cls=? AND json=?",
                new String[]{bean.getClass().getName(), gson.toJson(bean)});
    }

    /**
     * @return 字段 field 的值等于 value 的第一条记录，没有时为 null
     */
    public synchronized <T> T findSingleBean(Class<T> cls, String field, String value) {
        // Ordered by _id, so among several matches the one saved first is returned.
        try (Cursor cursor = getReadableDatabase().query(T_BEAN, new String[]{"json"}, "cls=?",
                new String[]{cls.getName()}, null, null, "_id")) {
            // getDeclaredField sees only fields declared in cls itself, not inherited ones; a
            // missing field is logged and the method returns null.
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = gson.fromJson(cursor.getString(0), cls);
                // The field value is compared as text: an int field holding 5 matches value "5",
                // and a null field matches only "null".
                if (String.valueOf(f.get(bean)).equals(value)) {
                    return bean;
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
