/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the members the app uses.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small object store on SQLite. Each entity class has its own table (the class name with '.'
 * turned into '_'); its columns are the class's fields of plain types (String, numbers, boolean,
 * byte[]), by field name. A field "id" (or "_id") of type int or long is the row id: 0 means a
 * new row, and save sets it. One DbUtils per database name.
 */
public class DbUtils {

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
        }

        public String getDbName() {
            return dbName;
        }
    }

    private static final Map<String, DbUtils> instances = new HashMap<>();

    private final DaoConfig config;
    private SQLiteDatabase database;
    private final Set<Class<?>> created = new HashSet<>();

    private DbUtils(DaoConfig config) {
        this.config = config;
    }

    public static DbUtils create(Context context, String dbName) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        return create(config);
    }

    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils db = instances.get(config.getDbName());
        if (db == null) {
            db = new DbUtils(config);
            instances.put(config.getDbName(), db);
        }
        return db;
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with the entity's id, or inserts it when it has none or no such row. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            long idValue = id == null ? 0 : ((Number) id.get(entity)).longValue();
            if (idValue != 0) {
                ContentValues values = values(entity, id);
                if (db(entity.getClass()).update(table(entity.getClass()), values, quote(id.getName()) + " = ?",
                        new String[]{String.valueOf(idValue)}) > 0) {
                    return;
                }
            }
            insert(entity);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db(entities.get(0).getClass());
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the entity's row by id; an entity without id deletes the rows equal to it. */
    public synchronized void delete(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            Field id = idField(type);
            if (id != null && ((Number) id.get(entity)).longValue() != 0) {
                db(type).delete(table(type), quote(id.getName()) + " = ?", new String[]{String.valueOf(id.get(entity))});
                return;
            }
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<>();
            for (Field f : columns(type)) {
                Object v = f.get(entity);
                if (f.equals(id)) {
                    continue;
                }
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                if (v == null) {
                    where.append(quote(f.getName())).append(" IS NULL");
                } else {
                    where.append(quote(f.getName())).append(" = ?");
                    args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
                }
            }
            db(type).delete(table(type), where.length() == 0 ? null : where.toString(), args.toArray(new String[0]));
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        List<T> list = new ArrayList<>();
        // A missing table is created here and then gives an empty list; xUtils 2 returns null from
        // findAll when the entity's table does not exist.
        try (Cursor c = db(type).query(table(type), null, selector.getWhere(), selector.getArgs(),
                null, null, null)) {
            List<Field> fields = columns(type);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, read(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return list;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Drops every table of this database. */
    public synchronized void dropDb() throws DbException {
        try {
            SQLiteDatabase db = open();
            List<String> tables = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }
            }
            for (String t : tables) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(t));
            }
            created.clear();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity) {
        try {
            Class<?> type = entity.getClass();
            Field id = idField(type);
            ContentValues values = values(entity, id);
            long row = db(type).insertOrThrow(table(type), null, values);
            if (id != null && ((Number) id.get(entity)).longValue() == 0) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) row);
                } else {
                    id.set(entity, row);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues values(Object entity, Field id) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = f.get(entity);
            if (f.equals(id) && (v == null || ((Number) v).longValue() == 0)) {
                continue;
            }
            String k = f.getName();
            if (v == null) {
                values.putNull(k);
            } else if (v instanceof String) {
                values.put(k, (String) v);
            } else if (v instanceof Boolean) {
                values.put(k, (Boolean) v ? 1 : 0);
            } else if (v instanceof byte[]) {
                values.put(k, (byte[]) v);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(k, ((Number) v).doubleValue());
            } else {
                values.put(k, ((Number) v).longValue());
            }
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getBlob(i);
    }

    /**
     * Only these types become columns; fields of other types, such as java.util.Date or char, are
     * skipped in this stub, while xUtils 2 stores Date and char through its column converters.
     */
    private static boolean plain(Class<?> t) {
        return t.isPrimitive() && t != char.class || t == String.class || t == byte[].class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Double.class || t == Float.class;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && plain(f.getType())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            Class<?> t = f.getType();
            if ((f.getName().equals("id") || f.getName().equals("_id"))
                    && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                return f;
            }
        }
        return null;
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private SQLiteDatabase open() {
        if (database == null || !database.isOpen()) {
            database = config.context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        }
        return database;
    }

    private SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = open();
        if (!created.contains(type)) {
            Field id = idField(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table(type))).append(" (");
            boolean first = true;
            for (Field f : columns(type)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(quote(f.getName()));
                if (f.equals(id)) {
                    sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                }
            }
            if (first) {
                sql.append("\"_row\" INTEGER PRIMARY KEY AUTOINCREMENT");
            }
            db.execSQL(sql.append(")").toString());
            created.add(type);
        }
        return db;
    }
}
