/*
 * Opens or creates the SQLite file Yodo1DB.db at schema version 1 through SQLiteOpenHelper. On
 * first creation it builds one table, named by the constructor argument, with fifteen text columns
 * named like the AnalyticsInfo fields.
 */
package com.drateno.plugin.dmp.drateno.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Yodo1DBUtil extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Yodo1DB.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Only the two-argument constructor sets this, and it is read only when the table is created.
     */
    private String tableName;


    public Yodo1DBUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public Yodo1DBUtil(Context context, String tableName) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.tableName = tableName;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so a later
     * helper with a different tableName opens the existing file and does not create its table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * The version stays at 1, so this is not reached; raising DATABASE_VERSION would call it and
     * it would change nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTable(SQLiteDatabase db) {
        // The table name is concatenated into the SQL unquoted, and the columns are all text with
        // no key or constraint, so duplicate rows are accepted.
        String SQL_CREATE_ENTRIES = "create table " + tableName + "("
                + "sessionid"
                + " text,"
                + "timestamp"
                + " text,"
                + "eventid" + " text,"
                + "event_data" + " text,"
                + "channel" + " text,"
                + "client_version" + " text,"
                + "event_type" + " text,"
                + "network" + " text,"
                + "device_id" + " text,"
                + "terminal" + " text,"
                + "bundle_id" + " text,"
                + "device_name" + " text,"
                + "phone_version" + " text," +
                "os_version" + " text," +
                "os" + " text)";
        db.execSQL(SQL_CREATE_ENTRIES);
    }
}
