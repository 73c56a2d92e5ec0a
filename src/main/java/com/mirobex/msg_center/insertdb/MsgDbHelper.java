/*
 * Wraps PushDbHelper's table of stored pushes. msg_queryAll reads every row and turns the JSON
 * content of each into a MsgInfo. The delete methods remove rows by their time value or empty the
 * table. The time column is both each MsgInfo's date and the key used to delete it.
 */
package com.mirobex.msg_center.insertdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirobex.msg_center.bean.MsgInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.db.PushDbHelper;

/**
 * 消息中心的消息: the alarm pushes kept in the push database (one JSON payload per push time),
 * read as MsgInfo rows, newest first.
 */
public class MsgDbHelper {
    private final PushDbHelper db;

    public MsgDbHelper(Context context) {
        db = new PushDbHelper(context);
    }

    public List<MsgInfo> msg_queryAll() {
        List<MsgInfo> list = new ArrayList<>();
        // Only time and content are requested, so column 0 is the time and column 1 the JSON
        // payload; time DESC puts the newest push first.
        Cursor c = db.getDb().query(PushDbHelper.TABLE, new String[]{"time", "content"}, null, null,
                null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                JSONObject j;
                // A row whose content is not valid JSON is skipped instead of aborting the whole
                // list.
                try {
                    j = new JSONObject(c.getString(1));
                } catch (Exception e) {
                    continue;
                }
                // Missing keys become empty strings through optString, except fileid, which
                // defaults to "0".
                list.add(new MsgInfo(j.optString("uid"), c.getString(0), j.optString("dz"), j.optString("type"),
                        j.optString("fileid", "0"), j.optString("tfcard"), j.optString("alert"), j.optString("imgurl"),
                        j.optString("event")));
            }
        } finally {
            // Closed in finally so the cursor is released even if building a MsgInfo throws.
            c.close();
        }
        return list;
    }

    public void msg_deleteSingle(MsgInfo msgInfo) {
        // Removes every row whose time equals this message's date, so pushes stored with the same
        // time go together.
        db.getDb().delete(PushDbHelper.TABLE, "time=?", new String[]{msgInfo.getDate()});
    }

    public void msg_deleteAll() {
        SQLiteDatabase d = db.getDb();
        d.delete(PushDbHelper.TABLE, null, null);
    }
}
