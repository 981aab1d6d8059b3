/*
 * Opens one SQLite database during init and exposes a singleton that inserts rows into it. The
 * DBHelper gives the version and the schema callbacks, and the file name unless an explicit name
 * is passed. The open database sits in a public static field that every caller shares, so init
 * must run before getInstance or any insert.
 */
package com.water.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseMgr {
    public static SQLiteDatabase sqLiteDb;
    private static DatabaseMgr instance;

    private DatabaseMgr(Context context, final DBHelper dbHelper, String dbName) {
        SQLiteOpenHelper openHelper = new SQLiteOpenHelper(context,
                dbName != null ? dbName : dbHelper.getDBName(), null, dbHelper.getDBVersion()) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // SQLiteOpenHelper calls onConfigure before onCreate and onUpgrade, so the static
                // field already holds the database while those callbacks run.
                sqLiteDb = db;
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                dbHelper.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                dbHelper.onUpgrade(db, oldVersion, newVersion);
            }
        };
        sqLiteDb = openHelper.getWritableDatabase();
    }

    public static synchronized void init(Context context, DBHelper dbHelper, String dbName) {
        instance = new DatabaseMgr(context, dbHelper, dbName);
    }

    public static DatabaseMgr getInstance() {
        return instance;
    }

    public long insertRow(String table, ContentValues values) {
        return sqLiteDb.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertRows(String table, List<ContentValues> rows) {
        // The whole batch runs in one transaction: if any insert throws, endTransaction runs
        // without the success mark and every row of the batch is rolled back.
        sqLiteDb.beginTransaction();
        try {
            for (ContentValues values : rows)
                sqLiteDb.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            sqLiteDb.setTransactionSuccessful();
        } finally {
            sqLiteDb.endTransaction();
        }
    }
}
