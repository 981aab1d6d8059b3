/*
 * Implements the DBHelper contract for the app's SQLite database: a fixed name and schema version,
 * the CREATE statements for every table, and the migration between versions. onCreate builds all
 * eleven tables, each guarded by IF NOT EXISTS. Table names come from TableType and many column
 * names from the DAO constants. onUpgrade either drops every table and reruns onCreate for schemas
 * older than 15, or applies numbered steps in ascending order so each step can rely on those
 * before it. The meter schema is kept in one method, so table creation and the version 23 rebuild
 * share the same columns.
 */
package com.zalnemex.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalnemex.DAO.SavingsData;
import com.zalnemex.DAO.UserdataSlz;
import com.zalnemex.DAO.WaterUtility;
import com.water.lib.database.DBHelper;
import com.water.lib.database.DatabaseMgr;

import java.util.ArrayList;
import java.util.List;

public class DbHelperTM implements DBHelper {

    /**
     * Both prefixes include IF NOT EXISTS, so running a create method again, as onUpgrade does,
     * leaves an existing table alone.
     */
    private String createTable = "CREATE TABLE IF NOT EXISTS ";
    private String createIndex = "CREATE INDEX IF NOT EXISTS ";

    @Override
    public String getDBName() {
        return "eyeonwater";
    }

    @Override
    public int getDBVersion() {
        // Must equal the highest step in onUpgrade; raising it without adding a matching
        // oldVersion block changes nothing for existing installs.
        return 23;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CreateLoginTable(db);
        CreateReadingTable(db);
        CreateAccountTable(db);
        CreateLocationTable(db);
        CreateMeterTable(db);
        CreateFlowNotificationTable(db);
        CreateLocationProfileTable(db);
        CreateFlowAlertTable(db);
        createSavingActionTable(db);
        createUtilityTable(db);
        createLeakSurveyTable(db);
    }

