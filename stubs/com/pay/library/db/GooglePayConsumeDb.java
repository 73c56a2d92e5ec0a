/*
 * Stand-in for the payment module com.pay.library (a wrapper of Google Play billing, which cannot
 * be had here). Billing answers unpaid; see GoolgePlayManager.
 */
package com.pay.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Completed purchases whose report to the pay server is still due: one row per order id and
 * report text, removed once the server took the report.
 */
public class GooglePayConsumeDb extends SQLiteOpenHelper {

    public GooglePayConsumeDb(Context context) {
        super(context, "google_pay_consume.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE consume (orderId TEXT, jsPayParams TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void msg_insert(String orderId, String jsPayParams) {
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("jsPayParams", jsPayParams);
        getWritableDatabase().insert("consume", null, values);
    }

    public void msg_deleteSingle(String orderId, String jsPayParams) {
        getWritableDatabase().delete("consume", "orderId = ? AND jsPayParams = ?",
                new String[]{String.valueOf(orderId), String.valueOf(jsPayParams)});
    }
}
