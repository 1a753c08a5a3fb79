/*
 * Maps annotated Java objects to SQLite rows and back by reflection. A class carries MapFeature,
 * which names its table, and each stored field carries Column, which gives a column name and a
 * numeric type code; putField and readObject switch on that code to move values between fields and
 * ContentValues or Cursor columns. The write and query methods lock on config, open a handle
 * through helper into the shared database field, run one statement, then close the handle and set
 * the field back to null in a finally block, so the next call opens a fresh one. Failures go to
 * ErrorReporter rather than being thrown to the caller.
 */
package app.db.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.Column;
import app.cache.ErrorReporter;

public final class DatabaseManager {

	/**
	 * Besides supplying the database name, this object is the lock for every synchronized block,
	 * so managers built with the same DbCallback take turns on the database.
	 */
	public DbCallback config;
	/**
	 * Shared by all operations, which close it and reset it to null when they finish.
	 */
	public SQLiteDatabase database;
	public ConfigDbHelper helper;

	static {
		new HashMap<>();
	}

	/**
	 * If building the helper throws, the error is only printed and helper stays null; later open
	 * calls then fail inside their try blocks, report the error and return null, so operations
	 * quietly do nothing.
	 */
	public DatabaseManager(Context context, DbCallback config) {
		try {
			helper = new ConfigDbHelper(context.getApplicationContext(),
					config.getName(), config);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.config = config;
	}

	/**
	 * Fields without a Column annotation add nothing, so the result holds only annotated columns.
	 */
	public static ContentValues toContentValues(Object c, MapFeature feature) {
		ContentValues cv = new ContentValues();
		Field[] fields = getFields(c.getClass(), feature.required());
		//循环遍历字段
		for (Field field : fields) {
			//设置字段可访问（必须，否则报错）
			field.setAccessible(true);
			//得到此属性的值
			putField(c, field, cv);
		}
		return cv;
	}

	/**
	 * When onlySuper is true, only the fields declared by the immediate superclass come back, not
	 * the class's own fields and not those of classes further up.
	 */
	public static Field[] getFields(Class<?> clazz, boolean onlySuper) {
		if (clazz == null) {
			return null;
		}
		if (onlySuper) {
			Class<?> superClass = clazz.getSuperclass();
			return superClass.getDeclaredFields();
		} else {
			return clazz.getDeclaredFields();
		}
	}

	public static <T> MapFeature getTableAnnotation(Class<T> clazz) {
		Annotation annoFeature = clazz.getAnnotation(MapFeature.class);
		return annoFeature == null ? null : (MapFeature) annoFeature;
	}

	public static <T> String getTableName(MapFeature feature) {
		if (feature == null) {
			return null;
		}
		return ((MapFeature) feature).name();
	}

	// 列类型：1 short，2 int，3 float，4 double，5 long，6 String，7 byte[]
	public static void putField(Object clazz, Field field, ContentValues cv) {
		//得到此属性的注解
		Annotation annoFeature = field.getAnnotation(Column.class);
		if (annoFeature == null) {
			return;
		}
		Column f = (Column) annoFeature;
		// Each value is read with the primitive getter that matches the type code, so the code
		// must fit the field's Java type: code 2 on a long field makes getInt throw
		// IllegalArgumentException, which these catch blocks do not handle. Codes outside 1 to 7
		// leave the column unset.
		switch (f.type()) {
			case 5:
				try {
					long value = field.getLong(clazz);
					cv.put(f.name(), value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					short value = field.getShort(clazz);
					cv.put(f.name(), value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					int value = field.getInt(clazz);
					cv.put(f.name(), value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					float value = field.getFloat(clazz);
					cv.put(f.name(), value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					double value = field.getDouble(clazz);
					cv.put(f.name(), value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					// A null String or byte[] is put as null and stored as SQL NULL.
					String value = (String) field.get(clazz);
					cv.put(f.name(), value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try {
					byte[] value = (byte[]) field.get(clazz);
					cv.put(f.name(), value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Writes nothing when the class has no MapFeature or its name is empty; the row id that insert
	 * returns, -1 on failure, is dropped.
	 */
	public static <T> void insertRow(SQLiteDatabase db, T obj) {
		//得到T的Class实例
		Class clazz = obj.getClass();
		//得到MapFeature注解类实例
		MapFeature feature = getTableAnnotation(clazz);
		//得到数据库表的名字
		String name = getTableName(feature);
		if (TextUtils.isEmpty(name)) {
			return;
		}
		//如果obj 或 db 任意一个为null，都不会执行插入语句
		if (obj == null || db == null) {
			return;
		}
		db.insert(name, null, toContentValues(obj, feature));
	}

	public final <T> void save(T t) {
		insert(t);
	}

	/**
	 * The check and the write run under one lock, and Java monitors are reentrant, so the nested
	 * synchronized blocks in query, save and update do not deadlock. Example: "id=3" matching no
	 * row inserts obj; matching two rows overwrites both with all of obj's columns.
	 */
	public final void upsert(Object obj, String where) {
		synchronized (config) {
			//查询Db, 如果查询的数据为空，就插入，否则更新
			List list = query(where, obj.getClass());
			if (list == null || list.size() == 0) {
				save(obj);
			} else {
				update(where, obj);
			}
		}
	}

	/**
	 * Every Column field of obj is written, not just changed ones, into each row that matches
	 * where; a null where updates the whole table.
	 */
	public final <T> void updateWhere(String where, Object obj) {
		synchronized (config) {
			if (obj == null) {
				return;
			}
			//得到T的Class实例
			Class clazz = obj.getClass();
			//得到MapFeature注解类实例
			MapFeature feature = getTableAnnotation(clazz);
			//得到数据库表的名字
			String name = getTableName(feature);
			//如果数据库表名字为空，不执行更新操作
			if (TextUtils.isEmpty(name)) {
				return;
			}
			ContentValues contentValues = toContentValues(obj, feature);
			database = openWritableDatabase();
			if (database == null) {
				return;
			}
			try {
				database.update(name, contentValues, where, null);
			} catch (Throwable e) {
				ErrorReporter.report(e, "dbs", "udd");
			} finally {
				if (database != null) {
					database.close();
					database = null;
				}
			}
		}
	}

	public final <T> void insert(T e) {
		synchronized (config) {
			database = openWritableDatabase();
			if (database == null) {
				return;
			}
			try {
				insertRow(database, e);
			} catch (Throwable ex) {
				ErrorReporter.report(ex, "dbs", "itd");
			} finally {
				if (database != null) {
					database.close();
					database = null;
				}
			}
		}
	}

	public final <T> void update(String where, Object obj) {
		updateWhere(where, obj);
	}

	public final <T> List<T> query(String where, Class<T> arg) {
		return queryList(where, arg);
	}

	/**
	 * Reuses a handle that is already open; if the helper throws, the error is reported and
	 * whatever handle remains is returned, possibly null.
	 */
	public final SQLiteDatabase openReadableDatabase() {
		try {
			if (database == null) {
				database = helper.getReadableDatabase();
			}
		} catch (Throwable localThrowable) {
			ErrorReporter.report(localThrowable, "dbs", "grd");
		}
		return database;
	}

	public final SQLiteDatabase openWritableDatabase() {
		try {
			// A read-only handle is closed and replaced, because writes through it would fail.
			if (database == null || database.isReadOnly()) {
				if (database != null) {
					database.close();
				}
				database = helper.getWritableDatabase();
			}
		} catch (Throwable localThrowable) {
			ErrorReporter.report(localThrowable, "dbs", "gwd");
		}
		return database;
	}

	/**
	 * A null where deletes every row of the table.
	 */
	public final <T> void delete(String where, Class<T> arg) {
		synchronized (config) {
			MapFeature feature = getTableAnnotation(arg);
			String name = getTableName(feature);
			if (TextUtils.isEmpty(name)) {
				return;
			}
			database = openWritableDatabase();
			if (database == null) {
				return;
			}
			try {
				database.delete(name, where, null);
			} catch (Throwable e) {
				ErrorReporter.report(e, "dbs", "dld");
			} finally {
				if (database != null) {
					database.close();
					database = null;
				}
			}
		}
	}

	/**
	 * All rows go into one transaction, so the batch is stored together or not at all; insert
	 * signals SQL errors by returning -1 instead of throwing, so such a row does not stop the
	 * batch.
	 */
	public final <T> void insertAll(List<T> entities) {
		synchronized (config) {
			if (entities.size() == 0) {
				return;
			}
			database = openWritableDatabase();
			if (database == null) {
				return;
			}
			try {
				database.beginTransaction();
				for (T obj : entities) {
					insertRow(database, obj);
				}
				database.setTransactionSuccessful();
			} catch (Throwable e) {
				ErrorReporter.report(e, "dbs", "ild");
			} finally {
				try {
					// endTransaction rolls back unless setTransactionSuccessful was reached; if
					// the second of three rows throws, none of the three is kept.
					if (database.inTransaction()) {
						database.endTransaction();
					}
				} catch (Throwable e) {
					ErrorReporter.report(e, "dbs", "ild");
				}
				try {
					database.close();
					database = null;
				} catch (Throwable e) {
					ErrorReporter.report(e, "dbs", "ild");
				}
			}
		}
	}

	/**
	 * The result is never null: a missing handle, table name or where clause gives an empty list,
	 * and an error partway through keeps the rows already read and reports the rest.
	 */
	public final <T> List<T> queryList(String where, Class<T> arg) {
		synchronized (config) {
			List<T> list = new ArrayList<>();
			MapFeature feature = getTableAnnotation(arg);
			String name = getTableName(feature);
			if (database == null) {
				database = openReadableDatabase();
			}

			if (database == null || TextUtils.isEmpty(name) || where == null) {
				return list;
			}
			Cursor cursor = null;
			try {
				cursor = database.query(name, null, where, null, null, null, null);
				if (cursor == null) {
					database.close();
					database = null;
					return list;
				}
				while (cursor.moveToNext()) {
					list.add(readObject(cursor, arg, feature));
				}
			} catch (Throwable e) {
				ErrorReporter.report(e, "dbs", "sld");
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Throwable e) {
						ErrorReporter.report(e, "dbs", "sld");
					}
				}
				try {
					if (database != null) {
						database.close();
						database = null;
					}
				} catch (Throwable e) {
					ErrorReporter.report(e, "dbs", "sld");
				}
			}
			return list;
		}
	}

	/**
	 * The class needs a no-argument constructor, which may be private because it is made
	 * accessible first.
	 */
	public static <T> T readObject(Cursor cursor, Class<T> arg, MapFeature feature) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		//得到类实例中的所有字段
		Field[] fields = getFields(arg, feature.required());
		Constructor<T> noArgsConstructor = arg.getDeclaredConstructor();
		noArgsConstructor.setAccessible(true);
		T result = noArgsConstructor.newInstance();
		//通过反射将属性的值set到指定的属性中
		for (Field field : fields) {
			//设置字段可访问（必须，否则报错）
			field.setAccessible(true);
			//得到此属性的注解
			Annotation annoFeature = field.getAnnotation(Column.class);
			if (annoFeature == null) {
				continue;
			}
			Column f = (Column) annoFeature;
			int type = f.type();
			int columnIndex = cursor.getColumnIndex(f.name());
			switch (type) {
				case 1: {
					// field.set unboxes and then widens the value, so a Short fits a short or int
					// field, while a String field makes it throw IllegalArgumentException.
					field.set(result, cursor.getShort(columnIndex));
					break;
				}
				case 2: {
					field.set(result, cursor.getInt(columnIndex));
					break;
				}
				case 3: {
					field.set(result, cursor.getFloat(columnIndex));
					break;
				}
				case 4: {
					field.set(result, cursor.getDouble(columnIndex));
					break;
				}
				case 5: {
					field.set(result, cursor.getLong(columnIndex));
					break;
				}
				case 6: {
					field.set(result, cursor.getString(columnIndex));
					break;
				}
				case 7: {
					field.set(result, cursor.getBlob(columnIndex));
					break;
				}
				default:
					break;
			}
		}
		return result;
	}
}
