/*
 * Maps annotated objects to and from SQLite rows by reflection. A class marked with MapFeature
 * names its table, and each field marked with Column gives a column name and a numeric type code
 * (1 short, 2 int, 3 float, 4 double, 5 long, 6 String, 7 byte[]). Writes pass through
 * toContentValues and putField, and reads pass through readObject once per cursor row. The
 * instance methods share one database handle, lock on config, and close and null the handle after
 * each insert, update or query. saveOrUpdate queries first, then inserts or updates depending on
 * whether any row matched.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.orm.ConfigDbHelper;
import app.db.orm.DbCallback;
import app.db.orm.MapFeature;

public final class DbAccess {

    public DbCallback config;
    public ConfigDbHelper helper;
    /**
     * One handle shared by every instance method; each operation closes it and resets it to null
     * in finally, so the next call reopens it through the helper.
     */
    public SQLiteDatabase database;

    /**
     * If building the helper throws, the error is only printed and helper stays null; the later
     * getWritableDb or getReadableDb call then catches the resulting exception, reports it and
     * returns null, so writes do nothing and queries return empty lists.
     */
    public DbAccess(
            Context context,
            DbCallback config) {

        try {
            this.helper = new ConfigDbHelper(context.getApplicationContext()
                    , config.getName(), config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.config = config;
    }

    /**
     * Which fields are read depends on table.required(); fields without a Column annotation are
     * skipped inside putField.
     */
    public static ContentValues toContentValues(Object obj, MapFeature table) {
        ContentValues values = new ContentValues();
        for (Field field : getFields(obj.getClass(), table.required())) {
            field.setAccessible(true);
            putField(obj, field, values);
        }
        return values;
    }


    public static <T> MapFeature getTable(Class<T> c) {
        // Returns null for a class without @MapFeature. Callers treat that as "no table" and do
        // nothing.
        boolean has = c.isAnnotationPresent(MapFeature.class);
        if (!has) {
            return null;
        }
        return c.getAnnotation(MapFeature.class);
    }


    // With useSuperFields set, only the superclass's declared fields are mapped
    public static Field[] getFields(Class<?> c, boolean useSuperFields) {
        if (c == null) return null;
        if (useSuperFields) {
            return c.getSuperclass().getDeclaredFields();
        } else {
            return c.getDeclaredFields();
        }
    }


    /**
     * Example: an int field annotated Column(name "age", type 2) holding 30 adds "age" → 30. An
     * unknown type code, or an IllegalAccessException (printed), leaves that column out of the
     * values.
     */
    public static void putField(Object obj, Field field, ContentValues values) {
        if (!field.isAnnotationPresent(Column.class)) return;
        Column column = field.getAnnotation(Column.class);

        switch (column.type()) {
            case 1:
                try {
                    values.put(column.name(), field.getShort(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    values.put(column.name(), field.getInt(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    values.put(column.name(), field.getFloat(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    values.put(column.name(), field.getDouble(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    values.put(column.name(), field.getLong(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    values.put(column.name(), (String) field.get(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    values.put(column.name(), (byte[]) field.get(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * A class without MapFeature yields a null table name and returns early, so nothing is
     * inserted.
     */
    public static <T> void insert(SQLiteDatabase db, T obj) {
        MapFeature table = getTable(obj.getClass());
        String tableName = tableNameOf(table);
        if(TextUtils.isEmpty(tableName)) return;

        if (obj != null && db != null) {
            db.insert(tableName, null, toContentValues(obj, table));
        }
    }


    public static <T> String tableNameOf(MapFeature table) {
        if(table==null) return null;
        return table.name();
    }


    /**
     * Keeps one lazily created instance per handler class in instances, built with the no-argument
     * constructor; the static lock stops two threads from both creating one.
     */
    public static synchronized
    DbCallback getInstance(
            Class<? extends DbCallback> handlerCls)
            throws IllegalAccessException, InstantiationException {

        if (instances.get(handlerCls) == null) {
            instances.put(handlerCls, handlerCls.newInstance());
        }
        return instances.get(handlerCls);
    }

    public static Map<Class<? extends DbCallback>, DbCallback>
            instances = new HashMap<>();


    /**
     * Builds a fresh object through its no-argument constructor, even a private one, then fills
     * each Column field from the cursor's current row using the same type codes as putField. The
     * cursor must already be on a row, and fields with unknown codes keep their default values.
     */
    public static <T> T readObject(Cursor cursor, Class<T> cls, MapFeature table)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        T obj;
        Field[] fields = getFields(cls, table.required());
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        obj = constructor.newInstance();

        for (Field field : fields) {
            field.setAccessible(true);
            if (!field.isAnnotationPresent(Column.class)) continue;
            Column column = field.getAnnotation(Column.class);
            int type = column.type();
            int columnIndex = cursor.getColumnIndex(column.name());

            Object v;
            switch (type) {
                case 1:
                    // The boxed value is later stored with Field.set, which unboxes it back to the
                    // field's primitive type.
                    v = cursor.getShort(columnIndex);
                    break;
                case 2:
                    v = cursor.getInt(columnIndex);
                    break;
                case 3:
                    v = cursor.getFloat(columnIndex);
                    break;
                case 4:
                    v = cursor.getDouble(columnIndex);
                    break;
                case 5:
                    v = cursor.getLong(columnIndex);
                    break;
                case 6:
                    v = cursor.getString(columnIndex);
                    break;
                case 7:
                    v = cursor.getBlob(columnIndex);
                    field.set(obj, v);
                    continue;
                default:
                    continue;
            }

            field.set(obj, v);
        }

        return obj;
    }





    /**
     * Locking on config serializes this method with the other instance operations. The where
     * string goes in with null arguments, so it must be complete SQL; a null where updates every
     * row in the table.
     */
    public final <T> void update(String where, Object obj) {
        synchronized (config) {
            if (obj == null) return;
            MapFeature table = getTable(obj.getClass());
            String tableName = tableNameOf(table);
            if (TextUtils.isEmpty(tableName)) return;

            ContentValues values = toContentValues(obj, table);
            database = getWritableDb();
            if (database == null) return;

            try {
                database.update(tableName, values, where, null);
            } catch (Throwable e) {
                ErrorReporter.report(e, TAG, "udd");
            }finally {
                if (database!=null){
                    database.close();
                    database = null;
                }
            }

        }
    }

    public final <T> List<T> queryList(String where, Class<T> cls) {
        return queryRecords(where,cls);
    }

    /**
     * Reopens when no handle is held or the held one is read-only, closing the old one first. On
     * failure the error is reported and the current handle, possibly null, is returned.
     */
    public final SQLiteDatabase getWritableDb() {
        try {
            if (this.database == null || this.database.isReadOnly()) {
                if(this.database!=null) this.database.close();
                this.database = helper.getWritableDatabase();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, TAG, "gwd");
        }
        return this.database;
    }

    /**
     * Same open-write-close pattern as update; errors thrown by insert are reported, not rethrown.
     */
    public final <T> void insertRecord(T obj) {
        synchronized (config) {
            database = getWritableDb();
            if(database ==null) return;

            try {
                insert(database, obj);
            } catch (Throwable e) {
                ErrorReporter.report(e, TAG, "itd");
            }finally {
                if (database!=null){
                    database.close();
                    database=null;
                }
            }
        }
    }

    public final <T> void updateRecord(String where, Object obj) {
        update(where, obj);
    }

    /**
     * A null where returns an empty list without querying, so saveOrUpdate with a null where
     * always inserts. An already open handle is reused; otherwise a readable one is opened.
     */
    public final <T> List<T> queryRecords(String where, Class<T> cls) {
        synchronized (config) {
            List<T> list = new ArrayList<>();
            Cursor cursor = null;
            MapFeature table = getTable(cls);
            String tableName = tableNameOf(table);
            if(this.database==null) this.database = getReadableDb();
            if (this.database == null) return list;
            if (TextUtils.isEmpty(tableName)) return list;
            if(where == null) return list;
            try {
                cursor = database.query(tableName,
                        null,
                        where,
                        null, null, null,
                        null);
                if(cursor == null) {
                    this.database.close();
                    this.database = null;
                    return list;
                }

                // Each row becomes one object. If readObject throws partway through, the catch
                // reports it and the list still holds the rows read before the failure.
                while (cursor.moveToNext()) {
                    list.add(readObject(cursor, cls, table));
                }

            } catch (Throwable e) {
                ErrorReporter.report(e, TAG, "sld");
            }finally{
                if(cursor!=null){
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                        ErrorReporter.report(e, TAG, "sld");
                    }
                }
                try {
                    if(this.database !=null){
                        this.database.close();
                        this.database =null;
                    }
                }catch (Throwable e){
                    ErrorReporter.report(e, TAG, "sld");
                }
            }

            return list;
        }
    }

    /**
     * Opens only when no handle is held, so an already open writable handle is reused for reading.
     */
    public final SQLiteDatabase getReadableDb() {
        try {
            if (this.database == null) {
                this.database = helper.getReadableDatabase();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, TAG, "grd");
        }
        return this.database;
    }

    public final <T> void save(T obj) {
       this.insertRecord(obj);
    }

    /**
     * Example: with where "id = 5", one matching row leads to updateRecord and zero rows lead to
     * save. Holding the config lock across the query and the write keeps both as one step for
     * other callers on the same config. The nested locks in the called methods do not deadlock,
     * because Java monitors are reentrant.
     */
    public final void saveOrUpdate(final Object obj, String where) {
        synchronized (config) {
            List<?> list = queryList(where, obj.getClass());
            if (list == null || list.size() == 0) {
                save(obj);
            } else {
                updateRecord(where, obj);
            }
        }
    }




    /**
     * Passed to ErrorReporter together with a short code that identifies which operation failed.
     */
    private static final String TAG = "dbs";

}
