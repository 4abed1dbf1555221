// Stands in for the LitePal ORM library (org.litepal), which no registry serves here: the base
// class of the stored models, doing the work on Android's SQLite. One table per model class,
// named by its lower-case simple name, with "id INTEGER PRIMARY KEY AUTOINCREMENT" and one column
// per non-static, non-transient field (int, long, short, byte and boolean as INTEGER, float and
// double as REAL, String as TEXT), named as the field. Tables are created when a class is first
// used. Conditions are a where clause with "?" followed by its arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class DataSupport {

    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();
    private static final Set<String> sReadyTables = new HashSet<>();
    private static SQLiteDatabase sReadyFor;

    /** The row id, 0 until the object is saved or when it was not loaded from the database. */
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the object the first time; later calls write every field to that same row. An
     * object whose row is gone (deleted meanwhile) is inserted again.
     */
    public boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = valuesOf(this, false);
        if (isSaved() && db.update(tableName(getClass()), values, "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(tableName(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** Writes to row id only the fields whose value differs from its type's default (0, false, null). */
    public int update(long id) {
        ContentValues values = valuesOf(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return database(getClass()).update(tableName(getClass()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    /** Saves each object in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, new String[]{"id = ?", String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The rows with these ids, or every row when no id is given; in id order. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, null);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder where = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(')').toString();
        return query(modelClass, conditions);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Sets the given columns on every row matching the conditions; returns the rows changed. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        if (values.size() == 0) {
            return 0;
        }
        return database(modelClass).update(tableName(modelClass), values, whereOf(conditions),
                argsOf(conditions));
    }

    /** Deletes the rows matching the conditions (all rows without conditions). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), whereOf(conditions),
                argsOf(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        Cursor cursor = database(modelClass).query(tableName(modelClass), null,
                whereOf(conditions), argsOf(conditions), null, null, "id");
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.cast(newInstance(modelClass));
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fieldsOf(modelClass)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    Object value;
                    if (type == int.class) {
                        value = cursor.getInt(i);
                    } else if (type == long.class) {
                        value = cursor.getLong(i);
                    } else if (type == short.class) {
                        value = cursor.getShort(i);
                    } else if (type == byte.class) {
                        value = (byte) cursor.getInt(i);
                    } else if (type == boolean.class) {
                        value = cursor.getInt(i) != 0;
                    } else if (type == float.class) {
                        value = cursor.getFloat(i);
                    } else if (type == double.class) {
                        value = cursor.getDouble(i);
                    } else {
                        value = cursor.getString(i);
                    }
                    field.set(model, value);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Uses a declared no-argument constructor if there is one, else builds without a constructor. */
    private static Object newInstance(Class<?> modelClass) throws ReflectiveOperationException {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class)
                    .invoke(theUnsafe.get(null), modelClass);
        }
    }

    private static ContentValues valuesOf(DataSupport model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fieldsOf(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (skipDefaults && (value == null || Boolean.FALSE.equals(value)
                        || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
                    continue;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        // Boxed numbers, char and Date get no column here and are never stored, while LitePal maps
        // them too.
        return type == String.class ? "TEXT" : null;
    }

    /** The stored fields of the class and its superclasses below DataSupport. */
    private static synchronized List<Field> fieldsOf(Class<?> modelClass) {
        List<Field> fields = sFields.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isSynthetic() && columnType(field.getType()) != null) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sFields.put(modelClass, fields);
        }
        return fields;
    }

    /** Opens the database and makes sure the class's table exists. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        if (db != sReadyFor) {
            sReadyTables.clear();
            sReadyFor = db;
        }
        String table = tableName(modelClass);
        if (sReadyTables.add(table)) {
            // An existing table is never altered, so a field added later has no column and reading
            // it throws. LitePal upgrades its tables when the version in litepal.xml rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fieldsOf(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] argsOf(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
