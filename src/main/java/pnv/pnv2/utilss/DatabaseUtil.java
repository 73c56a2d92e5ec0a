/*
 * Reads and writes device rows through one shared SQLiteOpenHelper per database path. Each
 * instance counts its own open() calls in opens, while the static openCount counts, per path, how
 * many instances hold that file open. The static helpers map keeps one helper per path, so every
 * instance on a path shares one connection. If open() was not called, db() opens on first use.
 * When the last instance on a path fully closes, that path's helper is closed and dropped.
 * Single-value camera reads go through cameraValue, single-column camera writes go through
 * updateCameraColumn, and both match rows by did.
 */
package pnv.pnv2.utilss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库: one SQLite file per account (setDbName picks it for every DatabaseUtil), holding the
 * cameras, NVS cameras, network marks, sensors, sensor pictures, alarm log, infrared (RZI) remotes
 * and Zigbee parts. open()/close() pairs may come from several threads at once, also on one
 * DatabaseUtil: the file stays open until the last open() is closed.
 *
 * Cursor columns the callers read by position:
 * fetchAllCameras: 0 _id, 1 name, 2 did, 3 user, 4 pwd, 5 link type (the alarm screens' linktype,
 * the home screen's flag), 6 status, 7 zoom (int), 8 permission, 9 mac, 10 defense (int);
 * getPwdCamera: 0 did, 1 pwd;
 * getAllNVSCameraFromDb: 0 nvsid, 1 callid, 2 name, 3 user, 4 pwd, 5 flag, 6 alias;
 * getCameraByNVSUID: 0 callid; queryNetMarkDB: 0 apn, 1 type (int), 2 sum (int);
 * getAllNVSSensorFromDb: 0 did, 1 id, 2 name, 3 type, 4-6 sensorid1-3 (ints).
 */
public class DatabaseUtil {

    /**
     * Helper passes this to SQLiteOpenHelper. With onUpgrade empty, a file created at this version
     * keeps the tables onCreate made for it.
     */
    private static final int DB_VERSION = 1;
    /**
     * Used when setDbName gets null or "", so an account without a name still gets a file.
     */
    private static final String DEFAULT_DB = "camera";

    /**
     * Table names shared by the queries below and by Helper.onCreate, so a rename must change both
     * in step.
     */
    private static final String T_CAMERA = "camera";
    private static final String T_NVS = "nvs_camera";
    private static final String T_NETMARK = "net_mark";
    private static final String T_SENSOR = "sensor";
    private static final String T_SENSOR_PIC = "sensor_pic";
    private static final String T_ALARM_LOG = "alarm_log";
    private static final String T_RZI = "rzi";
    private static final String T_ZIGBEE = "rzi_zigbee";

    /**
     * Read by open() under the same class lock that the static synchronized setDbName uses, so an
     * open never sees a half-set name.
     */
    private static String dbName = DEFAULT_DB;
    /**
     * One helper per absolute database path, shared by every instance that opens that path. It is
     * removed and closed only when openCount for the path drops to 0.
     */
    private static final Map<String, Helper> helpers = new HashMap<>();
    /**
     * Per path, the number of instances that currently hold the database open, not the number of
     * open() calls. Example: A opens twice and B once; the count is 2.
     */
    private static final Map<String, Integer> openCount = new HashMap<>();

    /**
     * The application context, so the helpers held in static maps do not keep a screen alive.
     */
    private final Context context;
    private SQLiteDatabase db;
    /**
     * The path this instance opened. close() uses it even if setDbName has since named another
     * file.
     */
    private String openedName;
    /**
     * This instance's unmatched open() calls. db() stays set until close() brings this to 0.
     */
    private int opens;

    /**
     * Only stores the application context. No file is touched until open() or the first query.
     */
    public DatabaseUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The account's database that every DatabaseUtil opens from now on. */
    public static synchronized void setDbName(String name) {
        // Changes only later opens. An instance that is already open keeps its file until it fully
        // closes.
        dbName = name == null || name.isEmpty() ? DEFAULT_DB : name;
    }

    /**
     * Every call counts toward opens, even when already open, so each open() needs its own close()
     * before the file is released.
     */
    public DatabaseUtil open() {
        // The whole step runs under the class lock shared with close() and setDbName, so two
        // threads cannot both create a helper for one path.
        synchronized (DatabaseUtil.class) {
            opens++;
            if (db != null) {
                return this;
            }
            // keyed by the file's path: a helper belongs to its context's own database file
            openedName = context.getDatabasePath(dbName).getPath();
            // Reuses the helper another instance already opened on this path, so all of them write
            // through one connection.
            Helper helper = helpers.get(openedName);
            if (helper == null) {
                helper = new Helper(context, openedName);
                helpers.put(openedName, helper);
            }
            // On first use this creates the file and runs Helper.onCreate to make the tables.
            db = helper.getWritableDatabase();
            Integer n = openCount.get(openedName);
            // The path gains one holder per instance, not per open() call. The early return above
            // keeps repeat opens from counting twice.
            openCount.put(openedName, n == null ? 1 : n + 1);
        }
        return this;
    }

    /**
     * Unwinds one open(). Example: A with opens 2 and B with 1 on one path (count 2): A.close()
     * leaves opens 1; A.close() again sets count 1; B.close() sets count 0 and closes the helper.
     */
    public void close() {
        synchronized (DatabaseUtil.class) {
            // A never-opened instance returns here without changing any count.
            if (db == null || --opens > 0) {
                return;
            }
            db = null;
            int n = openCount.get(openedName) - 1;
            openCount.put(openedName, n);
            if (n == 0) {
                // The last holder on this path closes the shared database, so cursors taken from
                // it should be read before this point.
                helpers.remove(openedName).close();
            }
        }
    }

    /**
     * Opens lazily for callers that skipped open(). That open counts in opens like any other, so a
     * later close() is what releases it.
     */
    private SQLiteDatabase db() {
        if (db == null) {
            open();
        }
        return db;
    }

    // ---------------- cameras ----------------

    public long createCamera(String name, String did, String user, String pwd, String link,
                             String push1, String push2, String doorPush, String permission) {
        // Columns not given here take their table defaults: link and status '0', zoom and defense
        // 0, push_wx '0', and security_pwd null.
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("did", did);
        v.put("user", user);
        v.put("pwd", pwd);
        v.put("link", link);
        v.put("push1", push1);
        v.put("push2", push2);
        v.put("door_push", doorPush);
        v.put("permission", permission);
        // Returns the new row id, or -1 if SQLite refused the insert. No check for an existing did
        // is made, so the same did can be stored twice.
        return db().insert(T_CAMERA, null, v);
    }

    /**
     * Rows are found by oldDid, so this can also change a camera's did. The link, status,
     * permission, mac and settings columns keep their values.
     */
    public boolean updateCamera(String oldDid, String name, String did, String user, String pwd,
                                String push1, String push2, String doorPush) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("did", did);
        v.put("user", user);
        v.put("pwd", pwd);
        v.put("push1", push1);
        v.put("push2", push2);
        v.put("door_push", doorPush);
        // True when at least one stored row had oldDid. False means no camera matched and nothing
        // changed.
        return db().update(T_CAMERA, v, "did=?", new String[]{oldDid}) > 0;
    }

    /**
     * Removes every row with this did, not only the first.
     */
    public boolean deleteCamera(String did) {
        return db().delete(T_CAMERA, "did=?", new String[]{did}) > 0;
    }

    /**
     * Ordered by _id, so cameras come back in the order they were added.
     */
    public Cursor fetchAllCameras() {
        return db().query(T_CAMERA, new String[]{"_id", "name", "did", "user", "pwd", "link", "status",
                "zoom", "permission", "mac", "defense"}, null, null, null, null, "_id");
    }

    /**
     * Returns every stored camera's did and pwd, in the order they were added.
     */
    public Cursor getPwdCamera() {
        return db().query(T_CAMERA, new String[]{"did", "pwd"}, null, null, null, null, "_id");
    }

    public boolean updateCameraName(String did, String name) {
        return updateCameraColumn(did, "name", name);
    }

    public boolean updateCameraPwd(String did, String pwd) {
        return updateCameraColumn(did, "pwd", pwd);
    }

    public boolean updateCameraStatus(String did, String status) {
        return updateCameraColumn(did, "status", status);
    }

    public boolean updateCameraPush1(String did, String push1) {
        return updateCameraColumn(did, "push1", push1);
    }

    public boolean updateCameraPush2(String did, String push2) {
        return updateCameraColumn(did, "push2", push2);
    }

    public boolean updateCameraDoorPush(String did, String doorPush) {
        return updateCameraColumn(did, "door_push", doorPush);
    }

    public boolean updateCameraPushWX(String did, String pushWx) {
        return updateCameraColumn(did, "push_wx", pushWx);
    }

    public boolean updateCameraPermission(String did, String permission) {
        return updateCameraColumn(did, "permission", permission);
    }

    public boolean updateCameraSecurityPwd(String did, String securityPwd) {
        return updateCameraColumn(did, "security_pwd", securityPwd);
    }

    /**
     * Sets the four values the connection reports, leaving name, login and push settings as they
     * are.
     */
    public boolean updateCameraInfo(String did, String link, String mac, int defense, int zoom) {
        ContentValues v = new ContentValues();
        v.put("link", link);
        v.put("mac", mac);
        v.put("defense", defense);
        v.put("zoom", zoom);
        return db().update(T_CAMERA, v, "did=?", new String[]{did}) > 0;
    }

    /**
     * column comes only from the fixed names passed by the methods above. It becomes part of the
     * ContentValues, while did is bound as a parameter.
     */
    private boolean updateCameraColumn(String did, String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        return db().update(T_CAMERA, v, "did=?", new String[]{did}) > 0;
    }

    /** The camera's second push setting ("0" off), "" when the camera is not stored. */
    public String fetchAllCamerasPush(String did) {
        return cameraValue(did, "push2", "");
    }

    /** The camera's push version as a number string, "0" when not stored. */
    public String fetchAllCamerasPush1(String did) {
        return cameraValue(did, "push1", "0");
    }

    /**
     * "0" when the camera is not stored or its column is null.
     */
    public String fetchAllCamerasDoorPush(String did) {
        return cameraValue(did, "door_push", "0");
    }

    /** The camera's name, "" when the camera is not stored. */
    public String fetchAllCameraName(String did) {
        return cameraValue(did, "name", "");
    }

    /** The stored (encrypted) password, "" when the camera is not stored. */
    public String fetchAllCameraPwd(String did) {
        return cameraValue(did, "pwd", "");
    }

    /**
     * null when the camera is not stored or no permission was saved.
     */
    public String fetchAllCameraPermission(String did) {
        return cameraValue(did, "permission", null);
    }

    /**
     * null unless a security password was set with updateCameraSecurityPwd.
     */
    public String getCameraSecurityPwd(String did) {
        return cameraValue(did, "security_pwd", null);
    }

    /**
     * Takes the first row the query yields. A missing row and a null value both give absent.
     * Example: fetchAllCamerasPush1 for an unknown did returns "0".
     */
    private String cameraValue(String did, String column, String absent) {
        Cursor c = db().query(T_CAMERA, new String[]{column}, "did=?", new String[]{did}, null, null, null);
        try {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : absent;
        } finally {
            // Closed in finally so the cursor is released even if reading the column throws.
            c.close();
        }
    }

    // ---------------- NVS cameras ----------------

    public long addNVSCameraToDb(String nvsid, String callid, String name, String user, String pwd) {
        // Rows are later found by callid, not nvsid. flag takes its default '0' and alias stays
        // null.
        ContentValues v = new ContentValues();
        v.put("nvsid", nvsid);
        v.put("callid", callid);
        v.put("name", name);
        v.put("user", user);
        v.put("pwd", pwd);
        return db().insert(T_NVS, null, v);
    }

    /**
     * Only name, user and pwd change. True when a row with that callid exists.
     */
    public boolean updateNVSDBCamera(String name, String callid, String user, String pwd) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("user", user);
        v.put("pwd", pwd);
        return db().update(T_NVS, v, "callid=?", new String[]{callid}) > 0;
    }

    public boolean deleteNVSCamera(String callid) {
        return db().delete(T_NVS, "callid=?", new String[]{callid}) > 0;
    }

    public Cursor getAllNVSCameraFromDb() {
        return db().query(T_NVS, new String[]{"nvsid", "callid", "name", "user", "pwd", "flag", "alias"},
                null, null, null, null, "_id");
    }

    /**
     * One NVS can hold several cameras, so several callid rows can come back, in the order they
     * were stored.
     */
    public Cursor getCameraByNVSUID(String nvsid) {
        return db().query(T_NVS, new String[]{"callid"}, "nvsid=?", new String[]{nvsid}, null, null, "_id");
    }

    // ---------------- network marks: which connection mode worked on which network ----------------

    public long addNetWorkMark(String did, String apn, int type, int sum) {
        // Inserts without checking for an existing (did, apn) pair, so a pair added twice gives
        // two rows.
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("apn", apn);
        v.put("type", type);
        v.put("sum", sum);
        return db().insert(T_NETMARK, null, v);
    }

    /**
     * Each row is a network (apn) on which this camera was marked with a type and a sum.
     */
    public Cursor queryNetMarkDB(String did, String apn) {
        return db().query(T_NETMARK, new String[]{"apn", "type", "sum"}, "did=? AND apn=?",
                new String[]{did, apn}, null, null, null);
    }

    /**
     * Changes every row of the (did, apn) pair. False when the pair was never added.
     */
    public boolean updateNetMarkSum(String did, String apn, int sum) {
        ContentValues v = new ContentValues();
        v.put("sum", sum);
        return db().update(T_NETMARK, v, "did=? AND apn=?", new String[]{did, apn}) > 0;
    }

    public boolean updateNetMarkType(String did, String apn, int type) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        return db().update(T_NETMARK, v, "did=? AND apn=?", new String[]{did, apn}) > 0;
    }

    // ---------------- sensors, their pictures and the alarm log ----------------

    public long addSensorToDb(String did, int id, String name, int type, int sensorid1, int sensorid2,
                              int sensorid3) {
        // No check for an existing (did, id), so adding again makes a second row.
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("id", id);
        v.put("name", name);
        v.put("type", type);
        v.put("sensorid1", sensorid1);
        v.put("sensorid2", sensorid2);
        v.put("sensorid3", sensorid3);
        return db().insert(T_SENSOR, null, v);
    }

    public Cursor getAllNVSSensorFromDb() {
        return db().query(T_SENSOR, new String[]{"did", "id", "name", "type", "sensorid1", "sensorid2",
                "sensorid3"}, null, null, null, null, "_id");
    }

    /**
     * Removes all of the camera's sensors at once.
     */
    public boolean deleteSensorByUID(String did) {
        return db().delete(T_SENSOR, "did=?", new String[]{did}) > 0;
    }

    public long createSensorPic(String did, String path, String type, String date) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("path", path);
        v.put("type", type);
        v.put("date", date);
        return db().insert(T_SENSOR_PIC, null, v);
    }

    /**
     * All three values must match exactly, date and type included, as the strings that
     * createSensorPic stored.
     */
    public Cursor querySensorPictureByDate(String did, String date, String type) {
        return db().query(T_SENSOR_PIC, new String[]{"did", "path", "type", "date"},
                "did=? AND date=? AND type=?", new String[]{did, date, type}, null, null, "_id");
    }

    public long insertAlarmLogToDB(String did, String content, String time) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("content", content);
        v.put("time", time);
        return db().insert(T_ALARM_LOG, null, v);
    }

    // ---------------- infrared remotes (RZI) and Zigbee parts ----------------

    /** data: did, name, type, mac, lib ("m" fetched by libid, "p" by mum). */
    public long insertRZIData(String[] data) {
        // data must hold at least five values; a shorter array throws
        // ArrayIndexOutOfBoundsException before anything is written.
        ContentValues v = new ContentValues();
        v.put("did", data[0]);
        v.put("name", data[1]);
        v.put("type", data[2]);
        v.put("mac", data[3]);
        v.put("lib", data[4]);
        return db().insert(T_RZI, null, v);
    }

    public Cursor findRZIDev(String did) {
        // A null column list returns every column, in table order: _id, did, name, type, mac, lib.
        return db().query(T_RZI, null, "did=?", new String[]{did}, null, null, "_id");
    }

    public boolean deleteRZIData(String name) {
        // Matches on name alone, so a remote of that name is removed from every camera.
        return db().delete(T_RZI, "name=?", new String[]{name}) > 0;
    }

    public boolean deleteRZIDataForDidAndName(String did, String name) {
        return db().delete(T_RZI, "did=? AND name=?", new String[]{did, name}) > 0;
    }

    public long insertRZIZIGBEEData(String did, String type, String mac, String mark, String name,
                                    String user) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("type", type);
        v.put("mac", mac);
        v.put("mark", mark);
        v.put("name", name);
        v.put("user", user);
        return db().insert(T_ZIGBEE, null, v);
    }

    public Cursor findRZIZIGBEEDev(String did) {
        // Every column, in table order: _id, did, type, mac, mark, name, user.
        return db().query(T_ZIGBEE, null, "did=?", new String[]{did}, null, null, "_id");
    }

    public boolean deleteRZIZIGBEEData(String mac) {
        // Matches on mac alone, across all cameras.
        return db().delete(T_ZIGBEE, "mac=?", new String[]{mac}) > 0;
    }

    public boolean deleteRZIZIGBEEDataForDid(String did) {
        return db().delete(T_ZIGBEE, "did=?", new String[]{did}) > 0;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name) {
            // name is the absolute path built in open(), so each account's file gets its own
            // helper.
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the file is first created. Camera flags are TEXT with default '0',
            // while zoom and defense are INTEGER.
            db.execSQL("CREATE TABLE " + T_CAMERA + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, did TEXT,"
                    + " user TEXT, pwd TEXT, link TEXT DEFAULT '0', status TEXT DEFAULT '0',"
                    + " zoom INTEGER DEFAULT 0, permission TEXT, mac TEXT, defense INTEGER DEFAULT 0,"
                    + " push1 TEXT DEFAULT '0', push2 TEXT DEFAULT '0', door_push TEXT DEFAULT '0',"
                    + " push_wx TEXT DEFAULT '0', security_pwd TEXT)");
            db.execSQL("CREATE TABLE " + T_NVS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, nvsid TEXT, callid TEXT,"
                    + " name TEXT, user TEXT, pwd TEXT, flag TEXT DEFAULT '0', alias TEXT)");
            db.execSQL("CREATE TABLE " + T_NETMARK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, apn TEXT,"
                    + " type INTEGER, sum INTEGER)");
            db.execSQL("CREATE TABLE " + T_SENSOR + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, id INTEGER,"
                    + " name TEXT, type INTEGER, sensorid1 INTEGER, sensorid2 INTEGER, sensorid3 INTEGER)");
            db.execSQL("CREATE TABLE " + T_SENSOR_PIC + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT,"
                    + " path TEXT, type TEXT, date TEXT)");
            db.execSQL("CREATE TABLE " + T_ALARM_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT,"
                    + " content TEXT, time TEXT)");
            db.execSQL("CREATE TABLE " + T_RZI + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, name TEXT,"
                    + " type TEXT, mac TEXT, lib TEXT)");
            db.execSQL("CREATE TABLE " + T_ZIGBEE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, type TEXT,"
                    + " mac TEXT, mark TEXT, name TEXT, user TEXT)");
        }

        /**
         * Left empty, so with DB_VERSION 1 an existing file is never altered here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