    /**
     * The action_id column autoincrements, so rows inserted without an id receive increasing
     * integer keys.
     */
    private void createSavingActionTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.createSavingActionTable.getTableName() + "("
                + SavingsData.FLD_ACTION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + SavingsData.FLD_TITLE_NAME + " TEXT ,"
                + SavingsData.FLD_DESCRIPTION + " TEXT ,"
                + SavingsData.FLD_GALLON_YEAR + " TEXT,"
                + SavingsData.FLD_IS_SELECTED + " INTEGER,"
                + SavingsData.FLD_ACTION_IMAGE + " INTEGER,"
                + SavingsData.FLD_USERUUID + " TEXT ,"
                + SavingsData.FLD_GALLON_VAL + " DOUBLE" + ");");
    }

    private void CreateLoginTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.CreateLoginTable.getTableName() + "("
                + UserdataSlz.FLD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + UserdataSlz.FLD_USERUUID + " TEXT UNIQUE ON CONFLICT REPLACE,"
                + UserdataSlz.FLD_USERNAME + " TEXT ,"
                + UserdataSlz.FLD_CELLCARRIER + " TEXT,"
                + UserdataSlz.FLD_DATE_CREATED + " TEXT,"
                + UserdataSlz.FLD_WORKORDER_ACCESS + " TEXT,"
                + UserdataSlz.FLD_STATUS + " TEXT,"
                + UserdataSlz.FLD_FULLNAME + " TEXT,"
                + UserdataSlz.FLD_EMAIL + " TEXT,"
                + UserdataSlz.FLD_TIMEZONE + " TEXT" + ");");
    }

    /**
     * The composite unique key means a second reading for the same aggregation, date and meter
     * replaces the earlier row instead of adding a duplicate.
     */
    private void CreateReadingTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.CreateReadingTable.getTableName() + "("
                + "aggregation TEXT,"
                + "date TEXT ,"
                + "endDate DATETIME,"
                + "estimated INTEGER DEFAULT 0,"
                + "meterUUID TEXT,"
                + "meter_id TEXT,"
                + "startDate DATETIME,"
                + "units TEXT,"
                + "low_read DOUBLE DEFAULT null,"
                + "high_read DOUBLE DEFAULT null,"
                + "value DOUBLE DEFAULT 0 ,"
                + "UNIQUE " + "(aggregation,date,meterUUID)" + " ON CONFLICT REPLACE);");
    }

    private void CreateFlowAlertTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.CreateFlowAlert.getTableName() + "("

                + "meterUUID TEXT,"
                + "latestRate DOUBLE DEFAULT 0 ,"
                + "endDate DATETIME,"
                + "maxFlow INTEGER DEFAULT 0,"
                + "minFlow INTEGER DEFAULT 0,"
                + "alertEventUUID TEXT UNIQUE ON CONFLICT REPLACE,"
                + "startDate DATETIME,"
                + "state TEXT,"
                + "volume DOUBLE DEFAULT 0" + ");");
    }

    private void CreateFlowNotificationTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.CreateFlowNotificationTable.getTableName() + "("
                + "continuousFlowExpected TEXT,"
                + "location_name TEXT ,"
                + "meterUUID TEXT UNIQUE,"
                + "rate DOUBLE DEFAULT 0 " + ");");
    }

    private void CreateAccountTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.CreateAccountTable.getTableName() + "("
                + "Fullname TEXT ,"
                + "name TEXT ,"
                + "accountId TEXT,"
                + "utility_uuid TEXT,"
                + "account_uuid TEXT UNIQUE ON CONFLICT REPLACE,"
                + "contact_email TEXT,"
                + "displayAddress TEXT,"
                + "contact_phone TEXT,"
                + "contact_url TEXT,"
                + "list_check INTEGER,"
                + "startDate TEXT,"
                + "Location_size TEXT" + ");");

    }


    private void CreateLocationTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.CreateLocationTable.getTableName() + "("
                + "Display_address TEXT,"
                + "Location_name TEXT,"
                + "account_uuid TEXT,"
                + "latitude TEXT,"
                + "longitude TEXT,"
                + "city TEXT,"
                + "state TEXT,"
                + "zipCode TEXT,"
                + "list_check INTEGER,"
                + "location_id TEXT,"
                + SavingsData.FLD_ACTION_ID + " TEXT,"
                + "location_uuid TEXT UNIQUE ON CONFLICT REPLACE);");
    }

    private void CreateMeterTable(SQLiteDatabase db) {
        db.execSQL(getCreateTableStatementForMeter(TableType.CreateMeterTable.getTableName()));
    }

    /**
     * Shared by CreateMeterTable and the version 23 rebuild. Because that rebuild copies rows with
     * SELECT *, which matches columns by position, any change to the order or number of columns
     * here also changes how old rows land in the new table.
     */
    private String getCreateTableStatementForMeter(String tableName) {

        return createTable + tableName + "("

                + "class_code_type TEXT,"
                + "meter_id TEXT,"
                + "meter_uuid TEXT PRIMARY KEY NOT NULL ON CONFLICT REPLACE ,"
                + "latitude TEXT,"
                + "longitude TEXT,"
                + "serviceId TEXT,"
                + "time_zone TEXT,"
                + "isCompound TEXT,"
                + "serial_number TEXT,"
                + "min_read_interval TEXT,"
                + "min_start_date TEXT,"
                + "lowSize TEXT,"
                + "lowResolution TEXT,"
                + "highSize TEXT,"
                + "highResolution TEXT,"
                + "resolution TEXT,"
                + "size TEXT,"
                + "lowFlowcommunication TEXT,"
                + "highFlowcommunication TEXT,"
                + "communicationIntervalSec TEXT,"
                + "list_check INTEGER DEFAULT 0,"
                + "last_update_time TEXT,"
                + "next_update_time TEXT,"
                + "location_UUID TEXT"
                + ");";
    }

    private void CreateLocationProfileTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.CreateLocationProfile.getTableName() + "("
                + "has_pool TEXT,"
                + "irrigation_area TEXT,"
                + "irrigation_hour_per_week TEXT,"
                + "meter_uuid TEXT,"
                + "has_lawn TEXT,"
                + "number_of_people TEXT,"
                + "userUUID TEXT ,"
                + "location_uuid TEXT UNIQUE ON CONFLICT REPLACE);");
    }


    private void createUtilityTable(SQLiteDatabase db) {
        String query = createTable + TableType.createUtilityTable.getTableName()
                + "(" + WaterUtility.FLD_UTILITY_UUID + " TEXT UNIQUE ON CONFLICT REPLACE,"
                + WaterUtility.FLD_UTILITY_NAME + " TEXT,"
                + WaterUtility.FLD_TOKEN_GENERATE_TIMESTAMP + " TEXT,"
                + WaterUtility.FLD_BWT_TOKEN + " TEXT,"
                + WaterUtility.FLD_USERNAME + " TEXT,"
                + WaterUtility.FLD_ROLE + " TEXT,"
                + WaterUtility.FLD_CHECK + " INTEGER DEFAULT 1,"
                + WaterUtility.FLD_PASSWORD + " TEXT,"
                + WaterUtility.FLD_USER_UUID + " TEXT"
                + ");";
        db.execSQL(query);
        // The query text is logged at debug level each time the table is created.
        Log.d("Token_table_created", query);
    }


    /**
     * leak_UUID has no declared type, so SQLite gives it no type affinity; a repeated UUID
     * replaces the earlier survey row.
     */
    private void createLeakSurveyTable(SQLiteDatabase db) {
        db.execSQL(createTable + TableType.createLeakSurveyTable.getTableName()
                + "(" + "leak_UUID PRIMARY KEY NOT NULL ON CONFLICT REPLACE ,"
                + "defer_count INTEGER DEFAULT 0,"
                + "completed_date DATETIME DEFAULT NULL,"
                + "next_reminder_date INTEGER DEFAULT 0,"
                + "last_reminder_date INTEGER DEFAULT 0,"
                + "is_muted INTEGER DEFAULT 0);");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Schemas older than 15 are not migrated; every table is dropped and rebuilt, which
            // discards all stored data.
            if (oldVersion < 15)
            {
                // Older schemas are dropped completely and rebuilt
                DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
                // Table names are read from sqlite_master through the shared DatabaseMgr handle,
                // and the names are collected into a list before any table is dropped.
                Cursor c = DatabaseMgr.sqLiteDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                DatabaseMgr.sqLiteDb.endTransaction();
                List<String> tableNames = new ArrayList<String>();
                try {
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            tableNames.add(c.getString(0));
                            c.moveToNext();
                        }
                    }
                } finally {
                    // The cursor is closed even when reading a row throws.
                    if (c != null) c.close();
                }
                // Drops every table name that sqlite_master returned before onCreate recreates the
                // current schema.
                for (int i = 0; i < tableNames.size(); i++) {
                    db.execSQL("DROP TABLE IF EXISTS " + tableNames.get(i));
                }
                onCreate(db);
            } else {
                // Each step runs when oldVersion is below its number, so an upgrade from 19 runs
                // steps 20, 21, 22 and 23 in that order.
                if (oldVersion < 16) {
                    // Stored readings are deleted at this step.
                    db.execSQL("DELETE FROM Reading;");
                    db.execSQL("ALTER TABLE Meter ADD COLUMN list_check INTEGER DEFAULT 0;");
                    db.execSQL("ALTER TABLE Account ADD COLUMN startDate TEXT;");
                    Log.e("alter_meter_query", "ALTER TABLE Meter ADD COLUMN list_check INTEGER DEFAULT 0;");
                    // Marks as checked every meter whose location is checked in Multiple_Location,
                    // so the new column starts with the existing selection.
                    db.execSQL("UPDATE Meter SET list_check='1' WHERE location_UUID IN ( SELECT location_uuid FROM Multiple_Location WHERE list_check='1'); ");
                }
                if (oldVersion < 17) {
                    db.execSQL("ALTER TABLE Multiple_Location ADD COLUMN location_id TEXT;");
                    Log.e("alter_location_table", "ALTER TABLE Multiple_Location ADD COLUMN location_id TEXT;");
                }
                // Creates the utility table, then drops and recreates the account table, so
                // accounts stored before version 18 are lost.
                if (oldVersion < 18) {
                    createUtilityTable(db);
                    db.execSQL(" DROP TABLE IF EXISTS " + TableType.CreateAccountTable.getTableName() );
                    CreateAccountTable(db);
                }
                if (oldVersion < 19) {
                    createLeakSurveyTable(db);
                }
                if (oldVersion < 20) {
                    db.execSQL("ALTER TABLE Meter ADD COLUMN serviceId TEXT;");
                }
                if (oldVersion < 21) {
                    db.execSQL("ALTER TABLE UtilityTable ADD COLUMN " + WaterUtility.FLD_ROLE + " TEXT;");
                }

                if (oldVersion < 22) {
                    db.execSQL("ALTER TABLE Reading ADD COLUMN low_read DOUBLE DEFAULT null;");
                    db.execSQL("ALTER TABLE Reading ADD COLUMN high_read DOUBLE DEFAULT null;");
                }

                // Rebuilds the meter table by creating a temporary copy, moving the rows into it,
                // dropping the old table and renaming the copy. All four statements share one
                // transaction.
                if (oldVersion < 23) {
                    db.beginTransaction();
                    try {
                        String oldTableName = TableType.CreateMeterTable.getTableName();
                        String tempTableName = "Meter_temp_23";
                        db.execSQL(getCreateTableStatementForMeter(tempTableName));
                        db.execSQL("INSERT INTO " + tempTableName + " SELECT * FROM " + oldTableName + ";");
                        db.execSQL("DROP TABLE " + oldTableName + ";");
                        db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + oldTableName + ";");
                        // Reached only if all four statements succeed; otherwise endTransaction
                        // rolls everything back and the original Meter table stays as it was.
                        db.setTransactionSuccessful();
                    } catch (Exception ex) {
                        // A failure here is logged and swallowed, so the upgrade still returns
                        // normally.
                        Log.e("Meter table migration failed", ex.toString());
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DB Migration Error", e.toString());
        }
    }

}
