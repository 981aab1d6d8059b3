/*
 * Callbacks that give a database its name and version and build or migrate its schema.
 */
package com.water.lib.database;

import android.database.sqlite.SQLiteDatabase;

public interface DBHelper {
    String getDBName();

    int getDBVersion();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
