/*
 * Serializable model of a stored smart device. addToDatabase inserts it, read rebuilds it from a
 * cursor, and the delete and name-check methods query the same table. Each method opens a
 * short-lived HelperBenond and closes it afterwards. getKey and getDeviceID choose between mac32
 * and the numeric mac by the same test and differ only in how they print the mac.
 */
package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;

/**
 * One smart device of the account, as stored in the local table (HelperBenond).
 */
public class OneDev implements Serializable {
    public long mac;
    public String mac32;
    public boolean ismac32;
    public byte type;
    public byte ver;
    public String devname;
    public String from;
    private String cameraUserName;
    private String cameraPassWord;

    /**
     * Key of the device in the table: mac32 for devices named by a long id, else the decimal mac.
     */
    public String getKey() {
        // mac32 is used only when mac is 0 and mac32 is non-empty, and ismac32 plays no part: mac
        // 0 with mac32 "ABC" gives "ABC", while mac 255 gives "255".
        if (mac == 0 && mac32 != null && mac32.length() > 0) {
            return mac32;
        }
        return String.valueOf(mac);
    }

    /**
     * Id of the device at the server: mac32, or the mac as 12 hex digits.
     */
    public String getDeviceID() {
        if (mac == 0 && mac32 != null && mac32.length() > 0) {
            return mac32;
        }
        // Zero-padded upper-case hex of at least 12 digits, so mac 255 becomes "0000000000FF".
        return String.format("%012X", mac);
    }

    public String getCameraUserName() {
        return cameraUserName;
    }

    public void setCameraUserName(String cameraUserName) {
        this.cameraUserName = cameraUserName;
    }

    public String getCameraPassWord() {
        return cameraPassWord;
    }

    public void setCameraPassWord(String cameraPassWord) {
        this.cameraPassWord = cameraPassWord;
    }

    public void addToDatabase(Context context) {
        ContentValues cv = new ContentValues();
        // The key is computed at insert time, so changing mac or mac32 later does not change the
        // stored mackey.
        cv.put("mackey", getKey());
        cv.put("mac", mac);
        cv.put("mac32", mac32);
        cv.put("ismac32", ismac32 ? 1 : 0);
        cv.put("type", type);
        cv.put("ver", ver);
        cv.put("devname", devname);
        cv.put("fromname", from);
        cv.put("username", cameraUserName);
        cv.put("password", cameraPassWord);
        HelperBenond helper = new HelperBenond(context);
        // The table has no unique column besides _id, so inserting the same device twice stores
        // two rows.
        helper.getWritableDatabase().insert(HelperBenond.TABLE, null, cv);
        helper.close();
    }

    /**
     * Removes every row with this device's key.
     */
    public void delFromDatabase(Context context) {
        HelperBenond helper = new HelperBenond(context);
        helper.getWritableDatabase().delete(HelperBenond.TABLE, "mackey=?", new String[]{getKey()});
        helper.close();
    }

    public void delFromDatabaseAll(Context context) {
        HelperBenond helper = new HelperBenond(context);
        // Deletes every row in the table, not only this device's.
        helper.getWritableDatabase().delete(HelperBenond.TABLE, null, null);
        helper.close();
    }

    /**
     * True when a device with this name is already stored.
     */
    public boolean checkSameName(Context context, String name) {
        HelperBenond helper = new HelperBenond(context);
        Cursor c = helper.getReadableDatabase().query(HelperBenond.TABLE, new String[]{"_id"}, "devname=?",
                new String[]{name}, null, null, null);
        try {
            // Checks the name against all stored devices, whatever their key, using SQLite's
            // default case-sensitive comparison.
            return c.getCount() > 0;
        } finally {
            c.close();
            helper.close();
        }
    }

    /**
     * Reads columns by name, so any projection containing all nine columns works; a missing one
     * throws IllegalArgumentException.
     */
    static OneDev read(Cursor c) {
        OneDev dev = new OneDev();
        dev.mac = c.getLong(c.getColumnIndexOrThrow("mac"));
        dev.mac32 = c.getString(c.getColumnIndexOrThrow("mac32"));
        dev.ismac32 = c.getInt(c.getColumnIndexOrThrow("ismac32")) != 0;
        // type and ver are stored as INTEGER and narrowed back to byte, which keeps only the low
        // eight bits.
        dev.type = (byte) c.getInt(c.getColumnIndexOrThrow("type"));
        dev.ver = (byte) c.getInt(c.getColumnIndexOrThrow("ver"));
        dev.devname = c.getString(c.getColumnIndexOrThrow("devname"));
        dev.from = c.getString(c.getColumnIndexOrThrow("fromname"));
        dev.cameraUserName = c.getString(c.getColumnIndexOrThrow("username"));
        dev.cameraPassWord = c.getString(c.getColumnIndexOrThrow("password"));
        return dev;
    }

    @Override
    public String toString() {
        // Leaves out the camera user name and password.
        return "OneDev{" + getKey() + ", type=" + type + ", ver=" + ver + ", name=" + devname + "}";
    }
}
