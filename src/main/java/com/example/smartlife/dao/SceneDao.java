/*
 * Stores scene steps in one SQLite table in scene.db: insertData writes one row from a SceneBean,
 * and queryScene and getAll read rows back as SceneBeans through the shared query helper. Rows
 * come out ordered by orderid, with _id breaking ties so that equal sort values keep insertion
 * order. Every public method closes the helper when done, so each call opens the database anew.
 */
package com.example.smartlife.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.bean.SceneBean;

/**
 * The steps of the scenes: one row per device action of a scene, in the order they were added.
 */
public class SceneDao extends SQLiteOpenHelper {
    private static final String TABLE = "scene";

    public SceneDao(Context context) {
        // The application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), "scene.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                + " scenename TEXT, action TEXT, orderid INTEGER, mac TEXT, devname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(SceneBean bean) {
        ContentValues cv = new ContentValues();
        // Bean fields map to columns with devType going to type and sort to orderid; the others
        // keep their names.
        cv.put("type", bean.getDevType());
        cv.put("scenename", bean.getSceneName());
        cv.put("action", bean.getAction());
        cv.put("orderid", bean.getSort());
        cv.put("mac", bean.getMac());
        cv.put("devname", bean.getDevName());
        getWritableDatabase().insert(TABLE, null, cv);
        close();
    }

    /**
     * The steps of one scene, in order.
     */
    public List<SceneBean> queryScene(String sceneName) {
        return query("scenename=?", new String[]{sceneName});
    }

    public List<SceneBean> getAll(Context context) {
        return query(null, null);
    }

    /**
     * A null where with null args returns every row.
     */
    private List<SceneBean> query(String where, String[] args) {
        List<SceneBean> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "orderid, _id");
        try {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws if the table lacks a column.
                list.add(new SceneBean(c.getString(c.getColumnIndexOrThrow("type")),
                        c.getString(c.getColumnIndexOrThrow("scenename")),
                        c.getString(c.getColumnIndexOrThrow("action")),
                        c.getInt(c.getColumnIndexOrThrow("orderid")),
                        c.getString(c.getColumnIndexOrThrow("mac")),
                        c.getString(c.getColumnIndexOrThrow("devname"))));
            }
        } finally {
            // The cursor is closed before the helper, and both close even when reading throws.
            c.close();
            close();
        }
        return list;
    }
}
