/*
 * Creates the scenename table in scenename.db, with an autoincrement _id and a name column, and
 * adds no read or write methods of its own.
 */
package com.example.smartlife.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The names of the user's scenes.
 */
public class SceneNameDao extends SQLiteOpenHelper {

    public SceneNameDao(Context context) {
        super(context.getApplicationContext(), "scenename.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE scenename (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
