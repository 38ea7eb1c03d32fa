package com.ellelin.test.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Opens a SQLite database described by the subclass in initDataBaseInfo: its file (mDbName, a
 * full path or a name), the statements that create it (mDbCreateSql), and per version the
 * statements that bring an older database up to that version (mDbVersion, mDbUpdateSql). The
 * database's version is the last of mDbVersion.
 */
public abstract class DataBaseHelper {

    protected String mDbName;
    protected String[] mDbCreateSql;
    protected HashMap<Integer, String[]> mDbUpdateSql;
    protected int[] mDbVersion;

    private final OpenHelper openHelper;
    private SQLiteDatabase db;

    public DataBaseHelper(Context context) {
        // Must run before OpenHelper reads mDbName and mDbVersion. It runs inside this
        // constructor, before the subclass's field initializers, and those would overwrite what it
        // sets.
        initDataBaseInfo();
        openHelper = new OpenHelper(context);
    }

    protected abstract void initDataBaseInfo();

    /**
     * Null until open() has been called.
     */
    public SQLiteDatabase getDB() {
        return db;
    }

    public void open() {
        db = openHelper.getWritableDatabase();
    }

    //----------------------------------------

    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, mDbName, null, mDbVersion[mDbVersion.length - 1]);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a new database, which starts directly at the latest version, so these
            // statements must build the latest schema.
            for (String sql : mDbCreateSql) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int version : mDbVersion) {
                // Example: old 1, new 3, versions {1, 2, 3}: the scripts for 2 and then 3 run, in
                // mDbVersion's order. Versions without scripts are skipped.
                if (version > oldVersion && version <= newVersion && mDbUpdateSql.containsKey(version)) {
                    for (String sql : mDbUpdateSql.get(version)) {
                        db.execSQL(sql);
                    }
                }
            }
        }
    }
}
