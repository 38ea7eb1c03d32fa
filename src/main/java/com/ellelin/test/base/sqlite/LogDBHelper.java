/*
 * Stores network test results and daily time records in a SQLite database, mapping plain Java
 * beans to rows by reflection. A lazily created singleton opens the database only when storage
 * write permission is granted. Every query or write returns early with an empty or default result
 * when there is no database handle. Writes turn a bean's non-static, non-final fields into
 * ContentValues keyed by field name, and reads build one bean per row and set each field from the
 * column of the same name. The filter and aggregate queries select rows by NetworkType, date or
 * timeSec.
 */
package com.ellelin.test.base.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.module.test.model.TimeModel;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.util.FileUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public class LogDBHelper extends DataBaseHelper {

    private static LogDBHelper logDB;

    /**
     * Without write permission the database is left unopened, so getDB() may stay null.
     */
    private LogDBHelper(Context context) {
        super(context);
        if (PermissionChecker.getInstance().hasStorageWritePermission()) {
            if (getDB() == null || !getDB().isOpen()) {
                open();
            }
        }
    }

    /**
     * Replaces the cached helper whenever it is missing or has no database handle, so the
     * permission check and open are retried on the next call and a caller arriving after
     * permission is granted gets a working instance.
     */
    public static LogDBHelper getInstance(Context context) {
        if (logDB == null || logDB.getDB() == null) {
            logDB = new LogDBHelper(context);
        }

        return logDB;
    }

    @Override
    protected void initDataBaseInfo() {
        try {
            mDbName = AppInitializer.getDbName();
            FileUtil.createDir(AppInitializer.getDbDir());
            // One table per bean, named after its class, one column per field (ClassUtil).
            mDbCreateSql = new String[]{
                    "create table TestResultBean (Max REAL, Avg REAL, lat REAL, lon REAL, id INTEGER, time INTEGER, Operator TEXT, OperatorType INTEGER, NetworkType INTEGER, NetType TEXT, video REAL, pingDelay REAL, pingJitter REAL, pingLoss INTEGER, httpDelay INTEGER, jsonStr TEXT, isUpload INTEGER);",
                    "create table TimeModel (date TEXT, timeSec INTEGER, lteTime INTEGER, nr5gTime INTEGER, totalTime INTEGER);",
            };
            // The update map is keyed by version number; key 1 pairs with the single entry in
            // mDbVersion and holds the statements for that version.
            mDbUpdateSql = new HashMap<>();
            mDbVersion = new int[]{1};
            mDbUpdateSql.put(1, new String[]{
                    "alter table TestResultBean add column NetworkType INTEGER;",
            });
        } catch (Exception e) {
            // A failure here is only printed, so the name and SQL fields may be left unset.
            e.printStackTrace();
        }
    }

    public void insert(TestResultBean resultBean){
        try {
            if (getDB() == null) {
                return;
            }
            // The new id is the current row count, found by loading the whole table: with three
            // rows stored, the bean gets id 3.
            resultBean.setId(getList(TestResultBean.class).size());// 手动设置id
            ContentValues values = getFieldAndValueMap(resultBean);
            // The table name is the simple class name, which matches the TestResultBean create
            // statement above.
            getDB().insert(resultBean.getClass().getSimpleName(), null, values);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void update(TestResultBean resultBean){
        try {
            if (getDB() == null) {
                return;
            }
            ContentValues values = getFieldAndValueMap(resultBean);
            // The row is matched on id alone, so the bean must carry the id it was inserted with,
            // and every mapped column is overwritten, including ones the caller did not change.
            getDB().update(resultBean.getClass().getSimpleName(), values, "id=?", new String[]{resultBean.getId()+""});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row of the table named after clazz as new instances of clazz, which needs an
     * accessible no-argument constructor; each column name from ClassUtil must also be a declared
     * field of clazz.
     */
    public ArrayList getList(Class clazz) {
        ArrayList list = new ArrayList();

        ArrayList<String> keys = ClassUtil.getDataBaseFieldStrings(clazz);
        String[] columns = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            columns[i] = keys.get(i);
        }

        if (getDB() == null) {
            return list;
        }
        Cursor cursor;
        try {
            cursor = getDB().query(clazz.getSimpleName(), columns, null, null, null, null, null);
            boolean hasNext = cursor.moveToFirst();
            while (hasNext && cursor != null) {
                Object obj = clazz.newInstance();
                for (String column : columns) {
                    int index = cursor.getColumnIndex(column);
                    // A column with no field of that name throws NoSuchFieldException, and the
                    // catch then returns only the rows already built.
                    Field field = obj.getClass().getDeclaredField(column);
                    field.setAccessible(true);
                    // Only int, long, String, float and double fields are filled; a field of any
                    // other type keeps its default.
                    String fieldType = field.getType().getSimpleName();
                    if (fieldType.equals("int")) {
                        field.set(obj, cursor.getInt(index));
                    } else if (fieldType.equals("long")) {
                        field.set(obj, cursor.getLong(index));
                    } else if (fieldType.equals("String")) {
                        field.set(obj, cursor.getString(index));
                    } else if (fieldType.equals("float")) {
                        field.set(obj, cursor.getFloat(index));
                    } else if (fieldType.equals("double")) {
                        field.set(obj, cursor.getDouble(index));
                    }

                }
                list.add(obj);
                hasNext = cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty when there is no database handle, and partial if an exception stopped the loop.
        return list;
    }

    /**
     * 通过网络类型获取数据库中的数据
     * @param clazz
     * @param keys
     * @return
     */
    public ArrayList getList(Class clazz,String[] keys) {
        // Uses the same row-to-bean mapping as getList(Class), limited to rows whose NetworkType
        // equals any of the keys.
        ArrayList list = new ArrayList();
        try {
            if (getDB() == null) {
                return list;
            }
            ArrayList<String> fieldNames = ClassUtil.getDataBaseFieldStrings(clazz);
            String[] columns = new String[fieldNames.size()];
            for (int i = 0; i < fieldNames.size(); i++) {
                columns[i] = fieldNames.get(i);
            }
            // select字段, from 表，条件=?，条件=？，值0，值1，null，null，null
            String selection = "";
            // Adds one placeholder per key, joined with OR: keys {"1","2"} give "NetworkType=? OR
            // NetworkType=?", and the query binds the keys to the placeholders in order.
            for (int i = 0; i < keys.length; i++) {
                if(i > 0) {
                    selection += " OR ";
                }
                selection += "NetworkType=?";
            }
            Cursor cursor =  getDB().query(clazz.getSimpleName(), columns, selection, keys, null, null, null);
            boolean hasNext = cursor.moveToFirst();
            while (hasNext && cursor != null) {
                Object obj = clazz.newInstance();
                for (String column : columns) {
                    int index = cursor.getColumnIndex(column);
                    Field field = obj.getClass().getDeclaredField(column);
                    field.setAccessible(true);
                    String fieldType = field.getType().getSimpleName();
                    if (fieldType.equals("int")) {
                        field.set(obj, cursor.getInt(index));// 通过反射的方式给new出来的属性赋值
                    } else if (fieldType.equals("long")) {
                        field.set(obj, cursor.getLong(index));
                    } else if (fieldType.equals("String")) {
                        field.set(obj, cursor.getString(index));
                    } else if (fieldType.equals("float")) {
                        field.set(obj, cursor.getFloat(index));
                    } else if (fieldType.equals("double")) {
                        field.set(obj, cursor.getDouble(index));
                    }
                }
                list.add(obj);
                hasNext = cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Reads only the first result row and copies its columns 0, 1 and 2 into max, min and avg, so
     * the caller must pass at least three columns in that order; with no matching row the bean
     * keeps its initial values.
     */
    public NetworkFilterBean getBean(Class clazz,String[] keys,String[] columns) {
        NetworkFilterBean filterBean = new NetworkFilterBean();
        try {
            if (getDB() == null) {
                return filterBean;
            }
            // select字段, from 表，条件=?，条件=？，值0，值1，null，null，null
            String selection = "";
            // Builds the same OR-joined NetworkType filter as getList(Class, String[]).
            for (int i = 0; i < keys.length; i++) {
                if(i > 0) {
                    selection += " OR ";
                }
                selection += "NetworkType=?";
            }
            Cursor cursor =  getDB().query(clazz.getSimpleName(), columns, selection, keys, null, null, null);
            if (cursor.moveToFirst() && cursor != null) {
                clazz.newInstance();
                filterBean.setMax(cursor.getFloat(0));
                filterBean.setMin(cursor.getFloat(1));
                filterBean.setAvg(cursor.getFloat(2));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterBean;
    }

    /**
     * Works like getBean but over the whole table, without a NetworkType filter.
     */
    public NetworkFilterBean getBeanAll(Class clazz,String[] columns){
        NetworkFilterBean filterBean = new NetworkFilterBean();
        if (getDB() == null) {
            return filterBean;
        }
        try{
            Cursor cursor = getDB().query(clazz.getSimpleName(), columns, null, null, null, null, null);
            if (cursor.moveToFirst() && cursor != null) {
                clazz.newInstance();
                filterBean.setMax(cursor.getFloat(0));
                filterBean.setMin(cursor.getFloat(1));
                filterBean.setAvg(cursor.getFloat(2));
            }
            cursor.close();
        }catch(Exception e) {
            e.printStackTrace();
        }

        return filterBean;
    }

    /**
     * 返回所有字段名和value的集合
     * @param obj
     * @return
     * @throws IllegalAccessException
     */
    public ContentValues getFieldAndValueMap(Object obj) throws IllegalAccessException {
        // Writes only non-static, non-final fields of the five mapped types, each under its own
        // name, so field names must equal the column names of the target table. Because
        // getDeclaredFields is used, fields inherited from a superclass are left out.
        ContentValues values = new ContentValues();
        Field[] fields = obj.getClass().getDeclaredFields();// 获取所有属性
        for (Field f : fields) {
            int mod = f.getModifiers();
            if(Modifier.isFinal(mod) || Modifier.isStatic(mod)) {
                continue;
            }
            String fieldType = f.getType().getSimpleName();
            f.setAccessible(true);
            if (fieldType.equals("int")) {
                values.put(f.getName(), f.getInt(obj));
            } else if (fieldType.equals("long")) {
                values.put(f.getName(), f.getLong(obj));
            } else if (fieldType.equals("String")) {
                values.put(f.getName(), (String) f.get(obj));
            } else if (fieldType.equals("float")) {
                values.put(f.getName(), f.getFloat(obj));
            } else if (fieldType.equals("double")) {
                values.put(f.getName(), f.getDouble(obj));
            }
        }

        return values;
    }

    /**
     * 获得Avg计算
     * @param clazz
     * @param value
     * @param calculate
     */
    public float getValue(Class clazz, String[] value,String[] calculate){
        // Returns the first column of the first row whose date equals value[0]. It returns 0 when
        // the database is missing, no row matches or the query fails. The loop body runs at most
        // once because hasNext is cleared.
        float result = 0;
        try{
            if (getDB() == null) {
                return result;
            }
            Cursor cursor =  getDB().query(clazz.getSimpleName(), calculate, "date=?", value, null, null, null);
            boolean hasNext = cursor.moveToFirst();
            while (hasNext && cursor != null) {
                Object obj = clazz.newInstance();
                result=cursor.getFloat(0);
                hasNext = false;
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public float getValueTime(Class clazz, String[] value,String[] calculate){
        float result = 0;
        try{
            if (getDB() == null) {
                return result;
            }
            // Reads a single value in the same way as getValue, but selects rows whose timeSec is
            // at or above the bound in value.
            Cursor cursor =  getDB().query(clazz.getSimpleName(), calculate, "timeSec>=?", value, null, null, null);
            boolean hasNext = cursor.moveToFirst();
            while (hasNext && cursor != null) {
                Object obj = clazz.newInstance();
                result=cursor.getFloat(0);
                hasNext = false;
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除一个表里的所有数据
     * @param clazz
     */
    public void deleteAll(Class clazz) {
        try {
            if (getDB() == null) {
                return;
            }
            // A null where clause deletes every row.
            getDB().delete(clazz.getSimpleName(), null, null);// 删除所有记录
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets no id before inserting, unlike the TestResultBean insert; the TimeModel table has no id
     * column.
     */
    public void insert(TimeModel model) {
        try {
            if (getDB() == null) {
                return;
            }
            getList(TimeModel.class);
            ContentValues values = getFieldAndValueMap(model);
            getDB().insert(model.getClass().getSimpleName(), null, values);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
